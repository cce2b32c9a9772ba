/*
 * Drives one hotbutton card. After inflation it looks up its child views. bindView then fixes the
 * type, takes the Mp3 for that type from the factory, wires the play and stop buttons and inflates
 * the type's content into a ViewStub. While attached, the card observes the Mp3 and the event bus,
 * and maps each Mp3 state to visibilities of the content, idle background, stop button and mp3
 * view. bindView must run before attachment, or attach reports the missing Mp3 and skips observer
 * setup.
 */
package de.dalvivan.android.hotbuttons;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.LinearLayout;

import de.dalvivan.android.R;
import de.dalvivan.android.hotbuttons.shared.content.HotButtonContent;
import de.dalvivan.android.hotbuttons.shared.content.HotbuttonContentMP3;
import de.dalvivan.android.hotbuttons.shared.content.HotbuttonHeaderView;
import de.dalvivan.android.mp3.GeoMp3;
import de.dalvivan.android.mp3.HotbuttonVersion;
import de.dalvivan.android.mp3.Mp3;
import de.dalvivan.android.mp3.Mp3ButtonView;
import de.dalvivan.android.mp3.Mp3Factory;
import de.dalvivan.android.mp3.Mp3PostStopAction;
import de.dalvivan.android.mp3.Mp3State;
import de.dalvivan.android.mp3.Mp3StateObserver;
import de.dalvivan.android.mp3.NoLocationFoundEvent;
import de.dalvivan.android.network.oauth.LoginStatusChangedEvent;
import de.dalvivan.android.utils.EventBusImpl;
import de.dalvivan.android.utils.ExceptionUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public abstract class HotButtonViewBase extends LinearLayout implements Mp3StateObserver {

    private HotbuttonHeaderView hotbuttonHeaderView;

    // shown only while the mp3 is idle
    private View idleBackgroundView;

    /**
     * Receives progress and download updates from boundMp3 while attached, and shows the per-state
     * player UI.
     */
    private HotbuttonContentMP3 mp3ContentView;
    private Mp3ButtonView playButton;
    private ImageView stopButton;
    private HotButtonType type;
    private ViewStub stub;
    /**
     * Null until bindView succeeds; the attach, detach, state and no-location handlers check for
     * that.
     */
    private Mp3 boundMp3;

    // Content in the hotbutton
    private HotButtonContent contentView;

    public HotButtonViewBase(Context context) {
        super(context);
    }

    public HotButtonViewBase(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HotButtonViewBase(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Finds all views used across the different hotbutton implementations
     */
    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        // Each lookup is cast to a concrete class, so the layout must hold these ids with these
        // view types.
        hotbuttonHeaderView = (HotbuttonHeaderView) findViewById(R.id.hotbutton_header);
        idleBackgroundView = findViewById(R.id.hotbutton_simple_mp3_idle_background);
        playButton = (Mp3ButtonView) findViewById(R.id.hotbutton_simple_mp3);
        mp3ContentView = (HotbuttonContentMP3) findViewById(R.id.mp3_content);
        stub = (ViewStub) findViewById(R.id.hotbutton_content_stub);
        stopButton = (ImageView) findViewById(R.id.hotbutton_mp3_stop);
    }

    public void bindView(HotButtonType type, HotbuttonVersion version, Mp3Factory mp3Factory) {
        this.type = type;

        // A null factory is reported and leaves boundMp3, the buttons and the content unset; only
        // type has been stored.
        if (mp3Factory == null) {
            ExceptionUtils.logAndSend("Still issue with factory in tablet hotbuttons, check bugfix");
            return;
        } else {
            boundMp3 = mp3Factory.getOrCreate(type);
        }

        // setup stop button
        stopButton.setOnClickListener(createStopClickListener(boundMp3));

        playButton.bindHotbutton(boundMp3, version);

        // A ViewStub can be inflated only once, so a second bindView on the same view fails at
        // inflate. NONE matches no case and leaves contentView null.
        switch (type) {
            case COMEDY:
                // Subclasses supply the comedy content. On null, the card is dropped by clearing
                // every child of the parent, which needs the view to already sit in a ViewGroup.
                contentView = handleComedy(stub);
                if (contentView == null) {
                    ExceptionUtils.logAndSend("content view for comedy hotbutton == null");
                    ((ViewGroup) getParent()).removeAllViews();
                }

                break;

            case NEWS:
                stub.setLayoutResource(R.layout.view_hotbutton_content_news);
                contentView = (HotButtonContent) stub.inflate();
                break;

            case TRAFFIC:
                stub.setLayoutResource(R.layout.view_hotbutton_content_traffic);
                contentView = (HotButtonContent) stub.inflate();
                break;

            case WEATHER:
                stub.setLayoutResource(R.layout.view_hotbutton_content_weather);
                contentView = (HotButtonContent) stub.inflate();
                break;
        }
    }

    /**
     * The listener keeps the Mp3 given at bind time; stopping asks it to resume the radio
     * afterwards when suitable.
     */
    private OnClickListener createStopClickListener(Mp3 boundMp3) {
        return v ->
                boundMp3.stop(Mp3PostStopAction.RESUME_RADIO_IF_SUITABLE, getContext());
    }

    protected abstract HotButtonContent handleComedy(ViewStub stub);

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();

        // Registration with the default bus comes before the null check, so login and no-location
        // events reach this view even when bindView never succeeded.
        EventBus.getDefault().register(this);
        if (boundMp3 == null) {
            ExceptionUtils.logAndSend("boundMp3 not set yet");
            return;
        }
        boundMp3.addStateObserver(this);
        boundMp3.setProgressObserver(mp3ContentView);
        boundMp3.setDownloadObserver(mp3ContentView);
        // Renders the Mp3's current state at once instead of waiting for its next change.
        onStateChanged(boundMp3);

        hotbuttonHeaderView.bindView(contentView);
        contentView.setTitleCallback(hotbuttonHeaderView);

        // The Mp3 itself is on the app's bus only while this card is attached;
        // onDetachedFromWindow unregisters it.
        EventBusImpl.register(boundMp3);
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        EventBus.getDefault().unregister(this);

        if (boundMp3 == null) {
            ExceptionUtils.logAndSend("boundMp3 not set yet");
            return;
        }
        // Undoes each hook from onAttachedToWindow: state observer, progress and download
        // observers, and bus registration.
        boundMp3.removeStateObserver(this);
        boundMp3.clearProgressObserver();
        boundMp3.clearDownloadObserver();

        EventBusImpl.unregister(boundMp3);
    }

    @Override
    public void onStateChanged(Mp3 mp3) {
        if (boundMp3 == null) {
            ExceptionUtils.logAndSend("boundMp3 not set yet");
            return;
        }
        // post runs the update on the view's UI thread, and the state is read when the runnable
        // runs, not when the change was signalled.
        post(() -> {
            // An Mp3 whose type differs from this card's content is shown as idle; for example, a
            // TRAFFIC Mp3 reported to a NEWS card.
            if (mp3.getType() == contentView.getType()) {
                switch (mp3.getMp3State()) {
                    case IDLE:
                        setVisualStateIdle();
                        break;
                    case DOWNLOADING:
                        setVisualStateLoading();
                        break;
                    case PLAYING:
                        setVisualStatePlaying();
                        break;
                    case PAUSED:
                        setVisualStatePaused();
                        break;
                    case ERROR:
                        setVisualStateError();
                        break;
                }
            } else {
                setVisualStateIdle();
            }
        });
    }

    private void setVisualStateIdle() {
        ((View) contentView).setVisibility(VISIBLE);
        idleBackgroundView.setVisibility(VISIBLE);
        stopButton.setVisibility(GONE);
        mp3ContentView.setVisualState(Mp3State.IDLE);
    }

    private void setVisualStateLoading() {
        ((View) contentView).setVisibility(INVISIBLE);
        idleBackgroundView.setVisibility(GONE);
        stopButton.setVisibility(VISIBLE);
        mp3ContentView.setVisualState(Mp3State.DOWNLOADING);
    }

    private void setVisualStatePlaying() {
        ((View) contentView).setVisibility(INVISIBLE);
        idleBackgroundView.setVisibility(GONE);
        stopButton.setVisibility(VISIBLE);
        mp3ContentView.setVisualState(Mp3State.PLAYING);
    }

    private void setVisualStatePaused() {
        ((View) contentView).setVisibility(INVISIBLE);
        idleBackgroundView.setVisibility(GONE);
        stopButton.setVisibility(VISIBLE);
        mp3ContentView.setVisualState(Mp3State.PAUSED);
    }

    private void setVisualStateError() {
        ((View) contentView).setVisibility(INVISIBLE);
        idleBackgroundView.setVisibility(GONE);
        stopButton.setVisibility(VISIBLE);
        mp3ContentView.setVisualState(Mp3State.ERROR);
    }

    /**
     * Rebind the header view in case the login status has been updated
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLoginStatusChangedEvent(LoginStatusChangedEvent loginStatusChangedEvent) {
        hotbuttonHeaderView.bindView(contentView);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onNoLocationFoundEvent(NoLocationFoundEvent noLocationFoundEvent) {
        if (boundMp3 == null) {
            ExceptionUtils.logAndSend("boundMp3 not set yet");
            return;
        }
        // Every attached card receives this event, but only the TRAFFIC card shows the toast;
        // other types ignore it.
        if (type == HotButtonType.TRAFFIC) {
            GeoMp3.showNoLocationFoundToast(getContext());
        }
    }
}
