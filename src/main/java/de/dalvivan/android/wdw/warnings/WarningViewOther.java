/*
 * A warning variant with two separate page layouts, where only one is visible at a time. It also
 * relabels the shared button and shows its arrow on page one only. It binds its views and
 * registers as the button's click listener before the base onFinishInflate runs, because that call
 * shows page one right away and needs page1, page2 and button to be set.
 */
package de.dalvivan.android.wdw.warnings;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import de.dalvivan.android.R;
import de.dalvivan.android.wdw.tracking.WdwTracking;

public class WarningViewOther extends WarningView {

  public WarningViewOther(Context context) {
    super(context);
  }

  public WarningViewOther(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  public WarningViewOther(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
  }

  @BindView(R.id.layout_wdw_warning_other_page_1) View page1;
  @BindView(R.id.layout_wdw_warning_other_page_2) View page2;
  @BindView(R.id.layout_wdw_button) WdwWarningButtonView button;

  @Override
  protected void onFinishInflate() {
    ButterKnife.bind(this);
    setSelfAsClickListenerFor(button);
    super.onFinishInflate();
  }

  @Override
  protected void showFirstPage() {
    // Every page display is tracked, so a back press that returns to page one records one more
    // first-page view.
    wdwTracking.trackPageView(getContext(), WdwTracking.PageIdentifier.OTHER_FIRST);
    page1.setVisibility(VISIBLE);
    page2.setVisibility(GONE);
    button.setText(getContext().getString(R.string.wdw_warning_button_what_now));
    button.setArrowVisibility(VISIBLE);
  }

  @Override
  protected void showSecondPage() {
    page1.setVisibility(GONE);
    page2.setVisibility(VISIBLE);
    wdwTracking.trackPageView(getContext(), WdwTracking.PageIdentifier.OTHER_SECOND);
    // On this last page the button's click reaches tryFinish, so the label changes from the
    // forward text and the arrow is hidden.
    button.setText(getContext().getString(R.string.wdw_warning_button_ok));
    button.setArrowVisibility(GONE);
  }
}
