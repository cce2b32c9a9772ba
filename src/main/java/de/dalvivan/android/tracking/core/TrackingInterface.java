/*
 * Declares the calls every tracking backend accepts: screen views, events with an optional label,
 * value or URL, channel changes and debug events. Callers can send the same calls to one backend
 * or to a composite of several.
 */
package de.dalvivan.android.tracking.core;

import android.app.Activity;

import de.dalvivan.android.channels.Channel;
import de.dalvivan.android.tracking.Screen;

public interface TrackingInterface {

    void trackScreenView(Activity activity, Screen screen, String eventName);

    void trackEvent(String category, String action, String label);

    void trackEvent(String category, String action, String label, Long value);

    void trackEvent(String category, String action);

    void trackEventWithUrl(String category, String action, String url);

    void trackEventWithLabelInEventName(String category, String action, String label);

    void trackChannelChange(Channel channel);

    void trackDebugEvent(String eventText, String label);

    void trackDebugEvent(String eventText);
}
