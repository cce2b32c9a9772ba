/*
 * Connects the four view fields of ShortcutSimulcastView to their children by id through
 * ButterKnife, and clears them again in unbind. A lookup that finds no view, or a view of another
 * class, fails during construction with the field name in the message.
 */
package de.dalvivan.android.home.shortcut;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import de.dalvivan.android.R;
import de.dalvivan.android.home.equalizer.EqualizerButtonView;

public class ShortcutSimulcastView_ViewBinding implements Unbinder {
  private ShortcutSimulcastView target;

  public ShortcutSimulcastView_ViewBinding(ShortcutSimulcastView target) {
    // Uses the target view itself as the root for every id lookup.
    this(target, target);
  }

  public ShortcutSimulcastView_ViewBinding(ShortcutSimulcastView target, View source) {
    this.target = target;

    target.simulcastCover = Utils.findRequiredViewAsType(source, R.id.shortcut_simulcast_cover, "field 'simulcastCover'", ImageView.class);
    target.simulcastPlay = Utils.findRequiredViewAsType(source, R.id.shortcut_simulcast_play, "field 'simulcastPlay'", ImageView.class);
    target.simulcastTitle = Utils.findRequiredViewAsType(source, R.id.shortcut_simulcast_title, "field 'simulcastTitle'", TextView.class);
    target.equalizerButtonView = Utils.findRequiredViewAsType(source, R.id.shortcut_simulcast_equalizer, "field 'equalizerButtonView'", EqualizerButtonView.class);
  }

  @Override
  public void unbind() {
    ShortcutSimulcastView target = this.target;
    // Clearing target before the fields makes a second unbind throw instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.simulcastCover = null;
    target.simulcastPlay = null;
    target.simulcastTitle = null;
    target.equalizerButtonView = null;
  }
}
