/*
 * Turns feature events into analytics events under the category "wrongwaydriver" and, for some of
 * them, into WdwStatistics counters. Every method first checks a user setting read through
 * UserSettings and returns early when it is off. Warning types map to the actions "warning_self"
 * and "warning_other". The notification or fullscreen action supplies the label. Page views need
 * an Activity context; any other context is reported instead of tracked.
 */
package de.dalvivan.android.wdw.tracking;

import android.app.Activity;
import android.content.Context;

import de.dalvivan.android.settings.user.UserSettings;
import de.dalvivan.android.tracking.Tracking;
import de.dalvivan.android.utils.ExceptionUtils;
import de.dalvivan.android.utils.Timber;
import de.dalvivan.android.wdw.sdk.WdwWarning;
import de.dalvivan.android.wdw.statistics.WdwStatistics;

/**
 * Tracking for the Bosch WDW Sdk
 */
public class WdwTrackingImplementation implements WdwTracking {

    private final String TRACKING_CATEGORY = "wrongwaydriver";
    private final Tracking tracking;
    private final Context context;
    private final WdwStatistics statistics;

    public WdwTrackingImplementation(Context context, WdwStatistics statistics) {
        this.context = context.getApplicationContext();
        this.statistics = statistics;
        tracking = Tracking.getInstance();
    }


    @Override
    public void trackReceived(WdwWarning type) {
        // The gate comes first in every method, so when it is off no analytics event is sent and
        // no statistics counter moves.
        if (!UserSettings.getInstance().isUserCentricsBoschWDWEnabled(context)) return;
        tracking.trackEvent(TRACKING_CATEGORY, getTrackingAction(type.getType()), "received");
    }

    @Override
    public void trackWarningNotification(WdwWarning wdwWarningType, WdwWarningNotificationAction action) {
        if (!UserSettings.getInstance().isUserCentricsBoschWDWEnabled(context)) return;
        String toastMessage = wdwWarningType + "| " + action;
        showToastIfEnabled(toastMessage);

        String trackingAction = WdwTrackingImplementation.getTrackingAction(wdwWarningType.getType());
        // CREATED carries a null label, so a new notification is only logged; CANCELLED and
        // DISMISSED both send "discarded" and cannot be told apart in analytics.
        if (action.trackingLabel != null) {
            tracking.trackEvent(TRACKING_CATEGORY, trackingAction, action.trackingLabel);
        } else {
            Timber.v(false, "Not tracking to analytics: " + wdwWarningType + " | " + action);
        }
    }

    @Override
    public void trackWarningFullscreen(WdwWarning wdwWarningType, WdwWarningFullscreenAction action) {
        if (!UserSettings.getInstance().isUserCentricsBoschWDWEnabled(context)) return;
        String toastMessage = wdwWarningType + "| " + action;
        showToastIfEnabled(toastMessage);

        // Counts fullscreen views locally in addition to the analytics event; SHOWN_DIRECTLY later
        // sends "show_directly", STARTED_BY_NOTIFICATION sends "notification".
        switch (action) {
            case SHOWN_DIRECTLY:
                statistics.inc(WdwStatistics.Counter.FullscreenDirect);
                break;
            case STARTED_BY_NOTIFICATION:
                statistics.inc(WdwStatistics.Counter.FullscreenByNotify);
                break;
        }

        String trackingAction = WdwTrackingImplementation.getTrackingAction(wdwWarningType.getType());
        // Both fullscreen constants have a label, so the else branch is taken only for a constant
        // added without one.
        if (action.trackingLabel != null) {
            tracking.trackEvent(TRACKING_CATEGORY, trackingAction, action.trackingLabel);
        } else {
            Timber.v(false, "Not tracking to analytics: " + wdwWarningType + " | " + action);
        }
    }

    /**
     * An unmapped type is reported and still yields a usable action string, UNMAPPED_TYPE_
     * followed by the type's string form, instead of throwing.
     */
    private static String getTrackingAction(WdwWarning.Type type) {
        switch (type) {
            case SELF:
                return "warning_self";
            case OTHER:
                return "warning_other";
            default:
                ExceptionUtils.logAndSend("Missed case" + type);
                return "UNMAPPED_TYPE_" + type;
        }
    }

    public void termsCheckChanged(boolean checked) {
        if (!UserSettings.getInstance().isUserCentricsBoschWDWEnabled(context)) return;
        showToastIfEnabled("termsCheckChanged to " + checked);

        // Checking and unchecking are separate actions, "check_terms" and "uncheck_terms", sent
        // without a label.
        if (checked) {
            tracking.trackEvent(TRACKING_CATEGORY, "check_terms");
        } else {
            tracking.trackEvent(TRACKING_CATEGORY, "uncheck_terms");
        }
    }

    public void tapAgbViewLink() {
        if (!UserSettings.getInstance().isUserCentricsBoschWDWEnabled(context)) return;
        showToastIfEnabled("tapAgbViewLink()");
        tracking.trackEvent(TRACKING_CATEGORY, "show_terms");
    }

    public void tapAgbAcceptButton() {
        if (!UserSettings.getInstance().isUserCentricsBoschWDWEnabled(context)) return;
        showToastIfEnabled("tapAgbAcceptButton()");
        tracking.trackEvent(TRACKING_CATEGORY, "accept_terms");
    }

    public void onActivate() {
        if (!UserSettings.getInstance().isUserCentricsBoschWDWEnabled(context)) return;
        showToastIfEnabled("onActivate()");
        statistics.inc(WdwStatistics.Counter.SdkActivated);
        tracking.trackEvent(TRACKING_CATEGORY, "activate");
    }

    public void onDeactivate(long activeTimeInMillis) {
        if (!UserSettings.getInstance().isUserCentricsBoschWDWEnabled(context)) return;
        showToastIfEnabled("onDeactivate() | " + activeTimeInMillis);
        statistics.inc(WdwStatistics.Counter.SdkDeactivated);
        // Truncating division to whole seconds: 90500 ms becomes 90, and anything under 1000 ms
        // becomes 0.
        int activeSeconds = (int) (activeTimeInMillis / 1000);
        tracking.trackEvent(TRACKING_CATEGORY, "deactivate", activeSeconds);
    }

    public void onError(com.bosch.wdw.Error error) {
        if (!UserSettings.getInstance().isUserCentricsBoschWDWEnabled(context)) return;
        showToastIfEnabled("onError() | " + error);
        statistics.inc(WdwStatistics.Counter.SdkErrorOccured);
        // Order: count the error, report it, persist it as the last error via statistics, then
        // send its name as the event label.
        ExceptionUtils.logAndSend("onErrorOccured() " + error.name());
        statistics.storeLastError(error);
        tracking.trackEvent(TRACKING_CATEGORY, "error", error.name());
    }

    private void showToastIfEnabled(final String message) {
    }

    @Override
    public void trackPageView(Context context, PageIdentifier title) {
        // The gate here uses the context passed in, not the stored application context.
        if (!UserSettings.getInstance().isUserCentricsBoschWDWEnabled(context)) return;
        String toastMessage = "trackPageView() | " + title;
        showToastIfEnabled(toastMessage);
        // trackView needs an Activity, so any other Context is reported and the view is not
        // tracked.
        if (context instanceof Activity) {
            tracking.trackView((Activity) context, title.trackingLabel, null);
        } else {
            ExceptionUtils.logAndSend("ViewTracking Error - View Context != Activity");
        }

    }
}
