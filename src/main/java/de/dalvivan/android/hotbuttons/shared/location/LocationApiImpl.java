/*
 * Finds the device location through the Google Play services fused provider, preferring a cached
 * fix and falling back to a one-shot live request. updateLocation stores maxAge, starts the
 * watchdog with the callback, applies developer-setting overrides and a services check, then
 * checks permissions and asks for the last known location. If that location is missing or older
 * than maxAge, tryActiveCall registers a FusedLocationCallback, which reports back on its own.
 * Results reported from this class go through onLocationFound and onNoLocationFound, which cancel
 * the watchdog before invoking the callback.
 */
package de.dalvivan.android.hotbuttons.shared.location;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;

import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

import de.dalvivan.android.settings.debug.DeveloperSettings;
import de.dalvivan.android.utils.ExceptionUtils;
import de.dalvivan.android.utils.Timber;

public class LocationApiImpl implements LocationApi {

    private final Context context;
    private final FusedLocationProviderClient fusedLocationProviderClient;
    private final LocationManager locationManager;

    /**
     * Started on each updateLocation call and cancelled by the two reporting helpers below.
     */
    private final LocationWatchdog locationWatchdog = new LocationWatchdog();
    private final LocationRequest locationRequest;
    /**
     * Milliseconds; set by each updateLocation and read later by isNullOrOutdated when the
     * asynchronous task completes, so overlapping calls see the newest value.
     */
    private long maxAge = 0;

    LocationApiImpl(@NonNull Context context) {
        Timber.v(false, "using real location provider");
        this.context = context;
        fusedLocationProviderClient = new FusedLocationProviderClient(context);
        locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);

