/*
 * A view with a text link that, when tapped, posts a navigation event selecting CHANNELS on the
 * app's event bus. Switching screens is left to whatever subscribes to that event. The text child
 * is bound once inflation finishes.
 */
package de.dalvivan.android.channels.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import de.dalvivan.android.R;
import de.dalvivan.android.navigation.NavigationItemDescriptor;
import de.dalvivan.android.navigation.NavigationItemSelectedEvent;
import de.dalvivan.android.utils.EventBusImpl;

public class ChannelLinkAllView extends FrameLayout {
  @BindView(R.id.channel_link_all_text) TextView channelLinkAll;

  public ChannelLinkAllView(Context context) {
    super(context);
  }

  public ChannelLinkAllView(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  public ChannelLinkAllView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
  }

  @Override
  protected void onFinishInflate() {
    super.onFinishInflate();
    // Binding must come first, because channelLinkAll is null until ButterKnife assigns it and the
    // listener is set on it.
    ButterKnife.bind(this);
    channelLinkAll.setOnClickListener(v -> EventBusImpl.post(new NavigationItemSelectedEvent(NavigationItemDescriptor.CHANNELS)));
  }
}
