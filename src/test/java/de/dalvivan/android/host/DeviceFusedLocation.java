package de.dalvivan.android.host;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationAvailability;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationResult;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;

/**
 * The device's Play services fused location (robolectric.properties names this shadow and instruments its
 * package): on a device Play services answer from the device's location; this host has no Play services, so
 * a lookup never completed. Here Android's LocationManager answers, as on the device: the last fix of any
 * provider (the passive provider's), none while location is off, and for a request of updates each next fix,
 * on the request's looper or the main one, or, while location is off, the report that no location is to be had.
 */
@Implements(FusedLocationProviderClient.class)
public class DeviceFusedLocation {

    private final Map<LocationCallback, LocationListener> listeners = new HashMap<>();

    private static LocationManager locationManager() {
        return (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
    }

    @Implementation
    protected Task<Location> getLastLocation() {
        LocationManager manager = locationManager();
        return Tasks.forResult(manager.isLocationEnabled() ? manager.getLastKnownLocation(LocationManager.PASSIVE_PROVIDER) : null);
    }

    @Implementation
    protected Task<Void> requestLocationUpdates(LocationRequest request, LocationCallback callback, Looper looper) {
        LocationListener listener = location -> callback.onLocationResult(LocationResult.create(Collections.singletonList(location)));
        listeners.put(callback, listener);
        looper = looper != null ? looper : Looper.getMainLooper();
        locationManager().requestLocationUpdates(LocationManager.PASSIVE_PROVIDER, 0, 0, listener, looper);
        if (!locationManager().isLocationEnabled()) {
            new Handler(looper).post(() -> callback.onLocationAvailability(Shadow.newInstanceOf(LocationAvailability.class)));
        }
        return Tasks.forResult(null);
    }

    @Implementation
    protected Task<Void> removeLocationUpdates(LocationCallback callback) {
        locationManager().removeUpdates(listeners.remove(callback));
        return Tasks.forResult(null);
    }

    /** Play services' report on whether a location is to be had; this host reports only that none is. */
    @Implements(LocationAvailability.class)
    public static class NoLocation {

        @Implementation
        protected boolean isLocationAvailable() {
            return false;
        }
    }
}