        // One update at low-power priority, with interval and fastest interval both
        // MAX_DURATION_FOR_LOCATION_QUERY (10000 ms); only tryActiveCall uses this request.
        locationRequest = new LocationRequest()
                .setNumUpdates(1)
                .setPriority(LocationRequest.PRIORITY_LOW_POWER)
                .setFastestInterval(LocationConstants.MAX_DURATION_FOR_LOCATION_QUERY)
                .setInterval(LocationConstants.MAX_DURATION_FOR_LOCATION_QUERY);
    }

    @Override
    public void updateLocation(@NonNull LocationApiCallback callback, long maxAge) {
        Timber.v(false, "updateLocation() | maxAge = %d", maxAge);
        this.maxAge = maxAge;
        locationWatchdog.startWatchdog(callback);

        if (DeveloperSettings.getInstance(context).isLocationServicesNotApplicable()) {
            Timber.d(false, "no/outdated location services activated in developer settings");
            onNoLocationFound(callback, LocationErrorType.NO_LOCATION_SERVICES);
        }

        // With this developer setting the call reports an error and returns before any real
        // lookup.
        if (DeveloperSettings.getInstance(context).isLocationNoData()) {
            Timber.d(false, "updateLocation() | DEV SETTING ACTIVE, will return NO_LOCATION_FOUND");
            onNoLocationFound(callback, LocationErrorType.NO_LOCATION_SERVICES);
            return;
        }

        if (! isLocationServiceEnabled()) {
            Timber.i(false, "updateLocation | GPS is disabled");
            onNoLocationFound(callback, LocationErrorType.LOCATION_SERVICES_DISABLED);
        }

        Timber.v(false, "requestLastKnownLocation()");
        if (checkLocationPermission()) {
            tryPassiveCall(callback);
        } else {
            onNoLocationFound(callback, LocationErrorType.NO_PERMISSION);
        }
    }

    private void tryPassiveCall(@NonNull final LocationApiCallback callback) {
        // Permission is checked again directly before the fused client call it guards.
        if (checkLocationPermission()) {
            // The listener runs when the task completes, so the result reaches the callback
            // asynchronously.
            fusedLocationProviderClient.getLastLocation().addOnCompleteListener(new OnCompleteListener<Location>() {
                @Override
                public void onComplete(@NonNull Task<Location> task) {
                    Timber.v(false, "onComplete()");
                    // onComplete is expected only for a finished task; otherwise the call is
                    // logged and reported as no location.
                    if (!task.isComplete()) {
                        ExceptionUtils.logAndSend("onComplete called without task complete | " + task);
                        locationWatchdog.cancelWatchdog();
                        onNoLocationFound(callback, LocationErrorType.NO_LOCATION_FOUND);
                        return;
                    }

                    // A successful task may still hold a null location, which isNullOrOutdated
                    // treats as outdated.
                    if (task.isSuccessful()) {
                        Location location = task.getResult();
                        Timber.v(false, "onComplete | success | location == %s", location);
                        // A stale or missing cached fix triggers a one-shot live request; a fresh
                        // one is returned at once.
                        if (isNullOrOutdated(location)) {
                            tryActiveCall(callback);
                        } else {
                            onLocationFound(callback, location);
                        }
                    } else {
                        // A failed task is logged with its exception and reported as
                        // NO_LOCATION_FOUND.
                        ExceptionUtils.logAndSend(task.getException());
                        onNoLocationFound(callback, LocationErrorType.NO_LOCATION_FOUND);
                    }
                }
            });
        } else {
            onNoLocationFound(callback, LocationErrorType.NO_PERMISSION);
        }
    }

    private void onLocationFound(LocationApiCallback callback, Location location) {
        locationWatchdog.cancelWatchdog();
        callback.onLocationFound(location);
    }

    private void onNoLocationFound(@NonNull LocationApiCallback callback, LocationErrorType type) {
        locationWatchdog.cancelWatchdog();
        callback.onNoLocationFound(type);
    }

    /**
     * Compares the fix's age (now minus its time) with maxAge; e.g. maxAge 60000 with a fix taken
     * 90000 ms ago gives true. A maxAge of 0 makes any fix timed in the past outdated.
     */
    private boolean isNullOrOutdated(@Nullable Location location) {
        if (location != null) {
            boolean result = System.currentTimeMillis() - location.getTime() > maxAge;
            Timber.v(false, "isNullOrOutdated() | return %s", result);
            return result;
        }
        Timber.v(false, "isNullOrOutdated() | location == null, return true");
        return true;
    }

    private void tryActiveCall(final LocationApiCallback callback) {
        if (checkLocationPermission()) {
            final FusedLocationProviderClient client = fusedLocationProviderClient;
            // The callback object gets this instance so it can check location services when
            // availability is lost, and the client so it can unregister itself.
            client.requestLocationUpdates(locationRequest,
                    new FusedLocationCallback(callback, client, this),
            /* looper */ null /* use main looper */);
        } else {
            onNoLocationFound(callback, LocationErrorType.NO_PERMISSION);
        }
    }

    /**
     * True if either the GPS or the network provider is enabled; the non-short-circuit | evaluates
     * both, so both are logged.
     */
    boolean isLocationServiceEnabled() {
        boolean gpsProviderEnabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
        boolean networkProviderEnabled = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
        boolean locationEnabled = gpsProviderEnabled | networkProviderEnabled;

        Timber.v(false, "isLocationServiceEnabled() == %s | gpsProviderEnabled == %s |  networkProviderEnabled == %s",
                locationEnabled, gpsProviderEnabled, networkProviderEnabled);
        return locationEnabled;
    }

    /**
     * Requires both coarse and fine location; both are checked, so each missing grant is logged.
     */
    private boolean checkLocationPermission() {
        boolean isAllowed = true;

        if (ActivityCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            Timber.w(false, "ACCESS_COARSE_LOCATION != GRANTED");
            isAllowed = false;
        }

        if (ActivityCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            Timber.w(false, "ACCESS_FINE_LOCATION != GRANTED");
            isAllowed = false;
        }

        Timber.v(false, "checkLocationPermission | granted = %s", isAllowed);

        return isAllowed;
    }
}
