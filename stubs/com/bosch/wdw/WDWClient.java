// Stand-in for the Bosch WDW SDK's client (com.bosch.wdw.WDWClient), which no registry serves. Plain: starting
// monitoring reports entering the supported country and then collects each GPS location as JSON data; stopping
// reports leaving it. A warning pushed while monitoring (see WDWFirebaseMessagingService) goes to the callback.
package com.bosch.wdw;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Looper;

import org.json.JSONException;
import org.json.JSONObject;

public class WDWClient {

    static WDWClient current;

    private final Context context;
    private final WDWClientCallback callback;
    private final String fleetId;
    private final String region;
    private boolean monitoring;

    private final LocationListener locationListener = new LocationListener() {
        @Override
        public void onLocationChanged(Location location) {
            try {
                callback.onDataCollected(new JSONObject()
                        .put("fleetId", fleetId)
                        .put("time", location.getTime())
                        .put("latitude", location.getLatitude())
                        .put("longitude", location.getLongitude())
                        .put("speed", location.getSpeed())
                        .put("bearing", location.getBearing())
                        .toString());
            } catch (JSONException ignored) {
            }
        }
    };

    WDWClient(Context context, WDWClientCallback callback, String fleetId, String region) {
        this.context = context;
        this.callback = callback;
        this.fleetId = fleetId;
        this.region = region;
    }

    public synchronized void startMonitoring() {
        if (monitoring) {
            return;
        }
        monitoring = true;
        callback.onAreaEntered(region);
        LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        try {
            locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 1000, 0, locationListener,
                    Looper.getMainLooper());
        } catch (SecurityException | IllegalArgumentException e) {
            // no location permission or no GPS: monitoring runs without collected data
        }
    }

    public synchronized void stopMonitoring() {
        if (!monitoring) {
            return;
        }
        monitoring = false;
        ((LocationManager) context.getSystemService(Context.LOCATION_SERVICE)).removeUpdates(locationListener);
        callback.onAreaLeft(region);
    }

    synchronized void onWarning(WarningEvent.WarningType type) {
        if (monitoring) {
            callback.onWarningReceived(new WarningEvent(type));
        }
    }
}
