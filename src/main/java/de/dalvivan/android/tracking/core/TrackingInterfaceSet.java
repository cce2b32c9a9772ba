/*
 * Sends every tracking call on to a list of TrackingInterface backends, so the app can call one
 * object and reach all of them. The set is itself an ArrayList, so backends are added and removed
 * with list methods and receive calls in insertion order. Each backend call is wrapped on its own,
 * so an exception from one is passed to ExceptionUtils.logAndSend and the remaining backends still
 * receive the call. With an empty list, each method only writes its debug log, if it has one.
 */
package de.dalvivan.android.tracking.core;

import android.app.Activity;
import android.content.Context;

import de.dalvivan.android.channels.Channel;
import de.dalvivan.android.tracking.Screen;
import de.dalvivan.android.utils.ExceptionUtils;
import de.dalvivan.android.utils.Timber;

import java.util.ArrayList;

/**
 * ArrayList allows duplicates, so a backend added twice receives every call twice. A null element
 * throws inside the try and is reported like any other failure.
 */
public class TrackingInterfaceSet extends ArrayList<TrackingInterface> implements TrackingInterface {

    private final Context context;

    public TrackingInterfaceSet(Context context) {
        this.context = context;
    }

    public void trackScreenView(Activity activity, Screen screen, String eventName) {
        for (TrackingInterface trackingInterface : this) {
            try {
                trackingInterface.trackScreenView(activity, screen, eventName);
            } catch (Exception ex) {
                ExceptionUtils.logAndSend(ex);
            }
        }
    }

    public void trackEvent(String category, String action, String label) {
        // The event is logged once here, before dispatch, so the message appears even when no
        // backends are registered.
        Timber.d(false, "trackEvent() %s | %s | %s", category, action, label);

        for (TrackingInterface trackingInterface : this) {
            try {
                trackingInterface.trackEvent(category, action, label);
            } catch (Exception ex) {
                ExceptionUtils.logAndSend(ex);
            }
        }
    }

    public void trackEvent(String category, String action, String label, Long value) {
        Timber.d(false, "trackEvent() %s | %s | %s | %d", category, action, label, value);

        for (TrackingInterface trackingInterface : this) {
            try {
                trackingInterface.trackEvent(category, action, label, value);
            } catch (Exception ex) {
                ExceptionUtils.logAndSend(ex);
            }
        }
    }

    public void trackEvent(String category, String action) {
        Timber.d(false, "trackEvent() %s | %s | NO_LABEL", category, action);

        for (TrackingInterface trackingInterface : this) {
            try {
                trackingInterface.trackEvent(category, action);
            } catch (Exception ex) {
                ExceptionUtils.logAndSend(ex);
            }
        }
    }

    public void trackEventWithUrl(String category, String action, String url) {
        Timber.d(false, "trackEventWithUrl() %s | %s | url = %s", category, action, url);

        for (TrackingInterface trackingInterface : this) {
            try {
                trackingInterface.trackEventWithUrl(category, action, url);
            } catch (Exception ex) {
                ExceptionUtils.logAndSend(ex);
            }
        }
    }

    @Override
    public void trackEventWithLabelInEventName(String category, String action, String label) {
        // The label is passed through unchanged; whether it ends up in the event name is decided
        // by each backend.
        Timber.d(false, "trackEventWithLabelInEventName() %s | %s | url = %s", category, action, label);

        for (TrackingInterface trackingInterface : this) {
            try {
                trackingInterface.trackEventWithLabelInEventName(category, action, label);
            } catch (Exception ex) {
                ExceptionUtils.logAndSend(ex);
            }
        }
    }

    /**
     * Channel changes, like screen views and debug events, are passed on without a log line of
     * their own.
     */
    public void trackChannelChange(Channel track) {
        for (TrackingInterface trackingInterface : this) {
            try {
                trackingInterface.trackChannelChange(track);
            } catch (Exception ex) {
                ExceptionUtils.logAndSend(ex);
            }
        }
    }

    @Override
    public void trackDebugEvent(String category, String action) {
        // Both debug overloads only forward the call, so any filtering of debug events is left to
        // the backends.
        for (TrackingInterface trackingInterface : this) {
            try {
                trackingInterface.trackDebugEvent(category, action);
            } catch (Exception ex) {
                ExceptionUtils.logAndSend(ex);
            }
        }
    }

    @Override
    public void trackDebugEvent(String info) {
        for (TrackingInterface trackingInterface : this) {
            try {
                trackingInterface.trackDebugEvent(info);
            } catch (Exception ex) {
                ExceptionUtils.logAndSend(ex);
            }
        }
    }
}
