/*
 * Builds and shows a login-required alert in two forms, both starting from a shared builder that
 * sets a title, a message and a negative button that just dismisses. In one form the positive
 * button toggles the like on a given song, tagged with a tracking source. In the other the title
 * is replaced and the positive button opens OAuthActivity.
 */
package de.dalvivan.android.favorites;

import android.content.Context;
import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;

import de.dalvivan.android.R;
import de.dalvivan.android.network.oauth.OAuthActivity;
import de.dalvivan.android.songs.Song;
import de.dalvivan.android.tracking.TrackingSource;

public class LikeLoginAlertHelper {

  private static AlertDialog.Builder getBaseBuilder(final Context context) {
    AlertDialog.Builder alertDialog = new AlertDialog.Builder(context);

    alertDialog.setTitle(R.string.favorites_login_required_title);
    alertDialog.setMessage(R.string.favorites_login_required_content);

    alertDialog.setNegativeButton(R.string.favorites_login_required_negative, new DialogInterface.OnClickListener() {
      @Override
      public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
      }
    });

    return alertDialog;

  }

  public static AlertDialog createAndShow(final Context context, final Song songToToggle, final TrackingSource trackingSource) {
    AlertDialog.Builder alertDialog = getBaseBuilder(context);

    alertDialog.setPositiveButton(R.string.favorites_login_required_positive, new DialogInterface.OnClickListener() {
      @Override
      public void onClick(DialogInterface dialog, int which) {
        // The song's like is toggled directly from this button, with the given tracking source
        // passed along.
        songToToggle.toggleLike(trackingSource);
        dialog.dismiss();
      }
    });

    // show() both creates and displays the dialog and returns it, so callers can dismiss it later.
    return alertDialog.show();
  }

  public static AlertDialog createAndShow(final Context context) {
    AlertDialog.Builder alertDialog = getBaseBuilder(context);

    // The builder keeps the last title set, so this replaces the base title.
    alertDialog.setTitle(R.string.favorites_login_required_from_nav_title);

    alertDialog.setPositiveButton(R.string.favorites_login_required_positive, new DialogInterface.OnClickListener() {
      @Override
      public void onClick(DialogInterface dialog, int which) {
        OAuthActivity.start(context);
        dialog.dismiss();
      }
    });

    return alertDialog.show();
  }
}
