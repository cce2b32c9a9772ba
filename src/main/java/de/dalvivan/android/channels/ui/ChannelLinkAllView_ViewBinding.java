/*
 * Finds the text child by id in a source view, which is the view itself for the one-argument
 * constructor, and assigns it to channelLinkAll. The lookup fails if the child is missing or not a
 * TextView. unbind clears the field once, and a repeated call throws IllegalStateException.
 */
package de.dalvivan.android.channels.ui;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import de.dalvivan.android.R;

public class ChannelLinkAllView_ViewBinding implements Unbinder {
  private ChannelLinkAllView target;

  public ChannelLinkAllView_ViewBinding(ChannelLinkAllView target) {
    this(target, target);
  }

  public ChannelLinkAllView_ViewBinding(ChannelLinkAllView target, View source) {
    this.target = target;

    target.channelLinkAll = Utils.findRequiredViewAsType(source, R.id.channel_link_all_text, "field 'channelLinkAll'", TextView.class);
  }

  @Override
  public void unbind() {
    ChannelLinkAllView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.channelLinkAll = null;
  }
}
