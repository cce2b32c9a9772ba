package de.dalvivan.android.wdw.warnings;

import android.content.Intent;
import android.os.CountDownTimer;

import androidx.annotation.LayoutRes;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import de.dalvivan.android.R;
import de.dalvivan.android.dagger.DaggerSingleton;
import de.dalvivan.android.utils.ExceptionUtils;
import de.dalvivan.android.utils.Timber;
import de.dalvivan.android.wdw.sdk.WdwWarning;
import de.dalvivan.android.wdw.settings.WdwSettingsImplementation;
import de.dalvivan.android.wdw.tracking.WdwTracking;
import de.dalvivan.android.wdw.warnings.sound.WdwWarningSoundPlayer;

import javax.inject.Inject;

/**
 * controls warning popup.
 */
public class WdwWarningController implements WarningView.Callback {

  private AppCompatActivity activity;

  @Inject
  WdwTracking tracking;
  @Inject
  WdwSettingsImplementation wdwSettings;
  @Inject
  WdwWarningSoundPlayer warningSoundPlayer;

  /**
   * The same keys are used to write the extras in addArguments and to read them in onNewIntent.
   */
  private static final String KEY_WDW_WARNTING_TYPE = "KEY_WDW_WARNTING_TYPE";
  private static final String KEY_WDW_STARTED_FROM = "KEY_WDW_STARTED_FROM";

  private CountDownTimer countDownTimer;
  private WdwWarning wdwWarning;
  private WarningView warningView;

  /**
   * The boolean is read back as the start-source flag: true is tracked as opened from a
   * notification, and false as shown directly.
   */
  static void addArguments(Intent intent, WdwWarning warning, boolean isBundle) {
    intent.putExtra(KEY_WDW_WARNTING_TYPE, warning);
    intent.putExtra(KEY_WDW_STARTED_FROM, isBundle);
  }

  /**
   * The warning must have been added through addArguments, because setWarning reads its type
   * straight away.
   */
  private static WdwWarning getWarning(Intent intent) {
    return intent.getParcelableExtra(KEY_WDW_WARNTING_TYPE);
  }

  WdwWarningController(AppCompatActivity activity) {
    this.activity = activity;
    DaggerSingleton.get(activity).wdwComponent.inject(this);
  }

  /**
   * @param intent new intent
   */
  void onNewIntent(Intent intent) {
    WdwWarning warning = getWarning(intent);
    setWarning(warning);

    // A missing extra reads as false and is tracked as shown directly.
    final boolean startedFrom = intent.getBooleanExtra(KEY_WDW_STARTED_FROM, false);
    if (startedFrom) {
      tracking.trackWarningFullscreen(warning, WdwTracking.WdwWarningFullscreenAction.STARTED_BY_NOTIFICATION);
    } else {
      tracking.trackWarningFullscreen(warning, WdwTracking.WdwWarningFullscreenAction.SHOWN_DIRECTLY);
    }

    // Cancelling the old timer means each new intent restarts the full countdown, instead of
    // leaving two timers that would each close the screen.
    if (countDownTimer != null) {
      countDownTimer.cancel();
    }
    final long autoDismissOffset = wdwSettings.getAutoDismissOffset();
    Timber.v(false, "onCreate() | start timer with %s ms duration", String.valueOf(autoDismissOffset));
    // The ticks every 1000 ms only log. For example, an offset of 30000 ms closes the screen about
    // 30 seconds after the most recent intent, whichever page is showing.
    countDownTimer = new CountDownTimer(autoDismissOffset, 1000) {
      @Override
      public void onTick(long millisUntilFinished) {
        Timber.v(false, "onTick()");
      }

      @Override
      public void onFinish() {
        Timber.v(false, "onTimerFinish()");
        onFinishButtonClick();
      }
    }.start();
  }

  private void setWarning(WdwWarning wdwWarning) {
    this.wdwWarning = wdwWarning;
    // Replacing the content view throws away any earlier WarningView, so each new warning starts
    // again on page one with a new switch delay.
    activity.setContentView(getLayout());
    bindWarningView(activity.findViewById(R.id.wdw_warning_view));
  }

  private
  @LayoutRes
  int getLayout() {
    // The warning type chooses between the two layouts. Any other type falls back to the
    // other-person layout.
    switch (wdwWarning.getType()) {
      case SELF:
        return R.layout.activity_wdw_warning_self;
      case OTHER:
        return R.layout.activity_wdw_warning_other;
      default:
        Timber.e("missed case: %d", wdwWarning.getType());
        return R.layout.activity_wdw_warning_other;
    }
  }

  /**
   * If the layout has no view with this id, the activity finishes, because nothing would be able
   * to close it by click.
   */
  private void bindWarningView(@Nullable WarningView warningView) {
    if (warningView == null) {
      Timber.e("bindWarningView() | warningView == null");
      activity.finish();
    } else {
      this.warningView = warningView;
      this.warningView.setCallback(this);
    }
  }

  @Override
  public void onFinishButtonClick() {
    // This is reached both from the final button click and from the timer. It finishes the
    // activity and removes its task as well.
    activity.finishAndRemoveTask();
  }

  /**
   * Back presses are passed to the view, which resets to page one. The activity itself is not
   * closed.
   */
  public void onBackPressed() {
    if (warningView != null) {
      warningView.onBackPressed();
    } else {
      ExceptionUtils.logAndSend("warningView == null");
    }
  }

  /**
   * Cancelling here stops the timer's onFinish from finishing an activity that has already been
   * destroyed. The sound player is released along with it.
   */
  public void onDestroy() {
    if (countDownTimer != null) {
      countDownTimer.cancel();
    }
    warningSoundPlayer.onDestroy();
  }
}
