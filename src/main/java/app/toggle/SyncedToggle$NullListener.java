package app.toggle;

import kotlin.Unit;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.Lambda;

/**
 * No-op listener used in place of a null passed to setListener.
 */
final class SyncedToggle$NullListener extends Lambda implements Function1 {
    public static final SyncedToggle$NullListener INSTANCE;

    SyncedToggle$NullListener() {
        super(1);
    }

    static {
        INSTANCE = new SyncedToggle$NullListener();
    }

    @Override
    public Object invoke(Object p1) {
        onChange((Boolean) p1);
        return Unit.INSTANCE;
    }

    public final void onChange(boolean state) {
    }
}
