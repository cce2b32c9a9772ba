/*
 * Handles one queued geofence event in the background: it rebuilds the device location that
 * triggered the event from a JSON string, stores it as the last known location, updates the stored
 * geofences named in the event, then passes the location and the event extras to the SDK's
 * location and geofence managers. enqueue is the entry point; onHandleWork runs on the
 * JobIntentService worker thread and calls handleGeofences. The A4S context is fetched anew for
 * each piece of work and shared with handleGeofences through a field.
 */
package com.ad4screen.sdk.jobs;

import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.os.Bundle;

import androidx.core.app.JobIntentService;

import com.ad4screen.sdk.A4SService;
import com.ad4screen.sdk.Log;
import com.ad4screen.sdk.common.DateProvider;
import com.ad4screen.sdk.plugins.model.Geofence;
import com.ad4screen.sdk.provider.A4SGeofenceResolver;
import com.ad4screen.sdk.service.modules.inapp.GeofenceUtils;
import com.ad4screen.sdk.systems.LocationStore;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Class that handles geofence messages.
 */
public class GeofenceMessageJobIntentService extends JobIntentService
{
    private static final String logTag = GeofenceMessageJobIntentService.class.getSimpleName();

    /**
     * Holds the instance of the A4S context.
     */
    private A4SService.A4SContext a4sContext;

    /**
     * Start the job for this intent service.
     *
     * @param context used to enqueue the work
     * @param geofenceMessageIntent intent carrying the geofence message extras
     */
    public static void enqueue(final Context context, final Intent geofenceMessageIntent)
    {
        // Every call uses this class and the same job id, so all geofence messages share one work
        // queue and are handled one at a time by onHandleWork.
        JobIntentService.enqueueWork(context, GeofenceMessageJobIntentService.class, 2907, geofenceMessageIntent);
    }

    @Override
    public void onCreate()
    {
        super.onCreate();
        Log.debug(logTag + "|onCreate JobIntent");
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
        Log.debug(logTag + "|onDestroy JobIntent");
    }

    @Override
    protected void onHandleWork(Intent intent)
    {
        // Get A4S context
        a4sContext = A4SService.getA4SContext();
        // Without the SDK context nothing can be stored or forwarded, so this work item is
        // finished and dropped.
        if (a4sContext == null)
        {
            Log.error(logTag + "|A4SContext is null. Cancelling job");
            return;
        }

        // The outer extras supply the ids and transition read in handleGeofences and are what the
        // geofence manager receives; the nested payload bundle only supplies the triggering
        // location.
        Bundle extras = intent.getBundleExtra("geofenceMessageExtras");
        Bundle geofenceBundle = extras.getBundle("com.ad4screen.sdk.extra.GEOFENCE_PAYLOAD");

        if (geofenceBundle == null)
        {
            Log.warn(logTag + "|Geofence bundle is null. Cannot process geofence message");
            Log.debug(logTag + "|finishing");
            return;
        }

        // If the payload has no triggeringLocation entry, the work ends without storing, updating
        // or forwarding anything.
        if (geofenceBundle.containsKey("triggeringLocation"))
        {
            // Retrieve triggering location from bundle
            try
            {
                JSONObject triggeringJsonLocation = new JSONObject(geofenceBundle.getString("triggeringLocation"));
                // Each JSON field is optional: org.json isNull is true for a missing key as well
                // as an explicit null, so absent fields keep the Location defaults, and the
                // provider stays "fused" unless the JSON names one.
                Location triggeringLocation = new Location("fused");

                if (!triggeringJsonLocation.isNull("provider"))
                {
                    triggeringLocation.setProvider(triggeringJsonLocation.getString("provider"));
                }
                if (!triggeringJsonLocation.isNull("latitude"))
                {
                    triggeringLocation.setLatitude(triggeringJsonLocation.getDouble("latitude"));
                }
                if (!triggeringJsonLocation.isNull("longitude"))
                {
                    triggeringLocation.setLongitude(triggeringJsonLocation.getDouble("longitude"));
                }
                if (!triggeringJsonLocation.isNull("altitude"))
                {
                    triggeringLocation.setAltitude(triggeringJsonLocation.getDouble("altitude"));
                }
                if (!triggeringJsonLocation.isNull("accuracy"))
                {
                    triggeringLocation.setAccuracy((float) triggeringJsonLocation.getDouble("accuracy"));
                }
                if (!triggeringJsonLocation.isNull("bearing"))
                {
                    triggeringLocation.setBearing((float) triggeringJsonLocation.getDouble("bearing"));
                }
                if (!triggeringJsonLocation.isNull("speed"))
                {
                    triggeringLocation.setSpeed((float) triggeringJsonLocation.getDouble("speed"));
                }
                if (!triggeringJsonLocation.isNull("time"))
                {
                    triggeringLocation.setTime(triggeringJsonLocation.getLong("time"));
                }

                // Set last received location
                LocationStore.getInstance(a4sContext.getContext()).setLastLocation(triggeringLocation);

                // Compute distance for geofence then update the geofence
                handleGeofences(extras, triggeringLocation);

                // The location is stored and written onto the geofence records before either
                // manager is told of it; a JSON parse error earlier skips all of these steps.
                a4sContext.getLocationManager().onLocationChanged(triggeringLocation);

                a4sContext.getGeofenceManager().handleGeofenceMessage(extras);

                Log.debug(logTag + "|Job is done");
            }
            catch(JSONException e)
            {
                Log.error(logTag + "|Error while parsing triggeringLocation information, aborting...");
            }
        }
    }

