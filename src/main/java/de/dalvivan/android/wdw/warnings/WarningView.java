/*
 * Base class for a two-page warning view. After inflation it injects settings and tracking and
 * shows page one. On attach it schedules an automatic switch to page two after the configured
 * interval. A click on page one moves to page two, and a click on page two hands control to the
 * Callback set by the owner. A back press goes back to page one and restarts the delay, and
 * detaching cancels the delay. Subclasses draw the pages and must bind their views before calling
 * super.onFinishInflate, because page one is shown during that call.
 */
package de.dalvivan.android.wdw.warnings;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.IntDef;

import de.dalvivan.android.dagger.DaggerSingleton;
import de.dalvivan.android.utils.Timber;
import de.dalvivan.android.wdw.settings.WdwSettingsImplementation;
import de.dalvivan.android.wdw.tracking.WdwTracking;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import javax.inject.Inject;

public abstract class WarningView extends FrameLayout implements View.OnClickListener {

  /**
   * This is a source-only constraint that limits page to ONE or TWO. It does nothing at runtime,
   * so onClick still has a default branch for any other value.
   */
  @IntDef({ONE, TWO})
  @Retention(RetentionPolicy.SOURCE)
  private @interface Page {
  }

  private static final int ONE = 1;
  private static final int TWO = 2;

  /**
   * The handler is created in onFinishInflate. Posting and cancelling the switch depend on it, so
   * attaching to a window must come after inflation.
   */
  private Handler handler;

  @Inject
  WdwSettingsImplementation wdwSettings;

  @Inject
  WdwTracking wdwTracking;

  @Page
  private int page;
  private Runnable secondPageRunnable = new Runnable() {
    @Override
    public void run() {
      // The switch does nothing if a click already moved the view to page two before the delay ran
      // out.
      if (page != TWO) {
        Timber.v(false, "auto switch to second page");
        initSecondPage();
      }
    }
  };
  private Callback callback;

  public WarningView(Context context) {
    super(context);
  }

  public WarningView(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  public WarningView(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
  }

  @CallSuper
  @Override
  protected void onFinishInflate() {
    super.onFinishInflate();
    // Injection has to happen before initFirstPage, because subclasses use wdwTracking inside
    // showFirstPage.
    DaggerSingleton.get(this).wdwComponent.inject(this);
    initFirstPage();
    handler = new Handler();
  }

  @Override
  public void onClick(View v) {
    switch (page) {
      case ONE:
        initSecondPage();
        break;
      case TWO:
        tryFinish();
        break;
      default:
        // An unexpected value is logged and treated like the last page, so the screen can still be
        // closed.
        Timber.w(false, "missed page: %d", page);
        tryFinish();
        break;
    }
  }

  @CallSuper
  @Override
  protected void onAttachedToWindow() {
    super.onAttachedToWindow();
    Timber.v(false, "onAttachedToWindow()");
    startSwitchRunnable();
  }

  @CallSuper
  @Override
  public void onDetachedFromWindow() {
    super.onDetachedFromWindow();
    Timber.v(false, "onDetachedFromWindow()");
    cancelSwitchRunnable();
  }

  /**
   * Cancelling first leaves at most one pending switch. The delay then starts again from its full
   * length on page one.
   */
  public void onBackPressed() {
    Timber.v(false, "onBackPressed()");
    cancelSwitchRunnable();
    initFirstPage();
    startSwitchRunnable();
  }

  private void startSwitchRunnable() {
    Timber.v(false, "startSwitchRunnable()");
    // The interval is read from settings on every start, so a changed setting applies to the next
    // countdown.
    handler.postDelayed(secondPageRunnable, wdwSettings.getPageChangeInterval());
  }

  private void cancelSwitchRunnable() {
    Timber.v(false, "cancelSwitchRunnable()");
    handler.removeCallbacks(secondPageRunnable);
  }

  interface Callback {

    void onFinishButtonClick();
  }

  void setCallback(Callback callback) {
    this.callback = callback;
  }

  /**
   * If no callback is set, the click is only logged and the view stays on screen.
   */
  protected void tryFinish() {
    if (callback != null) {
      callback.onFinishButtonClick();
    } else {
      Timber.e("No callback set for button click!");
    }
  }

  private void initFirstPage() {
    page = ONE;
    showFirstPage();
  }

  private void initSecondPage() {
    page = TWO;
    showSecondPage();
  }

  protected void setSelfAsClickListenerFor(WdwWarningButtonView view) {
    view.setOnClickListener(this);
  }

  protected abstract void showFirstPage();

  protected abstract void showSecondPage();
}
