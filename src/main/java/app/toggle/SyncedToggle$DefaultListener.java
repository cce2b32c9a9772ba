package app.toggle;

import kotlin.Unit;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.Lambda;

/**
 * No-op listener a group starts with until setListener is called.
 */
final class SyncedToggle$DefaultListener extends Lambda implements Function1 {
    public static final SyncedToggle$DefaultListener INSTANCE;

    SyncedToggle$DefaultListener() {
        super(1);
    }

    static {
        INSTANCE = new SyncedToggle$DefaultListener();
    }

    @Override
    public Object invoke(Object p1) {
        onChange((Boolean) p1);
        return Unit.INSTANCE;
    }

    public final void onChange(boolean state) {
    }
}
