/*
 * Casts each object it is given to mb.k_2 and calls b on it with the stored LocationResult; its
 * other callback does nothing.
 */
package location;

import com.google.android.gms.location.LocationResult;

import mb.k_2;

/**
 * Notifier that delivers a {@link LocationResult} to the listener
 */
final class LocationResultNotifier implements com.google.android.gms.common.api.internal.d_2.b_2 {
    final LocationResult result;

    LocationResultNotifier(ResultNotifierOwner client, LocationResult result) {
        this.result = result;
    }

    @Override
    public final void a(Object obj) {
        ((k_2) obj).b(this.result);
    }

    @Override
    public final void b() {
    }
}
