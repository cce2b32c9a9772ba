/*
 * Connects the tile's four view fields to children found by id in a source view, and clears them
 * again. The one-argument constructor uses the tile itself as the source. Each lookup fails if the
 * child is missing, and typed lookups also fail if it has the wrong class; the message names the
 * field. unbind works once, and a second call throws IllegalStateException.
 */
package de.dalvivan.android.channels;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import de.dalvivan.android.R;
import de.dalvivan.android.home.equalizer.EqualizerButtonView;

public class OverviewChannelsItem_ViewBinding implements Unbinder {
  private OverviewChannelsItem target;

  public OverviewChannelsItem_ViewBinding(OverviewChannelsItem target) {
    this(target, target);
  }

  public OverviewChannelsItem_ViewBinding(OverviewChannelsItem target, View source) {
    this.target = target;

    // alphaView is found without a type check because its field is declared as a plain View.
    target.alphaView = Utils.findRequiredView(source, R.id.overview_channels_alpha_fade, "field 'alphaView'");
    target.coverView = Utils.findRequiredViewAsType(source, R.id.overview_channels_cover, "field 'coverView'", ImageView.class);
    target.equalizerButtonView = Utils.findRequiredViewAsType(source, R.id.overview_channels_equalizer, "field 'equalizerButtonView'", EqualizerButtonView.class);
    target.nowPlaying = Utils.findRequiredViewAsType(source, R.id.overview_channels_text, "field 'nowPlaying'", TextView.class);
  }

  @Override
  public void unbind() {
    OverviewChannelsItem target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling target before clearing the fields is what makes a repeated unbind call throw.
    this.target = null;

    target.alphaView = null;
    target.coverView = null;
    target.equalizerButtonView = null;
    target.nowPlaying = null;
  }
}
