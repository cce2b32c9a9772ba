package location;

/**
 * Holder of a listener registration that can be unregistered.
 */
public interface LocationListenerHolder {

    /**
     * Unregisters the held listener.
     */
    void unregister();

    /**
     * LocationListenerRegistration calls a() on the old holder when the new one differs.
     */
    void updateHolder(com.google.android.gms.common.api.internal.d_2 holder);

    com.google.android.gms.common.api.internal.d_2 getHolder();
}
