/*
 * Timing constant for location queries: ten seconds in milliseconds.
 */
package de.dalvivan.android.hotbuttons.shared.location;

import android.text.format.DateUtils;

public interface LocationConstants {

    long MAX_DURATION_FOR_LOCATION_QUERY = 10 * DateUtils.SECOND_IN_MILLIS;

}
