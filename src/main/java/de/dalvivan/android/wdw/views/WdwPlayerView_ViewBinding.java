/*
 * Looks up WdwPlayerView's two child views by id, stores them in its fields, and clears them again
 * on unbind. The one-argument constructor uses the view itself as the root to search.
 */
package de.dalvivan.android.wdw.views;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import de.dalvivan.android.R;

public class WdwPlayerView_ViewBinding implements Unbinder {
  private WdwPlayerView target;

  @UiThread
  public WdwPlayerView_ViewBinding(WdwPlayerView target) {
    this(target, target);
  }

  @UiThread
  public WdwPlayerView_ViewBinding(WdwPlayerView target, View source) {
    this.target = target;

    // Throws if the id is absent or has another view type; the quoted field name appears in that
    // error.
    target.infoTextView = Utils.findRequiredViewAsType(source, R.id.wdw_playerTextView, "field 'infoTextView'", TextView.class);
    target.chevronImageView = Utils.findRequiredViewAsType(source, R.id.wdw_chevronImageView, "field 'chevronImageView'", ImageView.class);
  }

  @Override
  public void unbind() {
    WdwPlayerView target = this.target;
    // A second unbind throws, because target is cleared after the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.infoTextView = null;
    target.chevronImageView = null;
  }
}
