/*
 * Holds the LocationApi in use and forwards location requests to it. The constructor picks the
 * mock or the fused implementation from a developer setting. updateLocationProvider later swaps it
 * by ProviderType, and any unlisted type falls back to the fused one. Callers go through
 * startCall, so a swap takes effect on the next request.
 */
package de.dalvivan.android.hotbuttons.shared.location;

import android.content.Context;

import androidx.annotation.NonNull;

import de.dalvivan.android.dagger.DaggerSingleton;
import de.dalvivan.android.settings.debug.DeveloperSettings;
import de.dalvivan.android.utils.Timber;

public class LocationApiWrapper {

    private final Context context;

    private LocationApi locationApi;

    public LocationApiWrapper(@NonNull Context context) {
        DaggerSingleton.get(context).weatherComponent.inject(this);

        this.context = context;

        if (DeveloperSettings.getInstance(context).useMockLocationProvider()) {
            locationApi = new LocationApiMock();
        } else {
            locationApi = new LocationApiImpl(context);
        }
    }

    public void startCall(@NonNull LocationApiCallback callback, long maxAge) {
        // The callback and maxAge pass through unchanged; the mock implementation ignores maxAge.
        locationApi.updateLocation(callback, maxAge);
    }

    public void updateLocationProvider(LocationApiChangedEvent.ProviderType providerType) {
        Timber.v(false, "updateLocationProvider() | type == %s", providerType);
        switch (providerType) {
            case MOCK_API:
                locationApi = new LocationApiMock();
                break;
            case FUSED_API:
                locationApi = new LocationApiImpl(context);
                break;
            default:
                Timber.v(false, "updateLocationProvider() | unkown type (%s), fallback to LocationApiImpl", providerType);
                locationApi = new LocationApiImpl(context);
                break;
        }
    }
}
