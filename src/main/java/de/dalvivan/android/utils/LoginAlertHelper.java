/*
 * Builds and shows login-prompt dialogs for favorites, weather and traffic. All three start from
 * the builder returned by create. It sets the title, the message, a positive button that dismisses
 * and opens OAuthActivity, and a negative button that only dismisses. The favorites variant
 * replaces that positive button so it can first toggle the given song's like. Every public method
 * returns the dialog already shown.
 */
package de.dalvivan.android.utils;

import android.content.Context;
import android.content.DialogInterface;

import androidx.annotation.StringRes;
import androidx.appcompat.app.AlertDialog;

import de.dalvivan.android.R;
import de.dalvivan.android.network.oauth.OAuthActivity;
import de.dalvivan.android.songs.Song;
import de.dalvivan.android.tracking.TrackingSource;

public class LoginAlertHelper {
    public static AlertDialog createAndShowFavorites(Context context, final Song songToToggle, final TrackingSource trackingSource) {
        AlertDialog.Builder builder = create(context, R.string.favorites_login_required_title, R.string.favorites_login_required_content);
        // Setting the positive button again replaces the one set in create, since a builder keeps
        // only one positive button.
        builder.setPositiveButton(R.string.favorites_login_required_positive, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                // The like is toggled only when both arguments are given; the context-only
                // overload passes nulls and so only opens the login.
                if (songToToggle != null && trackingSource != null) {
                    songToToggle.toggleLike(trackingSource);
                }
                OAuthActivity.start(context);
                dialog.dismiss();
            }
        });
        return builder.show();
    }

    public static AlertDialog createAndShowFavorites(Context context) {
        return createAndShowFavorites(context, null, null);
    }

    public static AlertDialog createAndShowWeather(Context context) {
        return create(context, R.string.hotbutton_weather_login_title, R.string.hotbutton_weather_login_message).show();
    }

    public static AlertDialog createAndShowTraffic(Context context) {
        return create(context, R.string.hotbutton_traffic_login_title, R.string.hotbutton_traffic_login_message).show();
    }

    /**
     * The context is final because the anonymous listener captures it to start the login activity.
     */
    private static AlertDialog.Builder create(final Context context, @StringRes int titleRes, @StringRes int messageRes) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(titleRes);
        builder.setMessage(messageRes);
        builder.setPositiveButton(R.string.favorites_login_required_positive, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                OAuthActivity.start(context);
                dialog.dismiss();
            }
        });
        builder.setNegativeButton(R.string.favorites_login_required_negative, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        return builder;
    }
}
