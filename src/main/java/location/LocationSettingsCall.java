/*
 * Given a ServiceClient and a task callback, sends the stored settings request to the client's
 * LocationManagerService with a LocationSettingsResultCallback wrapping that callback, so the
 * outcome comes back through onSettingsResult.
 */
package location;

import tb.k_2;

/**
 * Task call that checks the device's location settings.
 */
public final class LocationSettingsCall implements pa.j_2 {
    public final mb.m_2 request;

    public LocationSettingsCall(mb.m_2 request) {
        this.request = request;
    }

    /**
     * Call checkLocationSettings
     */
    @Override
    public final void c(Object o, Object o2) {
        mb.m_2 request = this.request;
        ServiceClient client = (ServiceClient) o;
        k_2 callback = (k_2) o2;
        sa.r_2.b(request != null, "locationSettingsRequest can't be null");
        ((LocationManagerService) client.E()).checkLocationSettings(request, new LocationSettingsResultCallback(callback), null);
    }
}
