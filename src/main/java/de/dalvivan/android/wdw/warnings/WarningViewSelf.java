/*
 * A warning variant that keeps one layout of three text rows and three images and refills them for
 * each page. Page one and page two set every row and every image from their own fixed sets of
 * string and drawable resources, so no content from the other page is left behind. Like the other
 * variant, it binds its views and registers as the button listener before the base
 * onFinishInflate, which shows page one immediately. The button shows an arrow and a forward label
 * on page one, and an OK label without the arrow on page two.
 */
package de.dalvivan.android.wdw.warnings;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;

import de.dalvivan.android.R;
import de.dalvivan.android.wdw.tracking.WdwTracking;

public class WarningViewSelf extends WarningView {

  public WarningViewSelf(Context context) {
    super(context);
  }

  public WarningViewSelf(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  public WarningViewSelf(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
  }

  @BindView(R.id.layout_wdw_warning_item_first) TextView firstItem;
  @BindView(R.id.layout_wdw_warning_item_second) TextView secondItem;
  @BindView(R.id.layout_wdw_warning_item_third) TextView thirdItem;
  @BindView(R.id.layout_wdw_warning_image_first) ImageView firstImage;
  @BindView(R.id.layout_wdw_warning_image_second) ImageView secondImage;
  @BindView(R.id.layout_wdw_warning_image_third) ImageView thirdImage;
  @BindView(R.id.layout_wdw_button) WdwWarningButtonView button;

  @Override
  protected void onFinishInflate() {
    ButterKnife.bind(this);
    setSelfAsClickListenerFor(button);
    super.onFinishInflate();
  }

  @Override
  protected void showFirstPage() {
    // The page view is recorded each time page one is drawn, which includes the first display
    // after inflation and every back press.
    wdwTracking.trackPageView(getContext(), WdwTracking.PageIdentifier.SELF_FIRST);
    firstItem.setText(R.string.wdw_warning_self_item_direction);
    secondItem.setText(R.string.wdw_warning_self_item_no_turn);
    thirdItem.setText(R.string.wdw_warning_self_item_hazards);
    // The images are set as backgrounds, and each drawable is loaded again from resources every
    // time the page is shown.
    firstImage.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.wdw_sdk_noentry_de));
    secondImage.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.wdw_sdk_nouturn));
    thirdImage.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.wdw_sdk_hazardlights));
    button.setText(getContext().getString(R.string.wdw_warning_button_next));
    button.setArrowVisibility(VISIBLE);
  }

  @Override
  protected void showSecondPage() {
    // All six views are overwritten here, the same as on page one. A row left out of either method
    // would keep the other page's content.
    wdwTracking.trackPageView(getContext(), WdwTracking.PageIdentifier.SELF_SECOND);
    firstItem.setText(R.string.wdw_warning_self_item_vest);
    secondItem.setText(R.string.wdw_warning_self_item_guard);
    thirdItem.setText(R.string.wdw_warning_self_item_call_help);
    firstImage.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.wdw_sdk_warningvest));
    secondImage.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.wdw_sdk_guardrail));
    thirdImage.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.wdw_sdk_sos));
    button.setText(getContext().getString(R.string.wdw_warning_button_ok));
    // Hiding the arrow marks this page as the end. The next click closes the screen through the
    // base class callback.
    button.setArrowVisibility(GONE);
  }

}
