/*
 * Helpers for the location permissions and a push opt-in dialog. An explanatory dialog can lead to
 * requestLocationPermission. The activity then hands the system result to
 * onRequestPermissionsResult, which sorts each permission into granted, denied or never-ask and
 * reports one outcome to a LocationPermissionCallback. The push opt-in dialog writes its choice
 * and a seen flag to UserSettings.
 */
package de.dalvivan.android.utils.permissions;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;

import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;

import de.dalvivan.android.R;
import de.dalvivan.android.settings.user.UserSettings;
import de.dalvivan.android.utils.ExceptionUtils;
import de.dalvivan.android.utils.Timber;
import de.dalvivan.android.utils.location.LocationPermissionCallback;

public class PermissionUtils {

    /**
     * Passed to requestPermissions, so the system result delivered to the activity carries this
     * code.
     */
    private static final  int REQUEST_CODE_PERMISSIONS = 42;

    private static final String PERMISSION_LOCATION_FINE = Manifest.permission.ACCESS_FINE_LOCATION;
    private static final String PERMISSION_LOCATION_COARSE = Manifest.permission.ACCESS_COARSE_LOCATION;
    /**
     * Fine and coarse are always requested together.
     */
    private static final String[] PERMISSIONS_LOCATION = {PERMISSION_LOCATION_FINE, PERMISSION_LOCATION_COARSE};


    /**
     * Show the permission dialog.
     *
     * @param activity to use
     */
    public static void requestLocationPermission(final Activity activity) {
        ActivityCompat.requestPermissions(activity, PERMISSIONS_LOCATION, REQUEST_CODE_PERMISSIONS);
    }

    /**
     * Uses request permission on click.
     * Informs user on cancel.
     *
     * @param activity which created the dialog
     * @return the created permission dialog
     */
    public static AlertDialog createBoardingLocationDialog(final Activity activity) {
        final AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle(R.string.permission_dialog_title);
        builder.setMessage(R.string.permission_dialog_content);

        builder.setPositiveButton(R.string.permission_dialog_ok, (dialog, which) -> {
            Timber.v(false, "onPositiveButtonPressInAlertDialog()");
            // Pressing OK starts the system request; the outcome arrives later through the
            // activity's result callback.
            requestLocationPermission(activity);
        });

        builder.setNegativeButton(R.string.permission_dialog_cancel, (dialog, which) -> {
            // Cancel only logs, and no callback is informed.
            Timber.v(false, "onNegativeButtonPressInAlertDialog()");
        });

        return builder.create();
    }

    /**
     * Check permission needed for location aware.
     *
     * @param context to have perission
     * @return true if both location permissions are allowed, else false
     */
    public static boolean hasGrantedLocationPermission(Context context) {
        boolean permissionLocationFine = ActivityCompat.checkSelfPermission(context, PERMISSION_LOCATION_FINE) == PackageManager.PERMISSION_GRANTED;
        boolean permissionLocationCoarse = ActivityCompat.checkSelfPermission(context, PERMISSION_LOCATION_COARSE) == PackageManager.PERMISSION_GRANTED;

        if (!permissionLocationFine) { Timber.v(false, "permissionLocationFine == false"); }
        if (!permissionLocationCoarse) { Timber.v(false, "permissionLocationCoarse == false"); }

        // Both must be granted; fine alone or coarse alone gives false.
        boolean hasLocationPermission = (permissionLocationCoarse && permissionLocationFine);

        Timber.d(false, "hasGrantedLocationPermission() == %s", hasLocationPermission);
        return hasLocationPermission;
    }

