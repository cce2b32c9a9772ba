/*
 * Finds the views of a WarningViewOther by resource id, stores them in its package-visible fields,
 * and clears them again on unbind. A lookup that finds no view fails with an error that names the
 * field, so every id must exist in the layout.
 */
package de.dalvivan.android.wdw.warnings;

import android.view.View;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import de.dalvivan.android.R;

public class WarningViewOther_ViewBinding implements Unbinder {

  private WarningViewOther target;

  @UiThread
  public WarningViewOther_ViewBinding(WarningViewOther target) {
    // The target view is used as the root of the search.
    this(target, target);
  }

  @UiThread
  public WarningViewOther_ViewBinding(WarningViewOther target, View source) {
    this.target = target;

    target.page1 = Utils.findRequiredView(source, R.id.layout_wdw_warning_other_page_1, "field 'page1'");
    target.page2 = Utils.findRequiredView(source, R.id.layout_wdw_warning_other_page_2, "field 'page2'");
    target.button = Utils.findRequiredViewAsType(source, R.id.layout_wdw_button, "field 'button'", WdwWarningButtonView.class);
  }

  @Override
  public void unbind() {
    WarningViewOther target = this.target;
    // Because the first unbind clears target, a second unbind throws instead of clearing the
    // fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.page1 = null;
    target.page2 = null;
    target.button = null;
  }
}
