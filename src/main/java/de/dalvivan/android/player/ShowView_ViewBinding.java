/*
 * Assigns ShowView's airtime, title and subtitle fields from views found by id in a source view,
 * which defaults to the ShowView itself. unbind nulls them. All three lookups are required.
 */
package de.dalvivan.android.player;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import de.dalvivan.android.R;

public class ShowView_ViewBinding implements Unbinder {
  private ShowView target;

  public ShowView_ViewBinding(ShowView target) {
    this(target, target);
  }

  public ShowView_ViewBinding(ShowView target, View source) {
    this.target = target;

    target.airtimeTextView = Utils.findRequiredViewAsType(source, R.id.show_airtime, "field 'airtimeTextView'", TextView.class);
    target.titleTextView = Utils.findRequiredViewAsType(source, R.id.show_title, "field 'titleTextView'", TextView.class);
    target.subTitleTextView = Utils.findRequiredViewAsType(source, R.id.show_subtitle, "field 'subTitleTextView'", TextView.class);
  }

  @Override
  public void unbind() {
    ShowView target = this.target;
    // Only one unbind is allowed; a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.airtimeTextView = null;
    target.titleTextView = null;
    target.subTitleTextView = null;
  }
}
