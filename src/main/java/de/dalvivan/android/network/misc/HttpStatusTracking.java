/*
 * Maps an HTTP status code to a fixed tracking action name and reports it, together with a
 * category and label, to the Tracking singleton.
 */
package de.dalvivan.android.network.misc;

import de.dalvivan.android.utils.ErrorCodes;
import de.dalvivan.android.tracking.Tracking;
import de.dalvivan.android.utils.Timber;

public class HttpStatusTracking {
    public static void trackHttpStatus(String category, int status, String label) {
        Timber.v(false, "trackHttpStatus() | category = %s, statusCode = %d, label = %s", category, status, label);
        // Each of the six checked codes gets its own action name; any status matching none of them
        // falls through to http_status_other.
        String actionName;
        if (status == ErrorCodes.BAD_REQUEST) {
            actionName = "http_status_400";
        } else if (status == ErrorCodes.FORBIDDEN) {
            actionName = "http_status_403";
        } else if (status == ErrorCodes.NOT_FOUND) {
            actionName = "http_status_404";
        } else if (status == 500) {
            actionName = "http_status_500";
        } else if (status == 503) {
            actionName = "http_status_503";
        } else if (status == ErrorCodes.NETWORK_AUTH_REQUIRED) {
            actionName = "http_status_511";
        } else {
            actionName = "http_status_other";
        }

        // The label is passed as the URL argument; callers in this code pass the request URL.
        Tracking.getInstance().trackEventWithUrl(category, actionName, label);
    }
}
