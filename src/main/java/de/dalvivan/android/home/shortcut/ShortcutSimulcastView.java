package de.dalvivan.android.home.shortcut;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import de.dalvivan.android.R;
import de.dalvivan.android.channels.ChannelController;
import de.dalvivan.android.channels.ChannelUpdateEvent;
import de.dalvivan.android.home.equalizer.EqualizerButtonView;
import de.dalvivan.android.player.core.PlayerState;
import de.dalvivan.android.player.events.PlayerStateChangedEvent;
import de.dalvivan.android.player.events.StartStreamType;
import de.dalvivan.android.player.service.PlaybackController;
import de.dalvivan.android.tracking.Tracking;
import de.dalvivan.android.tracking.TrackingSource;
import de.dalvivan.android.utils.EventBusImpl;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Class to handle the events of the simulcast button
 * and update the button based on the playback events
 */
public class ShortcutSimulcastView extends RelativeLayout {

    @BindView(R.id.shortcut_simulcast_cover)
    ImageView simulcastCover;

    @BindView(R.id.shortcut_simulcast_play)
    ImageView simulcastPlay;

    @BindView(R.id.shortcut_simulcast_title)
    TextView simulcastTitle;

    @BindView(R.id.shortcut_simulcast_equalizer)
    EqualizerButtonView equalizerButtonView;

    public ShortcutSimulcastView(Context context) {
        super(context);
    }

    public ShortcutSimulcastView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ShortcutSimulcastView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Setups the views and listeners
     */
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Layout preview has no event bus or player, so binding and listeners are skipped there;
        // the bound fields stay null in edit mode.
        if (isInEditMode()) {
            return;
        }
        // Must run before any setup step below, since they all dereference the bound views.
        ButterKnife.bind(this);
        // Sets up the display sizes
        setupSizes();
        // Sets up the listener for the normal play button mode
        setupSimulcastButton();
        // Sets up the listener of the equalizer shown while playing
        setupEqualizerButton();
    }

    /**
     * In case the display is to small, the cover image is beeing resized to fit correct
     */
    private void setupSizes() {
        // Caps the cover at a third of the screen width. Example: on a 720 px wide screen the
        // limit is 240 px, so a 300 px logo dimension is shrunk to 240 px wide with height
        // following the content.
        if (getResources().getDimension(R.dimen.hotbutton_logo_width) >
                getResources().getDisplayMetrics().widthPixels / 3) {
            simulcastCover.getLayoutParams().width = getResources().getDisplayMetrics().widthPixels / 3;
            simulcastCover.getLayoutParams().height = RelativeLayout.LayoutParams.WRAP_CONTENT;
            simulcastCover.requestLayout();
        }
    }

    /**
     * Normal play mode
     */
    private void setupSimulcastButton() {
        // Play button and equalizer share one handler, so a tap always (re)starts the simulcast
        // regardless of which one is visible.
        simulcastPlay.setOnClickListener(v -> onClick());
        // Initial text assumes not playing; the sticky events below correct it as soon as the view
        // is attached.
        simulcastTitle.setText(getContext().getString(R.string.home_simulcast_off));
    }

    /**
     * Clicking the equalizer while playing
     */
    private void setupEqualizerButton() {
        equalizerButtonView.setOnClickListener(v -> onClick());
    }

    /**
     * Start the simulcast and trigger tracking event
     */
    private void onClick() {
        PlaybackController.getInstance().playSimulcast(StartStreamType.SIMULCAST_BUTTON);
        Tracking.getInstance().playButtonPress(TrackingSource.SIMULCAST_HOME);
    }

    /**
     * Method to trigger the rendering within the UI based on the PlayerState
     *
     * @param playerState the state to render
     */
    private void setVisualState(PlayerState playerState) {
        // Buffering counts as on, so the equalizer appears while the stream is still loading;
        // every other state, including paused and error, shows the play button.
        boolean on = playerState == PlayerState.PLAYING;

        if (on |= (playerState == PlayerState.BUFFERING)) {
            // if the stream is loading or already playing
            simulcastPlay.setVisibility(View.GONE);
            equalizerButtonView.startEqualizer();
            equalizerButtonView.setVisibility(View.VISIBLE);
            simulcastTitle.setText(getContext().getString(R.string.home_simulcast_on, getContext().getString(R.string.player_default_title)));

        } else {
            // with all other states
            equalizerButtonView.stopEqualizer();
            equalizerButtonView.setVisibility(View.GONE);
            simulcastPlay.setVisibility(View.VISIBLE);
            simulcastTitle.setText(getContext().getString(R.string.home_simulcast_off));
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Registering here delivers the latest sticky player and channel events at once, so the
        // view renders the current state without waiting for a change.
        EventBusImpl.register(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Unregister on detach so the bus holds no reference to a view that left the window.
        EventBusImpl.unregister(this);
    }

    /**
     * Update View when player state changes
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onPlayerStatusChanged(PlayerStateChangedEvent playerStateChangedEvent) {
        PlaybackController ctrl = PlaybackController.getInstance();
        // Player events for a non-simulcast channel are ignored here; the channel event below is
        // what resets this view to idle.
        if (ChannelController.getInstance().isCurrentChannelSimulcast()) {
            // if the stream is simulcast
            setVisualState(ctrl.getPlayerState());
        }
    }

    /**
     * Update View when channel changes
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onChannelUpdateEvent(ChannelUpdateEvent channelUpdateEvent) {
        PlaybackController ctrl = PlaybackController.getInstance();
        // Unlike the player handler, this one forces IDLE when another channel is current, so the
        // shortcut never shows playing for a different stream.
        if (ChannelController.getInstance().isCurrentChannelSimulcast()) {
            // if the stream is simulcast
            setVisualState(ctrl.getPlayerState());

        } else {
            // if the stream is something else
            setVisualState(PlayerState.IDLE);
        }
    }
}
