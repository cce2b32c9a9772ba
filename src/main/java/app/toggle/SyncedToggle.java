package app.toggle;

import kotlin.Unit;

import java.util.ArrayList;
import java.util.List;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.Reflection;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.MutablePropertyReference1Impl;

import kotlin.properties.Delegates;
import kotlin.properties.ReadWriteProperty;

import kotlin.reflect.KProperty;

/**
 * Group state is pushed to every bound toggle, and changes from a bound toggle come back through
 * applyState.
 */
public final class SyncedToggle implements ToggleGroup {

    private final ReadWriteProperty stateDelegate;
    private Function1<? super Boolean, Unit> listener;
    private List<Toggle> toggles;

    /**
     * This property reference is handed to the state delegate on every get and set.
     */
    static final KProperty[] propertyRefs = new KProperty[]{Reflection.mutableProperty1(new MutablePropertyReference1Impl(SyncedToggle.class, "currentState", "getCurrentState()Z", 0))};


    public SyncedToggle(boolean initialState) {
        this.listener = SyncedToggle$DefaultListener.INSTANCE;
        this.toggles = new ArrayList();
        Delegates delegates = Delegates.INSTANCE;
        Boolean initialValue = initialState;
        // The observable delegate syncs bound toggles whenever the state really changes.
        this.stateDelegate = new SyncedToggle$StateObservable(initialValue, this);
    }

    // Lets the state delegate reach the bound toggles.
    public static final List getToggles(SyncedToggle syncedToggle) {
        return syncedToggle.toggles;
    }

    @Override
    public void setListener(Function1 < ? super Boolean, Unit > listener) {
        // Null is replaced by a no-op, so applyState never invokes a null listener.
        this.listener = listener == null ? SyncedToggle$NullListener.INSTANCE : listener;
    }

    @Override
    public void bind(Toggle toggle) {
        Intrinsics.checkNotNullParameter(toggle, "toggle");
        // Binding a toggle that is already bound does nothing. The state is aligned before the
        // listener is attached, so the alignment is not reported to applyState.
        if (!this.toggles.contains(toggle) && this.toggles.add(toggle)) {
            if (this.getCurrentState() != toggle.getCurrentState()) {
                toggle.setCurrentState(this.getCurrentState());
            }

            toggle.setListener(new SyncedToggle$StateListener(this));
        }

    }

    @Override
    public void unbind(Toggle toggle) {
        Intrinsics.checkNotNullParameter(toggle, "toggle");
        // The listener is detached first so the removed toggle no longer drives the group.
        toggle.setListener(null);
        this.toggles.remove(toggle);
    }

    /**
     * Syncs the other bound toggles, then notifies the group listener, even when the state did not
     * change.
     */
    public final void applyState(boolean state) {
        this.setCurrentState(state);
        this.listener.invoke(state);
    }

    @Override
    public void dispose() {
        // Disposes every bound toggle, then drops them and installs a no-op listener.
        for (Toggle toggle : this.toggles) {
            toggle.dispose();
        }

        this.toggles.clear();
        this.listener = SyncedToggle$EmptyListener.INSTANCE;
    }

    @Override
    public boolean getCurrentState() {
        return ((Boolean) stateDelegate.getValue(this, SyncedToggle.propertyRefs[0])).booleanValue();
    }

    @Override
    public void setCurrentState(boolean value) {
        this.stateDelegate.setValue(this, SyncedToggle.propertyRefs[0], value);
    }

}
