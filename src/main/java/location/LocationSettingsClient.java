package location;

import android.app.Activity;

/**
 * API for interacting with the Location Settings API.
 */
public final class LocationSettingsClient extends oa.e_2 implements mb.r_2 {
    /**
     * Uses FusedLocationClient.API, so both clients share one API and client key.
     */
    public LocationSettingsClient(Activity activity) {
        super(activity, FusedLocationClient.API, oa.a_2.d_2.a, oa.e_2.a_2.c);
    }

    /**
     * Checks whether current device location settings of the device are adequate to make the call defined
     * in the request.
     */
    @Override
    public final tb.j_2<mb.n_2> j(mb.m_2 settings) {
        // A null settings object is rejected only when the wrapped call runs.
        return p(com.google.android.gms.common.api.internal.h_2.a().b(new LocationSettingsCall(settings)).e(2426).a());
    }
}
