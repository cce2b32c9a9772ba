/*
 * Full-player control bar that swaps between a row of playback buttons and a volume panel, and
 * opens a sleep-timer popup. After inflation it binds its child views, keeps a seek bar in step
 * with the music stream volume of AudioManager, and registers a content observer that is handed
 * the seek bar. Every click goes through one onClick, which switches panels, steps the volume,
 * posts a playlist event or shows the popup. Each volume interaction restarts a three-second
 * auto-close timer. Detaching dismisses the popup, unregisters the observer and the event bus, and
 * cancels the timer.
 */
package de.dalvivan.android.player;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.os.Handler;
import android.provider.Settings;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.SeekBar;

import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;

import de.dalvivan.android.Application;
import de.dalvivan.android.R;
import de.dalvivan.android.player.events.ShowVolumeOverlayEvent;
import de.dalvivan.android.player.popup.SleeptimerPopupView;
import de.dalvivan.android.player.sleeptimer.SleeptimerButtonView;
import de.dalvivan.android.songlist.playlist.ShowPlaylistClickEvent;
import de.dalvivan.android.tracking.Tracking;
import de.dalvivan.android.tracking.TrackingSource;
import de.dalvivan.android.utils.DrawableHelper;
import de.dalvivan.android.utils.EventBusImpl;
import de.dalvivan.android.utils.Timber;
import de.dalvivan.android.utils.UiUtils;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class PlaybackControlsView extends FrameLayout implements SeekBar.OnSeekBarChangeListener, View.OnClickListener {

    /**
     * The two measure containers are linked by the pre-draw listener in onFinishInflate, which
     * sizes the volume one from the controls one.
     */
    @BindView(R.id.full_player_controls_measure_container) LinearLayout measureControlsContainer;
    @BindView(R.id.full_player_volume_measure_container) LinearLayout measureVolumeContainer;

    @BindView(R.id.full_player_volume_container) View volumeContainer;
    @BindView(R.id.full_player_controls_container) View controlsContainer;

    @BindView(R.id.full_player_volume_button) ImageView volumeButtonView;
    @BindView(R.id.full_player_volume_up_button) ImageView volumeUpButtonView;
    @BindView(R.id.full_player_volume_seekbar) SeekBar volumeSeekbar;
    @BindView(R.id.full_player_volume_down_button) ImageView volumeDownButtonView;
    @BindView(R.id.full_player_volume_close) ImageView volumeCloseButtonView;
    @BindView(R.id.full_player_like_button) LikeButtonView likeButtonView;
    @BindView(R.id.full_player_play_button) PlayButtonView playButtonView;
    @BindView(R.id.full_player_playlist_button) ImageView playlistButtonView;
    @BindView(R.id.full_player_sleeptimer_button) SleeptimerButtonView sleeptimerButtonView;

    private AudioManager audioManager;

    /**
     * True while the volume panel is shown; onBackPressed and the hardware-key handler both branch
     * on it.
     */
    private boolean volumeVisible;
    /**
     * Wall-clock time in ms of the last volume interaction, set by rescheduleAutoClose and
     * compared in hideVolumeAfterTimeout.
     */
    private long lastUserInteractionVolume;
    /**
     * Kept as one instance because removeCallbacks only cancels a post of the same Runnable
     * object.
     */
    private Runnable autoCloseCallback;
    /**
     * Used both as the post delay and as the idle time that must pass before the panel hides.
     */
    private final long lastUserInteractionThresholdMs = 3000;

    /**
     * Held so that onDetachedFromWindow can unregister the same instance.
     */
    private VolumeObserver settingsContentObserver;

    private SleeptimerPopupView sleeptimerPopupView;

    public PlaybackControlsView(Context context) {
        super(context);
    }

    public PlaybackControlsView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PlaybackControlsView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override public void onFinishInflate() {
        super.onFinishInflate();
        // Binding must come first because every line below uses bound fields; in edit mode the
        // method stops here and touches no system services.
        ButterKnife.bind(this);
        if (isInEditMode()) return;

        autoCloseCallback = this::hideVolumeAfterTimeout;

        ViewTreeObserver vto = measureControlsContainer.getViewTreeObserver();
        // Runs before every draw and returns true so drawing goes on; e.g. a 1080 px controls row
        // with 120 px fillers on each side gives the volume container 1080 - 240 = 840 px.
        vto.addOnPreDrawListener(() -> {
            int widthFillings = controlsContainer.findViewById(R.id.full_player_fill_left).getWidth()
                + controlsContainer.findViewById(R.id.full_player_fill_right).getWidth();

            measureVolumeContainer.getLayoutParams().width = measureControlsContainer.getWidth() - widthFillings;

            return true;
        });

        audioManager = (AudioManager) getContext().getSystemService(Context.AUDIO_SERVICE);
        // Max and progress are in stream volume steps, so a seek bar position can be passed
        // straight to setStreamVolume.
        volumeSeekbar.setMax(audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC));
        volumeSeekbar.setProgress(audioManager.getStreamVolume(AudioManager.STREAM_MUSIC));
        volumeSeekbar.setOnSeekBarChangeListener(this);

        Drawable progressDrawable = volumeSeekbar.getProgressDrawable();
        int color = ContextCompat.getColor(Application.getApplication(), R.color.white);
        PorterDuffColorFilter colorFilter = new PorterDuffColorFilter(color, PorterDuff.Mode.MULTIPLY);
        progressDrawable.setColorFilter(colorFilter);

        volumeButtonView.setImageDrawable(DrawableHelper.getTintedDrawable(R.drawable.ic_volume, R.drawable.selector_default_tap_status, getContext()));
        playlistButtonView.setImageDrawable(DrawableHelper.getTintedDrawable(R.drawable.ic_playlist, R.drawable.selector_default_tap_status, getContext()));

        // Every button shares this listener; onClick tells them apart by view id.
        volumeButtonView.setOnClickListener(this);
        volumeUpButtonView.setOnClickListener(this);
        volumeDownButtonView.setOnClickListener(this);
        volumeCloseButtonView.setOnClickListener(this);
        playlistButtonView.setOnClickListener(this);
        sleeptimerButtonView.setOnClickListener(this);

        //init sleeptimer popup
        sleeptimerPopupView = new SleeptimerPopupView(getContext(), this);
        //update seekbar if hardware volume is changed
        settingsContentObserver = new VolumeObserver(getContext(), new Handler(), volumeSeekbar);
        getContext().getContentResolver().registerContentObserver(Settings.System.CONTENT_URI, true, settingsContentObserver );
    }

    /**
     * Places the sleep-timer popup beside its button, above it if there is room on screen.
     * Example: button at x 900, y 500, popup 600 x 400, playlist button 100 high: 500 >= 400, so
     * diffTop = -(400 - 100) = -300 and top = 200; left = 900 - 600 plus the pixel value UiUtils
     * returns for 33 dp.
     */
    private void showPopup() {
        int[] mWindowTopLeft = new int[2];
        sleeptimerButtonView.getLocationOnScreen(mWindowTopLeft);

        Timber.v(false, "mWindowLeft: " + mWindowTopLeft[0]);
        Timber.v(false, "mWindowTop: " + mWindowTopLeft[1]);


        int diffTop = 0;
        // enough room above the button: show the popup above it, without the triangle
        if(mWindowTopLeft[1] >= sleeptimerPopupView.getHeight()){
          diffTop = 0 - (sleeptimerPopupView.getHeight() - playlistButtonView.getHeight());
          sleeptimerPopupView.hideTriangle(true);
        }else{
          sleeptimerPopupView.hideTriangle(false);
        }

        int top = mWindowTopLeft[1] + diffTop;
        int left = mWindowTopLeft[0] - sleeptimerPopupView.getWidth() + UiUtils.getPXfromDP(getContext(), 33);

        // The button is marked visible before showing, and the dismiss listener below clears the
        // mark again whichever way the popup closes.
        sleeptimerButtonView.setPopupVisible(true);
        sleeptimerPopupView.showAtLocation(sleeptimerButtonView, Gravity.NO_GRAVITY, left, top);
        sleeptimerPopupView.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                sleeptimerButtonView.setPopupVisible(false);
            }
        });
    }

    @Override public void onAttachedToWindow() {
        super.onAttachedToWindow();
        EventBusImpl.register(this);
    }

    @Override public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Dismissing here keeps the popup from outliving the view it was anchored to.
        if (sleeptimerPopupView != null && sleeptimerPopupView.isShowing()) {
            sleeptimerPopupView.dismiss();
        }
        getContext().getContentResolver().unregisterContentObserver(settingsContentObserver);

        // Cancels a pending auto-close so it does not run after the view has left the window.
        removeCallbacks(autoCloseCallback);
        EventBusImpl.unregister(this);
    }

    /**
     * FLAG_SHOW_UI also shows the system volume UI; the seek bar is then set from the stream
     * volume read back, not from progress + 1, so it stays right at the top or bottom of the
     * range.
     */
    private void increaseVolume() {
        audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_RAISE, AudioManager.FLAG_SHOW_UI);
        volumeSeekbar.setProgress(audioManager.getStreamVolume(AudioManager.STREAM_MUSIC));
        rescheduleAutoClose();
    }

    private void decreaseVolume() {
        audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_LOWER, AudioManager.FLAG_SHOW_UI);
        volumeSeekbar.setProgress(audioManager.getStreamVolume(AudioManager.STREAM_MUSIC));
        rescheduleAutoClose();
    }

    /**
     * Returns true when the back press was used: an open volume panel closes first, otherwise an
     * open popup is dismissed; false leaves the press to the caller.
     */
    public boolean onBackPressed() {
        if (volumeVisible) {
            Timber.v(false, "onBackPressed() - volumeVisible, hiding");
            hideVolume();
            return true;
        }
        if (sleeptimerPopupView != null && sleeptimerPopupView.isShowing()) {
            sleeptimerPopupView.dismiss();
            return true;
        }
        return false;
    }

    /**
     * Shows the volume panel in place of the controls and starts the auto-close timer.
     */
    private void showVolume() {
        volumeVisible = true;
        volumeContainer.setVisibility(View.VISIBLE);
        controlsContainer.setVisibility(View.GONE);

        rescheduleAutoClose();
    }

    private void hideVolume() {
        volumeVisible = false;
        volumeContainer.setVisibility(View.GONE);
        controlsContainer.setVisibility(View.VISIBLE);
    }

    /**
     * Passes the same source to the play and like buttons.
     */
    public void setTrackingSource(TrackingSource trackingSource) {
        playButtonView.setTrackingSource(trackingSource);
        likeButtonView.setTrackingSource(trackingSource);
    }

    /**
     * Only drags by the user write to AudioManager; the setProgress calls in this class arrive
     * with fromUser false, so they are not written back. FLAG_REMOVE_SOUND_AND_VIBRATE keeps the
     * change silent.
     */
    @Override public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        if (fromUser) {
            audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, progress, AudioManager.FLAG_REMOVE_SOUND_AND_VIBRATE);
            rescheduleAutoClose();
        }
    }

    @Override public void onStartTrackingTouch(SeekBar seekBar) {

    }

    /**
     * Lifting the finger starts a fresh three-second wait.
     */
    @Override public void onStopTrackingTouch(SeekBar seekBar) {
        rescheduleAutoClose();
    }

    /**
     * Records the time, drops any posted callback and posts it again, so only the latest
     * interaction counts.
     */
    private void rescheduleAutoClose() {
        lastUserInteractionVolume = System.currentTimeMillis();
        removeCallbacks(autoCloseCallback);
        postDelayed(autoCloseCallback, lastUserInteractionThresholdMs);
    }

    /**
     * Hides only when the threshold has fully passed since the last interaction. Example:
     * interaction at 10000 ms, check at 13000 ms: 10000 + 3000 > 13000 is false, so the panel
     * hides; at 12500 ms it returns early.
     */
    private void hideVolumeAfterTimeout() {
        if (lastUserInteractionVolume + lastUserInteractionThresholdMs > System.currentTimeMillis()) {
            Timber.v(false, "hideVolumeAfterTimeout() - timeout not reached");
            return;
        }
        hideVolume();
    }

    /**
     * Views whose id matches none of the branches are ignored.
     */
    @Override public void onClick(View view) {
        int id = view.getId();
        if (id == volumeButtonView.getId()) {
            Tracking.getInstance().volumeChangedButton();
            showVolume();
        } else if (id == volumeUpButtonView.getId()) {
            increaseVolume();
        } else if (id == volumeDownButtonView.getId()) {
            decreaseVolume();
        } else if (id == volumeCloseButtonView.getId()) {
            hideVolume();
        } else if (id == playlistButtonView.getId()) {
            EventBusImpl.post(new ShowPlaylistClickEvent());
        } else if(id == sleeptimerButtonView.getId()) {
            showPopup();
        }
    }

    /**
     * Delivered on the main thread; event.shouldRaiseVolumne() picks raise or lower.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onVolumneChangedByHardwareKeys(ShowVolumeOverlayEvent event) {
        int direction = event.shouldRaiseVolumne() ? AudioManager.ADJUST_RAISE : AudioManager.ADJUST_LOWER;
        if (volumeVisible) {
            // own volume overlay is open: adjust silently and keep it open
            audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, direction, AudioManager.FLAG_REMOVE_SOUND_AND_VIBRATE);
            rescheduleAutoClose();
        } else {
            // own volume overlay is closed: let the system show its volume UI
            audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, direction, AudioManager.FLAG_SHOW_UI);
        }
    }
}
