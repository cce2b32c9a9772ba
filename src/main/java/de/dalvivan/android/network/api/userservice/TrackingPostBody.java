/*
 * Builds the body of a tracking POST from a platform key read from resources, an event type and an
 * event key. The constructor is private, so instances come only from the two factories. These fix
 * the event type to open or listen.
 */
package de.dalvivan.android.network.api.userservice;

import de.dalvivan.android.Application;
import de.dalvivan.android.R;

/**
 * post tracking body
 */
public class TrackingPostBody {

    private String platformkey;
    private String eventtype;
    private String eventkey;

    /**
     * Both factories read the platform key through Application.getApplication, so the Application
     * must be available when they are called.
     */
    public static TrackingPostBody createAppStartBody() {
        return create(Application.getApplication().getString(R.string.platform_key),
                "open",
                "android-4.15.0.969(930)");
    }

    /**
     * Stream start uses type listen and passes the caller's event key through unchanged.
     */
    public static TrackingPostBody createStreanStartBody(String eventKey) {
        return create(Application.getApplication().getString(R.string.platform_key),
                "listen",
                eventKey);
    }

    private static TrackingPostBody create(String platformKey,
                                           String eventType, String eventKey) {
        return new TrackingPostBody(platformKey, eventType, eventKey);
    }

    private TrackingPostBody(String platformkey, String eventtype, String eventkey) {
        this.platformkey = platformkey;
        this.eventtype = eventtype;
        this.eventkey = eventkey;
    }

    public String getPlatformkey() {
        return platformkey;
    }

    public String getEventtype() {
        return eventtype;
    }

    public String getEventkey() {
        return eventkey;
    }

    @Override
    public String toString() {
        // Puts one field per line, separated by newlines.
        return "platformkey = " + platformkey + "\neventtype = " + eventtype + "\neventkey = " + eventkey;
    }
}