    /**
     * Evaluates the permission result.
     *
     * Potentially never ask again
     * ...in that case nothing to do about it!
     *
     * @param permissions given from the permission result
     * @param grantResults given from the permission result
     * @param callback to report back result
     * @param activity used to check the permission states
     */
    public static void onRequestPermissionsResult(final String[] permissions, int[] grantResults, final LocationPermissionCallback callback, final Activity activity) {
        // If request is cancelled, the result arrays are empty.
        if (grantResults.length < 1) {
            // Execution continues past this block, so the loop and the dispatch below still run
            // over permissions.
            Timber.w(false, "grantResults.length < 1");

            // if not null
            if (callback != null) {
                callback.onPermissionsNotGranted();
            }
        }

        // Each permission falls into exactly one of these three counters.
        int deniedCount = 0;
        int grantedCount = 0;
        int neverAskCount = 0;

        for (String permission : permissions) {

            // A true rationale flag means the permission was refused but may be asked again. A
            // permission that is neither rationale-worthy nor granted is counted as never-ask.
            if (ActivityCompat.shouldShowRequestPermissionRationale(activity, permission)) {
                Timber.e("denied: %s", permission);
                deniedCount++;
            } else if (ActivityCompat.checkSelfPermission(activity, permission) == PackageManager.PERMISSION_GRANTED) {
                Timber.i(false, "allowed: %s", permission);
                grantedCount++;
            } else {
                Timber.e("never ask again: %s", permission);
                neverAskCount++;
            }
        }

        // Priority is never-ask, then denied, then granted. For example, fine granted and coarse
        // never-ask gives one never-ask, so onNeverShowAgain is called.
        if (callback == null) {
            Timber.v(false, "callback is NULL, nothing to do with permission results");
        } else if (neverAskCount > 0) {
            Timber.d(false, "calling onNeverAskGain()");
            callback.onNeverShowAgain();
        } else if (deniedCount > 0) {
            Timber.d(false, "calling onDenied()");
            callback.onPermissionsNotGranted();
        } else if (grantedCount > 0) {
            Timber.d(false, "calling onGranted()");
            callback.onPermissionsGranted();
        } else {
            // Reached when all counters are zero, for example with an empty permissions array.
            ExceptionUtils.logAndSend("Unclear permission result: " + neverAskCount + "|" + grantedCount + "|" + grantedCount );
        }
    }

    public static void buildAndShowPushOptInDialog(final Context context, boolean forceShow) {
        // Without usercentrics consent, it returns before the seen flag at the end is written.
        if (!UserSettings.getInstance().isUserCentricsAccengageEnabled(context)) {
            Timber.v(false, "buildAndShow() | opt in dialog will not shown because usercentrics consent not given");
            return;
        }

        // forceShow bypasses the seen flag; the consent check above is never bypassed.
        if (!forceShow && UserSettings.getInstance().hasSeenOptInEditorial(context)) {
            Timber.v(false, "buildAndShow() | opt in dialog already seen, don't show");
        } else {
            Timber.v(false, "buildAndShow() | already opted in, ask once again");

            new android.app.AlertDialog.Builder(context)
                    .setTitle(R.string.dialog_push_editorial_optin_title)
                    .setMessage(R.string.dialog_push_editorial_optin_message)
                    .setPositiveButton(R.string.dialog_push_editorial_optin_positive, (dialog, which) -> {
                        // Accepting enables all three push categories together.
                        UserSettings.getInstance().setPushEnabledEditorial(context, true);
                        UserSettings.getInstance().setPushEnabledCampaign(context, true);
                        UserSettings.getInstance().setPushEnabledNews(context, true);
                    }).setNegativeButton(R.string.dialog_push_editorial_optin_negative, (dialog, which) -> {
                        // Declining disables all three together.
                        UserSettings.getInstance().setPushEnabledEditorial(context, false);
                        UserSettings.getInstance().setPushEnabledCampaign(context, false);
                        UserSettings.getInstance().setPushEnabledNews(context, false);
                    })
                    .show();
        }

        // Runs whether or not the dialog was shown. Because show() returns before the user picks a
        // button, this runs before either handler.
        UserSettings.getInstance().hasSeenOptInEditorial(context, true);
    }
}
