/*
 * Full-screen host for a warning. It injects settings, chooses the screen orientation, and creates
 * a WdwWarningController that builds the content from the intent. Later intents, back presses and
 * destruction are all passed on to that controller. buildIntent packs the warning and a
 * start-source flag. Because the intent is single-top, a new warning sent while this activity is
 * on top arrives through onNewIntent and replaces the content instead of stacking another copy.
 */
package de.dalvivan.android.wdw.warnings;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import de.dalvivan.android.R;
import de.dalvivan.android.dagger.DaggerSingleton;
import de.dalvivan.android.settings.debug.DeveloperSettings;
import de.dalvivan.android.wdw.sdk.WdwWarning;
import de.dalvivan.android.wdw.settings.WdwSettingsImplementation;

import javax.inject.Inject;

/**
 * shows warning full screen.
 */
public class WdwWarningActivity extends AppCompatActivity {

  @Inject
  WdwSettingsImplementation wdwSettings;

  private WdwWarningController controller;

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    DaggerSingleton.get(this).wdwComponent.inject(this);
    // Free rotation is allowed when the developer setting forces it or when a resource flag
    // declares landscape support. Otherwise the orientation is fixed and the sensor is ignored.
    if (DeveloperSettings.getInstance(this).isRotateAlways()) {
      setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_USER);
    } else if (getResources().getBoolean(R.bool.isLandscapeAvailable)) {
      setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_USER);
    } else {
      setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_NOSENSOR);
    }
    controller = new WdwWarningController(this);
    // The launch intent goes through the same path as later intents, so first display and
    // replacement behave the same way.
    controller.onNewIntent(getIntent());
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    // controller is only set in onCreate, so this relies on onCreate having completed.
    controller.onDestroy();
  }

  @Override
  public void onNewIntent(Intent intent) {
    controller.onNewIntent(intent);
  }

  /**
   * The default back behaviour is replaced completely. The controller sends the view back to page
   * one and the activity stays open.
   */
  @Override
  public void onBackPressed() {
    controller.onBackPressed();
  }

  public static Intent buildIntent(Context context, WdwWarning warning, boolean startedFrom) {
    Intent intent = new Intent(context, WdwWarningActivity.class);
    WdwWarningController.addArguments(intent, warning, startedFrom);

    // The new-task flag lets the activity be started from a context that is not an activity.
    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);

    return intent;
  }
}
