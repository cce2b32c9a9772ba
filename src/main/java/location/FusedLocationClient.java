/*
 * Registers and removes location-update callbacks through the shared API descriptor built in the
 * static block. The a method first resolves a looper. It then wraps the callback into a listener
 * holder and hands it to doRequestLocationUpdates, which bundles a LocationListenerRegistration
 * and a LocationRequestOperation into one registration passed to r. The g method removes a
 * callback by the same callback and class-name tag used in a.
 */
package location;

import android.app.Activity;
import android.os.Looper;

import com.google.android.gms.common.api.internal.g_2;
import com.google.android.gms.location.LocationRequest;

import mb.k_2;

public final class FusedLocationClient extends oa.e_2 implements mb.i_2 {
    static final oa.a_2.g_2 CLIENT_KEY;
    public static final oa.a_2 API;

    static {
        oa.a_2.g_2 client = new oa.a_2.g_2<>();
        CLIENT_KEY = client;
        // LocationSettingsClient reuses this API, so both clients share the one client key created
        // here.
        API = new oa.a_2<>("LocationServices.API", new ClientBuilder(), client);
    }

    public FusedLocationClient(Activity activity) {
        super(activity, API, oa.a_2.d_2.a, oa.e_2.a_2.c);
    }

    private final tb.j_2 doRequestLocationUpdates(LocationRequest request, com.google.android.gms.common.api.internal.d_2 holder) {
        LocationListenerRegistration registration = new LocationListenerRegistration(this, holder, ServiceClient::unregisterListener);
        LocationRequestOperation operation = new LocationRequestOperation(registration, request);
        return r(g_2.a().b(operation).e(registration).f(holder).d(2436).a());
    }

    @Override
    public final tb.j_2<Void> a(LocationRequest request, k_2 callback, Looper looper) {
        // On a thread without a Looper, Looper.myLooper returns null, and the check below rejects
        // that with the given message.
        if (looper == null) {
            looper = Looper.myLooper();
            sa.r_2.k(looper, "invalid null looper");
        }
        return doRequestLocationUpdates(request, com.google.android.gms.common.api.internal.e_2.a(callback, looper, k_2.class.getSimpleName()));
    }

    @Override
    public final tb.j_2<Void> g(k_2 callback) {
        return t(com.google.android.gms.common.api.internal.e_2.b(callback, k_2.class.getSimpleName()), 2418).k(Runnable::run, NullResultConverter.INSTANCE);
    }

}
