package de.dalvivan.android.utils;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class UiObserverListTest {

    @Test
    public void addIfRequiredNotifiesEachObserverOnceWhileAddNotifiesPerRegistration() {
        int[] calls = new int[2];
        UiObserver first = () -> calls[0]++;
        UiObserver second = () -> calls[1]++;
        UiObserverList list = new UiObserverList();
        list.addIfRequired(first);
        list.addIfRequired(first);
        list.add(second);
        list.add(second);

        list.updateUi();

        assertEquals(1, calls[0]);
        assertEquals(2, calls[1]);
    }
}
