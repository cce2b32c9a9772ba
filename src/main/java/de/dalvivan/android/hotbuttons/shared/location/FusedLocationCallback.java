/*
 * Handles replies to the active fused-location request made by LocationApiImpl and forwards the
 * outcome to a LocationApiCallback. When location becomes unavailable, it ends the request with an
 * error that tells switched-off location services apart from a missing fix. When location is
 * available, it only posts RequestRetryWeatherEvent on the default EventBus. The first location
 * result also ends the request before being reported.
 */
package de.dalvivan.android.hotbuttons.shared.location;

import android.location.Location;

import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationAvailability;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationResult;

import de.dalvivan.android.hotbuttons.weather.RequestRetryWeatherEvent;
import de.dalvivan.android.utils.Timber;

import org.greenrobot.eventbus.EventBus;

public class FusedLocationCallback extends LocationCallback {

    private final LocationApiCallback callback;
    private final FusedLocationProviderClient client;
    private final LocationApiImpl locationApi;

    public FusedLocationCallback(LocationApiCallback callback, FusedLocationProviderClient client, LocationApiImpl locationApi) {
        this.callback = callback;
        this.client = client;
        this.locationApi = locationApi;
    }

    @Override
    public void onLocationAvailability(LocationAvailability availability) {
        Timber.v(false, "onLocationAvailability: " + availability);
        if (!availability.isLocationAvailable()) {
            // Asks LocationApiImpl whether the GPS or network provider is on, to pick the error
            // type.
            if (locationApi.isLocationServiceEnabled()) {
                callback.onNoLocationFound(LocationErrorType.NO_LOCATION_FOUND);
            } else { // in this case the GPS services are not enabled
                callback.onNoLocationFound(LocationErrorType.LOCATION_SERVICES_DISABLED);
            }
            // Unregisters this callback, ending the request after the error has been reported.
            client.removeLocationUpdates(this);
        } else {
            EventBus.getDefault().post(new RequestRetryWeatherEvent());
        }
    }

    @Override
    public void onLocationResult(LocationResult locationResult) {
        Timber.v(false, "onLocationResult");
        // stop callbacks after first one
        client.removeLocationUpdates(this);

        Location location = locationResult.getLastLocation();
        // A null last location is reported as NO_LOCATION_FOUND rather than passed on.
        if (location == null) {
            Timber.v(false, "onLocationResult | location == null, call onError()");
            callback.onNoLocationFound(LocationErrorType.NO_LOCATION_FOUND);
        } else {
            Timber.v(false, "onLocationResult | location == %s", location);
            callback.onLocationFound(location);
        }

    }
}
