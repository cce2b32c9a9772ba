/*
 * Reports exceptions to Firebase Crashlytics, gated on the user's consent. init reads the consent
 * setting, turns Crashlytics collection on or off, sets the Android id as user id, and sets the
 * static flag that logAndSend and send check. The logAndSend overloads log through Timber and then
 * send. Messages passed as strings get their top stack frame removed first. sendIfNotIO filters
 * out IOExceptions.
 */
package de.dalvivan.android.utils;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

import de.dalvivan.android.Application;
import de.dalvivan.android.settings.user.UserSettings;

import java.io.IOException;

public class ExceptionUtils {

    /**
     * False until init succeeds with consent. While false, logAndSend and send do nothing.
     */
    private static boolean crashlyticsEnabled;

    public static void init(Application application) {
        boolean isTrackingViaAnalyticsAndIvwEnabled = UserSettings.getInstance().isUserCentricsCrashlyticsEnabled(application);

        if(isTrackingViaAnalyticsAndIvwEnabled) {
            try {
                FirebaseCrashlytics.getInstance().setCrashlyticsCollectionEnabled(true);

                String androidId = UserSettings.getInstance().getAndroidId(application);
                if (androidId != null) {
                    FirebaseCrashlytics.getInstance().setUserId(androidId);
                }

                // Set only after collection is enabled and the user id is applied. If either
                // throws, the flag keeps its previous value.
                crashlyticsEnabled = true;

            } catch (Exception ignore) {
            }
        }
        else {
            crashlyticsEnabled = false;
            FirebaseCrashlytics.getInstance().setCrashlyticsCollectionEnabled(false);
            Timber.w(ConstantsLog.UTILS, "init() | isTrackingViaAnalyticsAndIvwEnabled == false");
        }
    }

    public static void trackNullContextException() {
        logAndSend(new Exception("nullContent"));
    }

    public static void logAndSend(String message) {
        // The exception is created inside this method, so cleaning drops this frame and the report
        // starts at the caller.
        logAndSend(new Exception(message), true);
    }

    public static void logAndSend(Throwable exception) {
        logAndSend(exception, false);
    }

    public static void logAndSend(Throwable exception, boolean cleanStackTrace) {
        if(! crashlyticsEnabled) return;

        Timber.e(exception, "logAndSend");
        if (cleanStackTrace) {
            send(cleanException(exception));

        } else{
            send(exception);
        }
    }

    public static void sendIfNotIO(Throwable exception) {
        // IO exceptions are not sent
        if (exception instanceof IOException) return;

        send(exception);
    }

    public static void send(Throwable exception) {
        if (! crashlyticsEnabled) return;

        try {
            FirebaseCrashlytics.getInstance().recordException(exception);
        } catch (Exception ignored) {
        }
    }

    private static Throwable cleanException(Throwable exception) {
        try {
            StackTraceElement[] tmp = exception.getStackTrace();

            // cancel if we've got a null stacktrace or if there isn't enough to cleanse.
            if (tmp == null || tmp.length < 2) return exception;

            // drop the topmost stack frame
            int i = 1;
            // Copies frames from index 1 onward, e.g. a 5-frame trace becomes the 4 frames at
            // indices 1 to 4.
            StackTraceElement[] result = new StackTraceElement[tmp.length - i];
            System.arraycopy(tmp, i, result, 0, tmp.length - i);

            exception.setStackTrace(result);

        } catch (Throwable ignored) {
            // either return the exception we got, or the now cleared stacktrace
        }

        return exception;
    }

}
