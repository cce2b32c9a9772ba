/*
 * Finds the label and arrow of a WdwWarningButtonView by id and checks that each has the expected
 * type, then stores them in its fields. unbind clears them. If the layout is missing either id,
 * binding fails with an error that names the field.
 */
package de.dalvivan.android.wdw.warnings;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import de.dalvivan.android.R;

public class WdwWarningButtonView_ViewBinding implements Unbinder {

  private WdwWarningButtonView target;

  @UiThread
  public WdwWarningButtonView_ViewBinding(WdwWarningButtonView target) {
    // The button itself is used as the root for the search.
    this(target, target);
  }

  @UiThread
  public WdwWarningButtonView_ViewBinding(WdwWarningButtonView target, View source) {
    this.target = target;

    target.textView = Utils.findRequiredViewAsType(source, R.id.layout_wdw_button_text, "field 'textView'", TextView.class);
    target.arrow = Utils.findRequiredViewAsType(source, R.id.layout_wdw_button_arrow, "field 'arrow'", ImageView.class);
  }

  @Override
  public void unbind() {
    WdwWarningButtonView target = this.target;
    // A second unbind throws, because the first one already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.textView = null;
    target.arrow = null;
  }
}
