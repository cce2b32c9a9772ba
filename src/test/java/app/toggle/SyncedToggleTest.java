package app.toggle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import org.junit.Test;

public class SyncedToggleTest {

    /** A switch: the user flips it, and it reports the flip to its listener. */
    static final class Switch implements Toggle {
        boolean state;
        Function1<? super Boolean, Unit> listener;

        void flip(boolean value) {
            state = value;
            if (listener != null) listener.invoke(value);
        }

        @Override public boolean getCurrentState() { return state; }
        @Override public void setCurrentState(boolean value) { state = value; }
        @Override public void setListener(Function1<? super Boolean, Unit> listener) { this.listener = listener; }
        @Override public void dispose() { }
    }

    @Test
    public void flippingOneBoundToggleSetsTheOthersAndTellsTheGroupListener() {
        SyncedToggle group = new SyncedToggle(true);
        Switch first = new Switch();
        Switch second = new Switch();
        List<Boolean> heard = new ArrayList<>();
        group.setListener(state -> { heard.add(state); return Unit.INSTANCE; });
        group.bind(first);
        group.bind(second);
        assertTrue(first.state && second.state);

        first.flip(false);

        assertEquals(false, second.state);
        assertEquals(false, group.getCurrentState());
        assertEquals(List.of(false), heard);
    }
}
