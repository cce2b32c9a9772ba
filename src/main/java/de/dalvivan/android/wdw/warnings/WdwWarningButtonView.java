/*
 * A compound button made of a text label and an arrow image, both bound by id after inflation.
 * setText and setArrowVisibility depend on that binding. Child views finish inflating before their
 * parent, so the button is ready when a warning view shows page one during its own
 * onFinishInflate.
 */
package de.dalvivan.android.wdw.warnings;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;

import butterknife.BindView;
import butterknife.ButterKnife;

import de.dalvivan.android.R;

public class WdwWarningButtonView extends RelativeLayout {

  @BindView(R.id.layout_wdw_button_text) TextView textView;
  @BindView(R.id.layout_wdw_button_arrow) ImageView arrow;

  public WdwWarningButtonView(Context context) {
    super(context);
  }

  public WdwWarningButtonView(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  public WdwWarningButtonView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
  }

  @CallSuper
  @Override
  protected void onFinishInflate() {
    super.onFinishInflate();
    // Binding after super makes sure the children have been inflated before they are looked up.
    ButterKnife.bind(this);
  }

  public void setText(String text) {
    textView.setText(text);
  }

  /**
   * Takes the View visibility constants. The warning pages use VISIBLE for the forward state and
   * GONE for the final state.
   */
  public void setArrowVisibility(int visibility) {
    arrow.setVisibility(visibility);
  }
}
