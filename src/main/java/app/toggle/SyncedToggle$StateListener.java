package app.toggle;

import kotlin.Unit;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.FunctionReferenceImpl;

/**
 * Set on each bound toggle. It forwards that toggle's new state to its group's applyState.
 */
final class SyncedToggle$StateListener extends FunctionReferenceImpl implements Function1 {

    SyncedToggle$StateListener(Object receiver) {
        super(1, receiver, SyncedToggle.class, "onStateChange", "onStateChange(Z)V", 0);
    }

    @Override
    public Object invoke(Object p1) {
        onStateChange2(((Boolean) p1).booleanValue());
        return Unit.INSTANCE;
    }

    public final void onStateChange2(boolean state) {
        ((SyncedToggle)this.receiver).applyState(state);
    }
}
