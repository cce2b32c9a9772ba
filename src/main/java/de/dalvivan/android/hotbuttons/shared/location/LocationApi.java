/*
 * Abstracts a location request that reports to a callback, with a maxAge in milliseconds.
 */
package de.dalvivan.android.hotbuttons.shared.location;

public interface LocationApi {

    void updateLocation(LocationApiCallback callback, long maxAge);


}
