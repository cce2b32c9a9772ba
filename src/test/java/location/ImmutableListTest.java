package location;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

public class ImmutableListTest {

    @Test
    public void copyOfSnapshotsTheCollectionAndSubListIsAWindowOnIt() {
        List<String> source = new ArrayList<>(List.of("a", "b", "c", "d"));
        ImmutableList list = ImmutableList.copyOf(source);
        source.set(0, "z");

        ImmutableList middle = list.subList(1, 3);

        assertEquals(List.of("a", "b", "c", "d"), list);
        assertEquals(List.of("b", "c"), middle);
        assertArrayEquals(new Object[]{"b", "c"}, middle.toArray());
        assertEquals(List.of("b", "c"), ImmutableList.copyOf(middle));
        assertThrows(UnsupportedOperationException.class, () -> list.add("e"));
    }

    @Test
    public void copyOfRejectsANullElement() {
        NullPointerException e = assertThrows(NullPointerException.class,
                () -> ImmutableList.copyOf(java.util.Arrays.asList("a", null)));

        assertEquals("at index 1", e.getMessage());
    }
}
