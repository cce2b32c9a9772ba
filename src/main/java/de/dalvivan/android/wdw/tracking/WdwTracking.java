package de.dalvivan.android.wdw.tracking;

import android.content.Context;

import de.dalvivan.android.tracking.Screen;
import de.dalvivan.android.wdw.sdk.WdwWarning;

public interface WdwTracking {

    /**
     * Track a mapping of an WdwWarningType to a tracking event label
     *
     * @param wdwWarningType the warning that was seen, not null
     */
    void trackReceived(WdwWarning wdwWarningType);


    /**
     * Track a mapping between a warning and a possible action triggered on this warning at the notification.
     *
     * @param wdwWarningType the warning that was the cause of the action triggered, not null
     * @param action         the action that was taken, not null
     */
    void trackWarningNotification(WdwWarning wdwWarningType, WdwWarningNotificationAction action);

    /**
     * Track a mapping between a warning and a possible action triggered on this warning at a warning screen (fullscreen).
     *
     * @param wdwWarningType the warning that was the cause of the action triggered, not null
     * @param action         the action that was taken, not null
     */
    void trackWarningFullscreen(WdwWarning wdwWarningType, WdwWarningFullscreenAction action);

    /**
     * A null label means the action is logged but not sent to analytics; CANCELLED and DISMISSED
     * share one label and so cannot be told apart there.
     */
    enum WdwWarningNotificationAction {
        CREATED(null),
        CANCELLED("discarded"),
        DISMISSED("discarded");

        public final String trackingLabel;

        WdwWarningNotificationAction(String trackingLabel) {
            this.trackingLabel = trackingLabel;
        }
    }

    enum WdwWarningFullscreenAction {
        SHOWN_DIRECTLY("show_directly"),
        STARTED_BY_NOTIFICATION("notification");

        public final String trackingLabel;

        WdwWarningFullscreenAction(String trackingLabel) {
            this.trackingLabel = trackingLabel;
        }
    }

    void termsCheckChanged(boolean checked);

    void tapAgbViewLink();

    void tapAgbAcceptButton();

    void onActivate();

    /**
     * activeTime is in milliseconds and is reported in whole seconds.
     */
    void onDeactivate(long activeTime);

    void onError(com.bosch.wdw.Error error);

    /**
     * Each page maps to the Screen sent in view tracking.
     */
    enum PageIdentifier {
        SELF_FIRST(Screen.WDW_SELF_FIRST),
        SELF_SECOND(Screen.WDW_SELF_SECOND),
        OTHER_FIRST(Screen.WDW_OTHER_FIRST),
        OTHER_SECOND(Screen.WDW_OTHER_SECOND);

        public final Screen trackingLabel;

        PageIdentifier(Screen trackingLabel) {
            this.trackingLabel = trackingLabel;
        }
    }

    /**
     * The context must be an Activity, otherwise no view is tracked and an error is reported.
     */
    void trackPageView(Context context, PageIdentifier title);

}
