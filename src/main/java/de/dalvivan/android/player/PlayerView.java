/*
 * Expands a mini player into a fullscreen player by animating the mini player's bottom margin and
 * the fullscreen player's height between the mini player's height and the height of the root
 * layout handed to attachRoot. Open and close requests come from direct calls or the event bus.
 * Open requests made before the root has been laid out are held in state until attachRoot's
 * one-time layout listener measures the root and jumps straight to full height. The bottom margin
 * alone defines progress through the expand factor, which drives mini player alpha, animation
 * durations and isOpenOrOpening. When an animation finishes, the open state is saved to
 * preferences and the visibility callback is notified.
 */
package de.dalvivan.android.player;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import de.dalvivan.android.R;
import de.dalvivan.android.player.events.PlayerEvent;
import de.dalvivan.android.player.events.PlayerEventType;
import de.dalvivan.android.player.popup.PopupClickEvent;
import de.dalvivan.android.tracking.Screen;
import de.dalvivan.android.tracking.Tracking;
import de.dalvivan.android.utils.EventBusImpl;
import de.dalvivan.android.utils.ExceptionUtils;
import de.dalvivan.android.utils.PreferenceUtils;
import de.dalvivan.android.utils.Timber;
import de.dalvivan.android.utils.animation.SimpleAnimatorListener;
import de.dalvivan.android.wdw.views.WdwPlayerView;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class PlayerView extends FrameLayout {

    /**
     * Preference file name and key under which the open flag is read at inflation and written by
     * savePlayerStatus.
     */
    private static final String PLAYER_PREFERENCES_KEY = "PlayerPreferences";
    private static final String PLAYER_STATE_KEY = "wasOpen";

    /**
     * Height of the root layout. It stays 0 until the first global layout and is refreshed in
     * close(). It is both the open target and part of the expand factor's denominator.
     */
    private int fullAvailableHeight;

    @BindView(R.id.mini_player)
    MiniPlayerView miniPlayerView;

    @BindView(R.id.full_player)
    FullscreenPlayerView fullscreenPlayerView;

    @BindView(R.id.wdw_player)
    WdwPlayerView wdwPlayerView;

    /**
     * Assigned only outside edit mode.
     */
    private Tracking tracking;

    public PlayerView(Context context) {
        super(context);
    }

    public PlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PlayerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    private FrameLayout rootLayout;
    private ValueAnimator openAnimator;
    private ValueAnimator closeAnimator;
    /**
     * Open flag read once at inflation and never reassigned, so it reflects the last saved state
     * rather than the current one.
     */
    private boolean wasOpen;
    /**
     * Stays PRE_MEASURE until the root's layout listener runs. An open() before that moves it to
     * SHOULD_OPEN instead of animating.
     */
    private PlayerViewState state = PlayerViewState.PRE_MEASURE;
    /**
     * May be null. notifyVisibilityChanged then only logs.
     */
    private PlayerVisibilityCallback visibilityCallback;

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        ButterKnife.bind(this);

        // The layout preview stops here, after binding, so tracking and preferences are never
        // touched there.
        if (isInEditMode()) {
            return;
        }

        tracking = Tracking.getInstance();

        wasOpen = PreferenceUtils.getBool(PLAYER_STATE_KEY, PLAYER_PREFERENCES_KEY, getContext());
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        EventBusImpl.register(this);
        miniPlayerView.setVisibility(VISIBLE);
        miniPlayerView.setAlpha(1f);
        // When the saved state was open, the wdw player is hidden because attachRoot's listener
        // restores the fullscreen player in its place.
        if (wasOpen) {
            wdwPlayerView.setVisibility(GONE);
        } else {
            wdwPlayerView.setVisibility(VISIBLE);
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        EventBusImpl.unregister(this);
    }

    /**
     * Sticky, so an event posted before this view registered is still delivered on attach.
     * Removing it stops a later registration from replaying the same open or close.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onPlayerEvent(PlayerEvent event) {
        EventBusImpl.removeStickyEvent(event);

        if (event.getPlayerEventType() == PlayerEventType.OPEN_PLAYER) {
            open();
        }

        if (event.getPlayerEventType() == PlayerEventType.CLOSE_PLAYER) {
            close();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPopupClicked(PopupClickEvent event) {
        // Only entry 2 closes the player. Entries 0 and 1 are deliberately ignored here, and any
        // other value is logged.
        switch (event.entry) {
            case 0:
            case 1:
                break;
            case 2:
                close();
                break;
            default:
                Timber.e("missing switch branch for %d", event.entry);
                break;
        }
    }

    public void attachVisibilityCallback(PlayerVisibilityCallback visibilityCallback) {
        this.visibilityCallback = visibilityCallback;
    }

    public void attachRoot(final FrameLayout rootLayout) {
        this.rootLayout = rootLayout;

        // the available height is only known once the root has been laid out
        rootLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Unregistering makes this run once per attachRoot, so later root resizes only
                // reach fullAvailableHeight through close().
                rootLayout.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                fullAvailableHeight = rootLayout.getHeight();
                Timber.v(false, "onGlobalLayout - fullAvailableHeight: %1d", fullAvailableHeight);
                initAnimators();

                // Restores the open state without animation, either for an open requested before
                // measuring or for a saved open flag. It jumps to full height and then saves and
                // notifies as an animation end would.
                if (state == PlayerViewState.SHOULD_OPEN || wasOpen) {
                    fullscreenPlayerView.setVisibility(VISIBLE);
                    wdwPlayerView.setVisibility(INVISIBLE);
                    setExpandHeight(fullAvailableHeight);
                    savePlayerStatus();
                    notifyVisibilityChanged();
                }

                // From here on, open() animates instead of deferring.
                state = PlayerViewState.MEASURED;
            }
        });
    }

    public boolean isOpenOrOpening() {
        // Positive whenever the margin is above zero, so this is also true partway through a
        // close.
        return getExpandFactor() > 0f;
    }

    public void open() {
        Timber.v(false, "open");

        // The request is remembered and carried out by the layout listener in attachRoot.
        if (state != PlayerViewState.MEASURED) {
            Timber.v(false, "not measured yet - postponing open(). state == %1s", state);
            state = PlayerViewState.SHOULD_OPEN;
            return;
        }

        if (closeAnimator.isRunning()) {
            closeAnimator.cancel();
        }

        // Rebuilt so the animation starts at the current height. For example, at expand factor 0.5
        // it runs 150 ms instead of 300 ms.
        initAnimators();

        openAnimator.start();

        // Screen tracking needs an Activity, and any other context is only logged.
        if (getContext() instanceof Activity) {
            tracking.trackView(((Activity) getContext()), Screen.PLAYER, null);
        } else {
            ExceptionUtils.logAndSend("ViewTracking Error - View Context != Activity");
        }
    }

    public void close() {
        Timber.v(false, "close");

        // refresh the height from the root if it has already been laid out
        if (rootLayout != null && rootLayout.getHeight() > 0) {
            this.fullAvailableHeight = rootLayout.getHeight();
        }

        // A null open animator means the layout listener has not run yet, since animators are
        // built there or after measuring.
        if (openAnimator == null) {
            ExceptionUtils.logAndSend(new IllegalStateException("close() called prior to measure finish"));
            return;
        }

        if (openAnimator.isRunning()) {
            openAnimator.cancel();
        }

        // Rebuilt from the current margin, so a half-open player closes from where it is in
        // proportionally less time.
        initAnimators();

        closeAnimator.start();
    }

    private void savePlayerStatus() {
        // Stores the expansion at call time: false after a close has brought the margin to 0, true
        // after an open.
        PreferenceUtils.setBool(PLAYER_STATE_KEY, isOpenOrOpening(), PLAYER_PREFERENCES_KEY, getContext());
    }

    private float getExpandFactor() {
        // 0 when collapsed and 1 when fully open. With root 1000, mini player 100 and margin 450,
        // the factor is 450 / 900 = 0.5.
        return (float) miniPlayerView.getBottomMargin() / (fullAvailableHeight - miniPlayerView.getHeight());
    }

    private void setExpandHeight(int height) {
        // Rejecting heights below the mini player keeps the margin from going negative.
        if (height < miniPlayerView.getHeight()) {
            Timber.w(false, "setExpandHeight(%1d) - aborting", height);
            return;
        }

        // keep the background mini player at original size
        int margin = height - miniPlayerView.getHeight();
        miniPlayerView.setBottomMargin(margin);
        fullscreenPlayerView.setHeight(height);

        updateMiniPlayerAlpha();
    }

    private void updateMiniPlayerAlpha() {
        float expandFactor = getExpandFactor();

        // Fades twice as fast as it expands: factor 0.25 gives alpha 0.5, and above 0.5 the mini
        // player is removed entirely.
        float alpha = 1f - (expandFactor * 1f) * 2f;
        if (alpha < 0f) {
            miniPlayerView.setVisibility(GONE);
        } else {
            miniPlayerView.setVisibility(VISIBLE);
            miniPlayerView.setAlpha(alpha);
        }
    }

    private void initAnimators() {
        // A zero height is only logged; the animators are still built and will target 0.
        if (fullAvailableHeight == 0) {
            Timber.e("initAnimators() with 0 fullAvailableHeight height");
        }

        // Animates the total height from its current value (margin plus mini height) up to the
        // root height.
        openAnimator = ValueAnimator.ofInt(miniPlayerView.getBottomMargin() + miniPlayerView.getHeight(), fullAvailableHeight);
        openAnimator.setDuration(getOpenDuration());
        openAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int newHeight = (int) animation.getAnimatedValue();
                setExpandHeight(newHeight);
            }
        });
        openAnimator.addListener(new SimpleAnimatorListener() {
            @Override
            public void onAnimation(AnimationAction action, Animator animation) {
                if (action == AnimationAction.START) {
                    // show the fullscreen player and hide the wdw player
                    fullscreenPlayerView.setVisibility(VISIBLE);
                    wdwPlayerView.setVisibility(INVISIBLE);
                } else if (action == AnimationAction.END || action == AnimationAction.CANCEL) {
                    fullscreenPlayerView.scrollTo(0, 0);
                    fullscreenPlayerView.onPlayerOpened();
                    savePlayerStatus();
                    notifyVisibilityChanged();
                }
            }
        });

        // Animates from the current total height down to the mini player height, which brings the
        // margin to 0.
        closeAnimator = ValueAnimator.ofInt(miniPlayerView.getBottomMargin() + miniPlayerView.getHeight(), miniPlayerView.getHeight());
        closeAnimator.setDuration(getCloseDuration());
        closeAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int newHeight = (int) animation.getAnimatedValue();
                setExpandHeight(newHeight);
            }
        });

        closeAnimator.addListener(new SimpleAnimatorListener() {
            @Override
            public void onAnimation(AnimationAction action, Animator animation) {
                // Saves before hiding the fullscreen player and showing the wdw player again.
                if (action == AnimationAction.END || action == AnimationAction.CANCEL) {
                    savePlayerStatus();
                    notifyVisibilityChanged();
                    fullscreenPlayerView.setVisibility(GONE);
                    wdwPlayerView.setVisibility(VISIBLE);
                }
            }
        });
    }

    private long getOpenDuration() {
        long openDuration = 300;
        // Scales with the distance still to open. Factor 0.25 gives 300 - 75 = 225 ms, and the
        // result is clamped at 0.
        return Math.max(0, openDuration - (long) (openDuration * getExpandFactor()));
    }

    private long getCloseDuration() {
        long closeDuration = 300;
        // Scales with the distance already opened. Factor 0.25 gives 300 - 225 = 75 ms.
        return Math.max(0, closeDuration - (long) (closeDuration * (1f - getExpandFactor())));
    }

    /**
     * Returns true when the back press was consumed. It is consumed whenever the player is open,
     * either by the fullscreen player or by closing.
     */
    public boolean onBackPressed() {
        if (isOpenOrOpening()) {
            // let fullscreen player handle, else close
            if (fullscreenPlayerView.onBackPressed()) {
                return true;
            }

            close();
            return true;
        }

        return false;
    }

    /**
     * Uses the saved flag and any pending open request, not the current expansion.
     */
    public boolean willBeVisible() {
        if (wasOpen) {
            return true;
        }

        return state == PlayerViewState.SHOULD_OPEN;
    }

    private void notifyVisibilityChanged() {
        if (visibilityCallback != null) {
            visibilityCallback.onPlayerVisibilityChanged();
        } else {
            ExceptionUtils.logAndSend("visibilityCallback == null, it should be LayoutController instance");
        }
    }
}
