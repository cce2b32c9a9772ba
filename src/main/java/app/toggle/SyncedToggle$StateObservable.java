package app.toggle;

import java.util.List;

import kotlin.jvm.internal.Intrinsics;

import kotlin.properties.ObservableProperty;

import kotlin.reflect.KProperty;

/**
 * Backs SyncedToggle's currentState. afterChange runs after every set.
 */
public final class SyncedToggle$StateObservable extends ObservableProperty {
    final SyncedToggle synced;

    public SyncedToggle$StateObservable(Object initialValue, SyncedToggle synced) {
        super(initialValue);
        this.synced = synced;
    }

    @Override
    protected void afterChange(KProperty property, Object oldValue, Object newValue) {
        Intrinsics.checkNotNullParameter(property, "property");
        boolean newState = ((Boolean) newValue).booleanValue();
        // Setting the same value does nothing, so a toggle echoing the change back through
        // applyState does not recurse. Toggles already in the new state are skipped.
        if (((Boolean) oldValue).booleanValue() != newState) {
            Iterable<Toggle> toggles = (List<Toggle>) SyncedToggle.getToggles(this.synced);

            for (Toggle toggle : toggles) {
                if (toggle.getCurrentState() != newState) {
                    toggle.setCurrentState(newState);
                }
            }
        }

    }
}
