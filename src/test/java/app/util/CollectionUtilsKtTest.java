package app.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import java.util.List;

import org.junit.Test;

public class CollectionUtilsKtTest {

    @Test
    public void sortedBySelectorIgnoresCaseUnlessAskedForNaturalOrder() {
        List<String> names = List.of("banana", "Cherry", "apple");

        assertEquals(List.of("apple", "banana", "Cherry"), CollectionUtilsKt.sortedBySelector(names, false, s -> s));
        assertEquals(List.of("Cherry", "apple", "banana"), CollectionUtilsKt.sortedBySelector(names, true, s -> s));
    }

    @Test
    public void filterNotEmptyDropsEmptyStrings() {
        assertArrayEquals(new String[]{"a", "b"}, CollectionUtilsKt.filterNotEmpty("", "a", "", "b"));
    }
}
