package app.toggle;

import kotlin.Unit;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.Lambda;

/**
 * No-op listener installed by dispose, so later applyState calls notify nobody.
 */
final class SyncedToggle$EmptyListener extends Lambda implements Function1 {
    public static final SyncedToggle$EmptyListener INSTANCE;

    SyncedToggle$EmptyListener() {
        super(1);
    }

    static {
        INSTANCE = new SyncedToggle$EmptyListener();
    }

    @Override
    public Object invoke(Object p1) {
        onChange((Boolean) p1);
        return Unit.INSTANCE;
    }

    public final void onChange(boolean state) {
    }
}
