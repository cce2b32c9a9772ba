/*
 * Opens a mail app with a prefilled feedback message. If no app can handle it, a dialog offers to
 * open the system settings. The body is the feedback_content string with a block of device, app
 * and account details inserted. That block includes the Android id, the user uuid and, when logged
 * in, the access token. A developer setting can force the no-mail-client dialog for testing.
 */
package de.dalvivan.android.utils;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;

import de.dalvivan.android.R;
import de.dalvivan.android.network.oauth.AuthenticationController;
import de.dalvivan.android.settings.debug.DeveloperSettings;
import de.dalvivan.android.settings.user.UserSettings;

public class MailUtils {

    public static void createMailAndOpenMailClient(Context context) {
        // The dialog is forced only when the developer flag is on and
        // TimeValueUtils.secondsFromCurrentSystemTime() returns more than 30. In every other case
        // the normal path runs, even with the flag on.
        if (DeveloperSettings.getInstance(context).isFeedbackTestEnabled() && TimeValueUtils.secondsFromCurrentSystemTime() > 30) {
            Timber.w(false, "createMailAndOpenMailClient() | feedback test enabled in debug settings; no mail client found");
            handleNoMailClient(context);
            return;
        }
        String subject = context.getString(R.string.feedback_subject);
        String email = context.getString(R.string.feedback_address);
        // The built detail block fills the format argument of the feedback_content resource.
        String content = context.getString(R.string.feedback_content, createMailFeedbackContent(context));
        // content carries the access token, so it is not logged
        Timber.v(false, "createMailAndOpenMailClient() | email: %s, subject: %s", email, subject);
        // ACTION_SENDTO with a mailto URI is offered only to apps that handle mailto.
        // Uri.fromParts puts the address into the URI.
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.fromParts(
                "mailto", email, null));
        intent.putExtra(Intent.EXTRA_SUBJECT, subject);
        intent.putExtra(Intent.EXTRA_TEXT, content);
        try {
            // startActivity throws ActivityNotFoundException when no installed app accepts the
            // intent. That case is reported and leads to the same dialog as the forced test path.
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            ExceptionUtils.logAndSend("createMailAndOpenMailClient() | no mail client found");
            handleNoMailClient(context);
        }
    }

    private static void handleNoMailClient(final Context context) {
        // An AlertDialog needs a context that can show windows, normally an Activity. The positive
        // button opens Settings.ACTION_SETTINGS without dismissing first, and the negative button
        // only dismisses.
        new AlertDialog.Builder(context)
                .setTitle(R.string.feedback_error_title)
                .setMessage(R.string.feedback_error_message)
                .setNegativeButton(R.string.feedback_error_button_negative, (dialog, i) -> dialog.dismiss())
                .setPositiveButton(R.string.feedback_error_button_positive, (dialog, i) -> context.startActivity(new Intent(Settings.ACTION_SETTINGS)))
                .show();
    }

    private static String createMailFeedbackContent(Context context) {
        StringBuilder sb = new StringBuilder();

        // Each detail is written as its label, a space and its value on its own line. Blank lines
        // before and after separate the block from the text around it.
        sb.append("\n");
        sb.append("\n");
        sb.append(context.getString(R.string.feedback_content_label_device));
        sb.append(" ");
        sb.append(Build.MODEL);
        sb.append("\n");
        sb.append(context.getString(R.string.feedback_content_label_android_version));
        sb.append(" ");
        sb.append(Build.VERSION.SDK_INT);
        sb.append("\n");
        sb.append(context.getString(R.string.feedback_content_label_app_version));
        sb.append(" ");
        // The app version is a fixed literal here, not read from the installed package.
        sb.append("4.15.0.969");
        sb.append("\n");
        sb.append("\n");
        sb.append("\n");
        sb.append(context.getString(R.string.feedback_content_label_id));
        sb.append(" ");
        sb.append(UserSettings.getInstance().getAndroidId(context));
        sb.append("\n");
        sb.append(context.getString(R.string.feedback_content_label_userservice_id));
        sb.append(" ");
        // When logged out, the uuid line shows a label string, while the token line below shows
        // "-".
        if (AuthenticationController.getInstance().isLoggedIn()) {
            sb.append(AuthenticationController.getInstance().getUserUuid());
        } else {
            sb.append(context.getString(R.string.feedback_content_label_userservice_not_logged_in));
        }
        sb.append("\n");
        sb.append(context.getString(R.string.feedback_content_label_userservice_token));
        sb.append(" ");
        if (AuthenticationController.getInstance().isLoggedIn()) {
            sb.append(AuthenticationController.getInstance().getAccessToken());
        } else {
            sb.append("-");
        }
        sb.append("\n");
        sb.append(context.getString(R.string.feedback_content_label_stats));
        sb.append(" ");
        // getGeneralStats always returns "-", so the stats line always ends in "-".
        sb.append(getGeneralStats(context));
        sb.append("\n");
        sb.append("\n");

        return sb.toString();
    }

    private static String getGeneralStats(Context context) {
        return "-";
    }
}
