/*
 * Builds and shows a dialog explaining why WDW cannot start, with a button that opens the matching
 * system settings screen. The message is chosen from the three flags. Disabled location services
 * override every other case and also switch the button text and target from the app details page
 * to the location settings page.
 */
package de.dalvivan.android.wdw.views;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

import de.dalvivan.android.R;

public class WdwPermissionAlertDialog {

    public static void buildAndShow(Context context, boolean hasLocationPermission, boolean hasNotificationsEnabled, boolean locationServicesEnabled) {

        Intent intent = new Intent();
        intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        Uri uri = Uri.fromParts("package", context.getPackageName(), null);
        intent.setData(uri);

        // Example: permission granted, notifications off and services on give the missing-notify
        // text with the app settings button, and any call with services off ends with the
        // geo-disabled text. The default also remains when both permissions are granted, but the
        // caller only gets there when services are off, which replaces it.
        int messageText = R.string.wdw_permissions_content_missing_both;
        int positiveButtonText = R.string.wdw_permissions_button_go_to_app_setting;
        if (hasLocationPermission && !hasNotificationsEnabled) {
            messageText = R.string.wdw_permissions_content_missing_notify;
        }
        if (hasNotificationsEnabled && !hasLocationPermission) {
            messageText = R.string.wdw_permissions_content_missing_geo;
        }
        if (!locationServicesEnabled) {
            messageText = R.string.wdw_permissions_content_geo_disabled;
            positiveButtonText = R.string.wdw_permissions_button_go_to_android_setting;
            intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
        }

        // The copy exists because the lambda can only capture an effectively final variable, and
        // intent may have been reassigned above.
        Intent finalIntent = intent;
        new AlertDialog.Builder(context)
                .setPositiveButton(positiveButtonText, (dialog, which) -> context.startActivity(finalIntent))
                .setNegativeButton(R.string.wdw_permissions_button_cancel, (dialog, which) -> dialog.dismiss())
                .setTitle(R.string.wdw_permissions_title)
                .setMessage(messageText)
                .show();
    }
}
