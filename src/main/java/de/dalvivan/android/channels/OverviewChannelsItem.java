/*
 * Shows one channel as a tappable cover tile that starts that channel's stream and reflects
 * whether it is the one playing. After inflation the child views are bound and the shared playback
 * controller is fetched. bindView stores the channel, sets the playing or stopped look, and defers
 * loading the cover until the first pre-draw. While attached to a window the tile listens on the
 * event bus, and player-state or channel-update events recheck the controller. The click handler
 * and the event handlers read the stored channel, which is null until bindView runs.
 */
package de.dalvivan.android.channels;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.squareup.picasso.Picasso;

import de.dalvivan.android.R;
import de.dalvivan.android.home.equalizer.EqualizerButtonView;
import de.dalvivan.android.player.events.PlayerEvent;
import de.dalvivan.android.player.events.PlayerEventType;
import de.dalvivan.android.player.events.PlayerStateChangedEvent;
import de.dalvivan.android.player.events.StartStreamType;
import de.dalvivan.android.player.service.PlaybackController;
import de.dalvivan.android.utils.EventBusImpl;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class OverviewChannelsItem extends FrameLayout {

  @BindView(R.id.overview_channels_cover) ImageView coverView;
  @BindView(R.id.overview_channels_alpha_fade) View alphaView;
  @BindView(R.id.overview_channels_equalizer) EqualizerButtonView equalizerButtonView;
  @BindView(R.id.overview_channels_text) TextView nowPlaying;
  /**
   * Set only by bindView and read at click, cover-load and event time, so a reused tile always
   * acts on the channel bound most recently.
   */
  private Channel channel;
  private PlaybackController playbackController;

  public OverviewChannelsItem(Context context) {
    super(context);
  }

  public OverviewChannelsItem(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  public OverviewChannelsItem(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
  }

  @Override
  protected void onFinishInflate() {
    super.onFinishInflate();
    // Binding has to come before the listener is attached, because coverView stays null until
    // ButterKnife fills it.
    ButterKnife.bind(this);
    // Fetched once here and reused by bindView and the event handlers, so bindView depends on
    // inflation having finished first.
    playbackController = PlaybackController.getInstance();
    coverView.setOnClickListener(new OnClickListener() {
      @Override
      public void onClick(View view) {
        // Starts the stream, then posts OPEN_PLAYER so the player screen opens for the channel
        // just selected.
        playbackController.startChannel(channel, StartStreamType.CHANNEL_SELECTED);
        EventBusImpl.post(new PlayerEvent(PlayerEventType.OPEN_PLAYER));
      }
    });
  }

  @Override
  protected void onAttachedToWindow() {
    super.onAttachedToWindow();
    // The guard keeps the bus from being asked to register a subscriber it already holds.
    if (!EventBusImpl.isRegistered(this)) {
      EventBusImpl.register(this);
    }
  }

  @Override
  protected void onDetachedFromWindow() {
    super.onDetachedFromWindow();
    // Unregistering on detach stops events from reaching an off-screen tile and drops the bus's
    // reference to this view.
    if (EventBusImpl.isRegistered(this)) {
      EventBusImpl.unregister(this);
    }
  }

  void bindView(Channel channel) {
    this.channel = channel;
    if (playbackController.isPlaying(channel)) {
      setVisualStatePlaying();
    } else {
      setVisualStateStopped();
    }
    // load the cover once the view has been measured, so its height is known
    getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
      @Override
      public boolean onPreDraw() {
        // The listener removes itself first, so each bindView call loads the cover once; returning
        // true lets the frame draw.
        getViewTreeObserver().removeOnPreDrawListener(this);
        loadCover();
        return true;
      }
    });
  }

  private void loadCover() {
    // By pre-draw the view has been measured, so getHeight gives the real size used to choose the
    // cover; the same placeholder shows while loading and after a failed load.
    Picasso.get()
      .load(channel.getCoverForHeight(getHeight()))
      .error(R.drawable.ic_cover_placeholder_png)
      .placeholder(R.drawable.ic_cover_placeholder_png)
      .into(coverView);
  }

  /**
   * MAIN delivery is needed because the handlers change view visibility.
   */
  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onPlayerStateChangedEvent(PlayerStateChangedEvent event) {
    updateUiState();
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onChannelUpdateEvent(ChannelUpdateEvent event) {
    updateUiState();
  }

  /**
   * Both events ignore their payload and ask the controller again whether this tile's channel is
   * playing.
   */
  private void updateUiState() {
    if (playbackController.isPlaying(channel)) {
      setVisualStatePlaying();
    } else {
      setVisualStateStopped();
    }
  }

  /**
   * Playing shows the fade overlay, the equalizer and the now-playing text, and starts the
   * equalizer animation.
   */
  private void setVisualStatePlaying() {
    equalizerButtonView.setVisibility(VISIBLE);
    alphaView.setVisibility(VISIBLE);
    equalizerButtonView.startEqualizer();
    nowPlaying.setVisibility(VISIBLE);
  }

  private void setVisualStateStopped() {
    // The animation is stopped before hiding; GONE also removes the hidden views from layout.
    equalizerButtonView.stopEqualizer();
    alphaView.setVisibility(GONE);
    equalizerButtonView.setVisibility(GONE);
    nowPlaying.setVisibility(GONE);
  }

}