    /**
     * Writes the new detection onto the stored record of each reported geofence, and after an exit
     * that included the LIMIT identifier asks for the nearest geofences to be recalculated.
     */
    private void handleGeofences(final Bundle geofenceBundle, final Location triggeringLocation)
    {
        // getInt returns 0 when the transition key is absent.
        String[] ids = geofenceBundle.getStringArray("ids");
        int transitionType = geofenceBundle.getInt("transition");

        if (ids == null)
        {
            return;
        }

        // Current date
        Date date = DateProvider.getInstance().getCurrentDate();

        // Keep resolver and list of geofences
        List<Geofence> geofences = new ArrayList<>(ids.length);
        // The date was read once above, so every geofence in this batch gets the same detected
        // time.
        A4SGeofenceResolver resolver = new A4SGeofenceResolver(a4sContext.getContext());

        boolean containsLongestRangeIdentifier = false;
        List<String> geofenceIdentifierList = Arrays.asList(ids);
        for (String id : geofenceIdentifierList)
        {
            // LIMIT only sets this flag; it is never looked up or updated as a geofence.
            if (id.equals("LIMIT"))
            {
                containsLongestRangeIdentifier = true;
                continue;
            }

            Log.debug(logTag + "|handleGeofences id=" + id);
            Geofence geofence = resolver.getGeofenceByClientId(id);

            // Identifiers the resolver does not know are skipped and never reach the update list.
            if (geofence == null)
            {
                Log.info(logTag + "|handleGeofences geofence(" + id + ") is not yet in DB, ignore it");
                continue;
            }

            double distance = GeofenceUtils.getDistance(triggeringLocation, geofence);
            Log.debug(logTag + "|handleGeofences geofence(" + id + ") distance: " + String.format("%.02f", distance) +
                    ", lat: " + triggeringLocation.getLatitude() +
                    ", long: " + triggeringLocation.getLongitude());

            // Update detected count
            geofence.setDetectedCount(geofence.getDetectedCount() + 1);
            // Update user location
            geofence.setDeviceLatitude(triggeringLocation.getLatitude());
            geofence.setDeviceLongitude(triggeringLocation.getLongitude());

            // Update distance
            geofence.setDistance(distance);

            // Update the detection date
            geofence.setDetectedTime(date);

            // Update last transition
            if (transitionType == Geofence.GEOFENCE_TRANSITION_ENTER)
            {
                // Any other transition value leaves the stored last transition unchanged.
                geofence.setLastTransition("enter");
            }
            else if (transitionType == Geofence.GEOFENCE_TRANSITION_EXIT)
            {
                geofence.setLastTransition("exit");
            }

            geofences.add(geofence);
        }

        // Example: ids ["a","LIMIT","b"], with "b" unknown and an exit transition, saves only
        // ["a"] and then triggers the recalculation below; with an enter transition nothing is
        // recalculated. Empty ids still call updateGeofences with an empty list.
        resolver.updateGeofences(geofences);
        Log.debug(logTag + "|handleGeofences updated geofences: " + geofences.size());

        // An exit without LIMIT, or LIMIT on enter, does not call recalculateNearestGeofences.
        if ((transitionType == Geofence.GEOFENCE_TRANSITION_EXIT) && containsLongestRangeIdentifier)
        {
            Log.info(logTag + "|LIMIT geofence has been reached, recalculate nearest geofences");
            a4sContext.getGeofenceUpdater().recalculateNearestGeofences(true, false);
        }
    }
}
