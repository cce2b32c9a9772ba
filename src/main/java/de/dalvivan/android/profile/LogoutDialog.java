/*
 * Builds a logout confirmation dialog and shows it at once. Only the positive button logs out
 * through the authentication controller; the negative button just closes the dialog.
 */
package de.dalvivan.android.profile;

import android.content.Context;
import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;

import de.dalvivan.android.R;
import de.dalvivan.android.network.oauth.AuthenticationController;

public class LogoutDialog {
  /**
   * The context supplies the strings and must be able to show a dialog window, such as an
   * Activity.
   */
  public static void show(final Context context) {
    AlertDialog.Builder builder = new AlertDialog.Builder(context);
    builder
        .setTitle(context.getString(R.string.profile_dialog_title))
        .setMessage(context.getString(R.string.profile_dialog_message))
        .setPositiveButton(context.getString(R.string.profile_dialog_positive),
            new DialogInterface.OnClickListener() {
              @Override
              public void onClick(DialogInterface dialog, int which) {
                // The dialog is closed first; logout then runs on the controller singleton.
                dialog.dismiss();
                AuthenticationController.getInstance().logout();
              }
            })
        .setNegativeButton(context.getString(R.string.profile_dialog_negative),
            new DialogInterface.OnClickListener() {
              @Override
              public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
              }
            })
        .show();
  }
}
