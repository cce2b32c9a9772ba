/*
 * Shows one Mp3's state as a button: a play, pause or reload icon with a colour tint, or a loading
 * indicator while downloading. bindHotbutton attaches the Mp3 and its click listener and draws the
 * current state. While attached to a window the view registers as a state observer of the bound
 * Mp3 and removes itself on detach, so it only receives changes between those calls. Notifications
 * about other Mp3 instances are ignored, and icon changes are posted to the view's queue so they
 * run on the UI thread.
 */
package de.dalvivan.android.mp3;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import de.dalvivan.android.R;
import de.dalvivan.android.utils.ExceptionUtils;
import de.dalvivan.android.utils.LoadingIndicatorView;
import de.dalvivan.android.utils.Timber;

public class Mp3ButtonView extends FrameLayout implements Mp3StateObserver {

    private LoadingIndicatorView loadingIndicatorView;
    private ImageView icon;
    private Mp3 boundMp3;
    /**
     * Used only to label log messages, as is oldStateForLog.
     */
    private String logIdentifier;
    private Mp3State oldStateForLog;

    public Mp3ButtonView(@NonNull Context context) {
        super(context);
    }

    public Mp3ButtonView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public Mp3ButtonView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Both children must come from the layout; updateButtonIcon uses them without null checks.
        icon = findViewById(R.id.mp3_play_icon);
        loadingIndicatorView = findViewById(R.id.mp3_loading);
        loadingIndicatorView.removeOutline();
    }

    /**
     * Call after inflation; observer registration happens in onAttachedToWindow, so binding before
     * attachment lets state changes reach the view.
     */
    public void bindHotbutton(Mp3 mp3, HotbuttonVersion version) {
        boundMp3 = mp3;
        logIdentifier = "hotbutton";
        oldStateForLog = boundMp3.getMp3State();
        setOnClickListener(boundMp3.getOnClickListener(version));
        updateButtonIcon();
    }

    @Override
    public void onStateChanged(Mp3 mp3) {
        if (mp3 == null) {
            ExceptionUtils.logAndSend(new IllegalArgumentException());
            return;
        }

        // Compared by identity: one view follows exactly one Mp3 instance.
        if (boundMp3 != mp3) {
            Timber.v(false, "%s | %s.onLoadingStateChanged(mp3) | bound to other mp3, ignoring %s", logIdentifier, boundMp3.getType(), mp3.getType());
            return;
        }

        Timber.d(false, "%s | %s.onLoadingStateChanged(%s) | old == %s", logIdentifier, boundMp3.getType(), boundMp3.getMp3State(), oldStateForLog);
        // Remembers the state just logged so the next change can show the transition.
        oldStateForLog = boundMp3.getMp3State();
        updateButtonIcon();

    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (boundMp3 != null) {
            boundMp3.addStateObserver(this);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (boundMp3 != null) {
            boundMp3.removeStateObserver(this);
        }
    }

    private void updateButtonIcon() {
        if (boundMp3 == null) {
            ExceptionUtils.logAndSend("cant updateButtonIcon() | boundMp3 == null | " + logIdentifier);
            return;
        }
        // The state is read when the runnable runs, not when it is posted, so the icon reflects
        // the latest state at that moment.
        post(() -> {
            switch (boundMp3.getMp3State()) {
                // IDLE also stops the indicator and drops its outline, returning to the plain play
                // button.
                case IDLE:
                    setButtonIcon(R.drawable.ic_play_round_corners, R.color.white);
                    loadingIndicatorView.stopAndHide();
                    loadingIndicatorView.removeOutline();
                    break;
                case PLAYING:
                    setButtonIcon(R.drawable.ic_hotbutton_pause, R.color.background_mp3_play_filter);
                    break;
                case PAUSED:
                    setButtonIcon(R.drawable.ic_play_round_corners, R.color.background_mp3_play_filter);
                    break;
                // The icon is hidden entirely; every other state hides the indicator again through
                // setButtonIcon.
                case DOWNLOADING:
                    icon.setVisibility(View.GONE);
                    loadingIndicatorView.startAndShow();
                    break;
                case ERROR:
                    Timber.w(false, "%s | %s.boundMp3.getMp3State() == ERROR", logIdentifier, boundMp3.getType());
                    // TODO: which icon?
                    setButtonIcon(R.drawable.ic_hotbutton_reload, R.color.background_mp3_play_filter);
                    break;
                default:
                    break;
            }
        });
    }

    private void setButtonIcon(int imageRessource, int colorRessource) {
        Timber.v(false, "setButtonIcon()");

        loadingIndicatorView.stopAndHide();
        icon.setVisibility(View.VISIBLE);
        icon.setBackgroundResource(imageRessource);
        // The old filter is cleared, then mutate() gives this view its own drawable state so the
        // tint does not spread to other users of the same resource.
        icon.getBackground().clearColorFilter();
        // SRC_ATOP tints only the drawable's visible pixels with the chosen colour.
        icon.getBackground().mutate().setColorFilter(
                new PorterDuffColorFilter(ContextCompat.getColor(getContext(), colorRessource), PorterDuff.Mode.SRC_ATOP));
    }
}
