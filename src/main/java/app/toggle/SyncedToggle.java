/*
 * Keeps a set of bound toggles in one shared on/off state. The state lives in an observable
 * delegate whose change hook pushes a new value to each bound toggle that differs, and only when
 * the value actually changed. Each bound toggle gets a listener that routes its own changes into
 * applyState, which sets the shared state and then tells the group's listener. Disposing disposes
 * every bound toggle, empties the list and swaps in a no-op listener.
 */
package app.toggle;

import java.util.ArrayList;
import java.util.List;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.FunctionReferenceImpl;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.MutablePropertyReference1Impl;
import kotlin.jvm.internal.Reflection;
import kotlin.properties.ObservableProperty;
import kotlin.properties.ReadWriteProperty;
import kotlin.reflect.KProperty;

public final class SyncedToggle implements ToggleGroup {

    private final ReadWriteProperty stateDelegate;
    private Function1<? super Boolean, Unit> listener;
    private List<Toggle> toggles;

    /**
     * Property reference handed to the delegate on every read and write; index 0 describes
     * currentState.
     */
    static final KProperty[] propertyRefs = new KProperty[]{Reflection.mutableProperty1(new MutablePropertyReference1Impl(SyncedToggle.class, "currentState", "getCurrentState()Z", 0))};


    public SyncedToggle(boolean initialState) {
        this.listener = DefaultListener.INSTANCE;
        this.toggles = new ArrayList();
        // The delegate keeps a back-reference to this group so its change hook can reach the
        // toggles list.
        this.stateDelegate = new StateObservable(initialState, this);
    }

    // Lets the state delegate reach the bound toggles.
    public static final List<Toggle> getToggles(SyncedToggle syncedToggle) {
        return syncedToggle.toggles;
    }

    @Override
    public void setListener(Function1 < ? super Boolean, Unit > listener) {
        // A null listener is replaced by a no-op so applyState can invoke it without a check.
        this.listener = listener == null ? NullListener.INSTANCE : listener;
    }

    @Override
    public void bind(Toggle toggle) {
        Intrinsics.checkNotNullParameter(toggle, "toggle");
        // The contains check stops duplicate binding, so a toggle bound twice keeps one list entry
        // and one listener.
        if (!this.toggles.contains(toggle) && this.toggles.add(toggle)) {
            // The group's state is copied into the new toggle before its listener is attached, so
            // this copy is not routed back into applyState.
            if (this.getCurrentState() != toggle.getCurrentState()) {
                toggle.setCurrentState(this.getCurrentState());
            }

            toggle.setListener(new StateListener(this));
        }

    }

    @Override
    public void unbind(Toggle toggle) {
        Intrinsics.checkNotNullParameter(toggle, "toggle");
        // The listener is cleared even if the toggle was never bound; remove then does nothing.
        toggle.setListener(null);
        this.toggles.remove(toggle);
    }

    /**
     * Called when a bound toggle changes: if toggle A turns true, the delegate pushes true to the
     * other toggles that differ, then the group listener gets true. The listener is called even
     * when the shared state was already equal.
     */
    public final void applyState(boolean state) {
        this.setCurrentState(state);
        this.listener.invoke(state);
    }

    @Override
    public void dispose() {
        for (Toggle toggle : this.toggles) {
            toggle.dispose();
        }

        this.toggles.clear();
        // After dispose the list is empty and listener calls are ignored.
        this.listener = EmptyListener.INSTANCE;
    }

    @Override
    public boolean getCurrentState() {
        return ((Boolean) stateDelegate.getValue(this, SyncedToggle.propertyRefs[0])).booleanValue();
    }

    @Override
    public void setCurrentState(boolean value) {
        this.stateDelegate.setValue(this, SyncedToggle.propertyRefs[0], value);
    }

    /**
     * Initial group listener; it ignores every change.
     */
    static final class DefaultListener extends Lambda implements Function1 {
        public static final DefaultListener INSTANCE;

        DefaultListener() {
            super(1);
        }

        static {
            INSTANCE = new DefaultListener();
        }

        @Override
        public Object invoke(Object p1) {
            onChange((Boolean) p1);
            return Unit.INSTANCE;
        }

        public final void onChange(boolean state) {
        }
    }

    /**
     * Installed by dispose so later applyState calls notify nobody.
     */
    static final class EmptyListener extends Lambda implements Function1 {
        public static final EmptyListener INSTANCE;

        EmptyListener() {
            super(1);
        }

        static {
            INSTANCE = new EmptyListener();
        }

        @Override
        public Object invoke(Object p1) {
            onChange((Boolean) p1);
            return Unit.INSTANCE;
        }

        public final void onChange(boolean state) {
        }
    }

    /**
     * Stands in when setListener is given null.
     */
    static final class NullListener extends Lambda implements Function1 {
        public static final NullListener INSTANCE;

        NullListener() {
            super(1);
        }

        static {
            INSTANCE = new NullListener();
        }

        @Override
        public Object invoke(Object p1) {
            onChange((Boolean) p1);
            return Unit.INSTANCE;
        }

        public final void onChange(boolean state) {
        }
    }

    /**
     * Listener given to each bound toggle; it forwards the toggle's new state to the receiving
     * group's applyState.
     */
    static final class StateListener extends FunctionReferenceImpl implements Function1 {

        StateListener(Object receiver) {
            super(1, receiver, SyncedToggle.class, "onStateChange", "onStateChange(Z)V", 0);
        }

        @Override
        public Object invoke(Object p1) {
            onStateChange(((Boolean) p1).booleanValue());
            return Unit.INSTANCE;
        }

        public final void onStateChange(boolean state) {
            ((SyncedToggle)this.receiver).applyState(state);
        }
    }

    /**
     * Holds the shared boolean and syncs bound toggles after each write.
     */
    public static final class StateObservable extends ObservableProperty {
        final SyncedToggle synced;

        public StateObservable(Object initialValue, SyncedToggle synced) {
            super(initialValue);
            this.synced = synced;
        }

        @Override
        protected void afterChange(KProperty property, Object oldValue, Object newValue) {
            Intrinsics.checkNotNullParameter(property, "property");
            boolean newState = ((Boolean) newValue).booleanValue();
            // The stored value is already newState here, so if a bound toggle reports back through
            // applyState during this loop, the nested write sees no change and pushes nothing.
            if (((Boolean) oldValue).booleanValue() != newState) {
                Iterable<Toggle> toggles = SyncedToggle.getToggles(this.synced);

                for (Toggle toggle : toggles) {
                    // Toggles already at newState, such as the one that started the change, are
                    // skipped.
                    if (toggle.getCurrentState() != newState) {
                        toggle.setCurrentState(newState);
                    }
                }
            }

        }
    }
}
