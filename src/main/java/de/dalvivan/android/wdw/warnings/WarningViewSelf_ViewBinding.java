/*
 * Finds the seven views of a WarningViewSelf by resource id and stores them in its fields: three
 * text rows, three images and the button. It clears them all on unbind. Each lookup checks both
 * that the view exists and that it has the expected type, so the layout must give every id and the
 * right widget class, or binding fails with an error naming the field.
 */
package de.dalvivan.android.wdw.warnings;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import de.dalvivan.android.R;

public class WarningViewSelf_ViewBinding implements Unbinder {

  private WarningViewSelf target;

  @UiThread
  public WarningViewSelf_ViewBinding(WarningViewSelf target) {
    // The target view is used as the root in which the ids are searched.
    this(target, target);
  }

  @UiThread
  public WarningViewSelf_ViewBinding(WarningViewSelf target, View source) {
    this.target = target;

    target.firstItem = Utils.findRequiredViewAsType(source, R.id.layout_wdw_warning_item_first, "field 'firstItem'", TextView.class);
    target.secondItem = Utils.findRequiredViewAsType(source, R.id.layout_wdw_warning_item_second, "field 'secondItem'", TextView.class);
    target.thirdItem = Utils.findRequiredViewAsType(source, R.id.layout_wdw_warning_item_third, "field 'thirdItem'", TextView.class);
    target.firstImage = Utils.findRequiredViewAsType(source, R.id.layout_wdw_warning_image_first, "field 'firstImage'", ImageView.class);
    target.secondImage = Utils.findRequiredViewAsType(source, R.id.layout_wdw_warning_image_second, "field 'secondImage'", ImageView.class);
    target.thirdImage = Utils.findRequiredViewAsType(source, R.id.layout_wdw_warning_image_third, "field 'thirdImage'", ImageView.class);
    // This is the same button id that the other variant binds, so both layouts must include the
    // shared button under this id.
    target.button = Utils.findRequiredViewAsType(source, R.id.layout_wdw_button, "field 'button'", WdwWarningButtonView.class);
  }

  @Override
  public void unbind() {
    WarningViewSelf target = this.target;
    // After the first unbind clears target, a second unbind throws rather than running again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Setting every field to null releases the references to the views. Using any of the views
    // after this point would fail.
    target.firstItem = null;
    target.secondItem = null;
    target.thirdItem = null;
    target.firstImage = null;
    target.secondImage = null;
    target.thirdImage = null;
    target.button = null;
  }
}
