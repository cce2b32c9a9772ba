/*
 * Binds PlayButtonView's icon and loading indicator by resource ID and releases them on unbind,
 * which can run only once.
 */
package de.dalvivan.android.player;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import de.dalvivan.android.R;
import de.dalvivan.android.utils.LoadingIndicatorView;

public class PlayButtonView_ViewBinding implements Unbinder {
  private PlayButtonView target;

  @UiThread
  public PlayButtonView_ViewBinding(PlayButtonView target) {
    // Searches the target's own subtree.
    this(target, target);
  }

  @UiThread
  public PlayButtonView_ViewBinding(PlayButtonView target, View source) {
    this.target = target;

    // Throws if either ID is absent or its view has another type, and names the field in the
    // message.
    target.playImage = Utils.findRequiredViewAsType(source, R.id.play_button_image, "field 'playImage'", ImageView.class);
    target.bufferingView = Utils.findRequiredViewAsType(source, R.id.play_button_buffering, "field 'bufferingView'", LoadingIndicatorView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PlayButtonView target = this.target;
    // A second unbind throws here because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.playImage = null;
    target.bufferingView = null;
  }
}
