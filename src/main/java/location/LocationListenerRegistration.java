/*
 * Tracks one listener registration for FusedLocationClient, holding the current listener holder
 * and an enabled flag, both guarded by this object's lock. unregister clears the flag and passes
 * the holder's key to client.t. updateHolder swaps holders. c reads the key and flag under the
 * lock, then either runs the CallbackAdapter or answers false.
 */
package location;

import tb.k_2;

final class LocationListenerRegistration implements pa.j_2, LocationListenerHolder {
    final FusedLocationClient client;
    private final CallbackAdapter listener;
    private boolean enabled;
    private com.google.android.gms.common.api.internal.d_2 holder;

    LocationListenerRegistration(FusedLocationClient client, com.google.android.gms.common.api.internal.d_2 holder, CallbackAdapter listener) {
        this.client = client;
        this.enabled = true;
        this.holder = holder;
        this.listener = listener;
    }

    @Override
    public final void unregister() {
        com.google.android.gms.common.api.internal.d_2.a_2 key;
        synchronized (this) {
            this.enabled = false;
            key = this.holder.b();
        }
        // The lock covers only the field accesses above, so the client call here runs after it is
        // released; a holder without a key is skipped.
        if (key != null) {
            this.client.t(key, 2441);
        }
    }

    @Override
    public final synchronized void updateHolder(com.google.android.gms.common.api.internal.d_2 holder) {
        com.google.android.gms.common.api.internal.d_2 current;
        current = this.holder;
        // Replacing the holder first calls a on the old one; passing the current holder again
        // changes nothing.
        if (current != holder) {
            current.a();
            this.holder = holder;
        }
    }

    @Override
    public final void c(Object o, Object o2) {
        ServiceClient client = (ServiceClient) o;
        k_2 callback = (k_2) o2;
        com.google.android.gms.common.api.internal.d_2.a_2 key;
        boolean isEnabled;
        synchronized (this) {
            key = this.holder.b();
            isEnabled = this.enabled;
            this.holder.a();
        }
        // With no key, the task callback receives Boolean.FALSE and the adapter is not run.
        if (key == null) {
            callback.c(Boolean.FALSE);
        } else {
            this.listener.runOperation(client, key, isEnabled, callback);
        }
    }

    @Override
    public final synchronized com.google.android.gms.common.api.internal.d_2 getHolder() {
        return this.holder;
    }
}
