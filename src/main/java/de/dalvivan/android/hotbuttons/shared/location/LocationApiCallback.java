/*
 * Receives the outcome of a location request: a location or an error type.
 */
package de.dalvivan.android.hotbuttons.shared.location;

import android.location.Location;

public interface LocationApiCallback {

    void onLocationFound(Location location);
    void onNoLocationFound(LocationErrorType errorType);
}
