package location;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class LenientFormatterTest {

    @Test
    public void fillsPlaceholdersAndListsTheRestInBrackets() {
        Object broken = new Object() {
            @Override public String toString() { throw new IllegalStateException(); }
        };

        String text = LenientFormatter.lenientFormat("%s of %s", 1, null, 3, broken);

        assertEquals("1 of null [3, <" + broken.getClass().getName() + "@"
                + Integer.toHexString(System.identityHashCode(broken))
                + " threw java.lang.IllegalStateException>]", text);
    }
}
