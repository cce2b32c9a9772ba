package de.dalvivan.android.mp3;

import android.content.Context;
import android.view.View;

import de.dalvivan.android.Application;
import de.dalvivan.android.R;
import de.dalvivan.android.hotbuttons.HotButtonType;
import de.dalvivan.android.player.service.PlaybackController;
import de.dalvivan.android.player.service.events.BecomeNoisyEvent;
import de.dalvivan.android.settings.debug.DeveloperSettings;
import de.dalvivan.android.settings.user.UserSettings;
import de.dalvivan.android.tracking.Tracking;
import de.dalvivan.android.utils.EventBusImpl;
import de.dalvivan.android.utils.Timber;

import java.util.concurrent.CopyOnWriteArrayList;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * One audio bulletin of a hot button: its file is checked and downloaded through its Mp3FileBase,
 * then played with an MP3Player while the radio stream pauses. Every state change goes to the
 * observers and, as Mp3StateChangedEvent, to the bus.
 */
public class Mp3 implements Mp3FileCallback, Mp3PlayerCallback {

    final HotButtonType type;
    private final Mp3Factory factory;
    private final Mp3FileBase mp3File;
    private final CopyOnWriteArrayList<Mp3StateObserver> stateObservers = new CopyOnWriteArrayList<>();
    private Mp3State state = Mp3State.IDLE;
    private MP3Player player;
    private Mp3PlaybackProgressObserver progressObserver;
    private MP3DownloadProgressObserver downloadObserver;

    Mp3(HotButtonType type, Mp3Factory factory, Mp3Settings settings) {
        this.type = type;
        this.factory = factory;
        this.mp3File = HotButtonType.getMp3File(type, settings);
    }

    public HotButtonType getType() {
        return type;
    }

    public Mp3State getMp3State() {
        return state;
    }

    public int getPlaybackStateCompat() {
        return state.convertToPlaybackStateCompat();
    }

    public String getTitle() {
        int title;
        switch (type) {
            case NEWS: title = R.string.navigation_news; break;
            case WEATHER: title = R.string.navigation_weather; break;
            case TRAFFIC: title = R.string.navigation_traffic; break;
            default: title = R.string.navigation_comedy;
        }
        return Application.getApplication().getString(title);
    }

    public int getDuration() {
        return player == null ? -1 : player.getDuration();
    }

    public int getCurrentPosition() {
        return player == null ? -1 : player.getCurrentPosition();
    }

    public boolean isProgressValid() {
        return player != null && player.updateAndValidate();
    }

    public View.OnClickListener getOnClickListener(HotbuttonVersion version) {
        return v -> onButtonClick(v.getContext(), version);
    }

    /**
     * Play from IDLE or ERROR, pause while PLAYING, resume while PAUSED (or start anew once the
     * file may no longer resume), cancel while DOWNLOADING.
     */
    public void onButtonClick(Context context, HotbuttonVersion version) {
        Timber.d(false, "%s.onButtonClick(%s) | state == %s", type, version, state);
        Tracking.getInstance().onHotbuttonClick(type, state, version);
        switch (state) {
            case IDLE:
            case ERROR:
                start(context);
                break;
            case DOWNLOADING:
                stop(Mp3PostStopAction.RESUME_RADIO_IF_SUITABLE, context);
                break;
            case PLAYING:
                player.pause();
                setState(Mp3State.PAUSED);
                break;
            case PAUSED:
                if (mp3File.canResume(context)) {
                    PlaybackController.getInstance().onMp3Start();
                    player.resume();
                    setState(Mp3State.PLAYING);
                } else {
                    player.stop();
                    start(context);
                }
                break;
        }
    }

    private void start(Context context) {
        factory.stopOtherMp3s(context, this);
        DeveloperSettings developerSettings = DeveloperSettings.getInstance(context);
        if (developerSettings.isHotButtonAlwaysError()) {
            setState(Mp3State.ERROR);
            return;
        }
        if (developerSettings.isHotButtonAlwaysDownload()) {
            UserSettings.getInstance().clearLastModified(context, type);
        }
        setState(Mp3State.DOWNLOADING);
        mp3File.checkForUpdate(this, context);
    }

    private void play(Context context) {
        if (player == null) {
            player = new MP3Player(this, type, mp3File.getFilePath());
        }
        if (progressObserver != null) {
            player.setProgressObserver(progressObserver);
        }
        PlaybackController.getInstance().onMp3Start();
        setState(Mp3State.PLAYING);
        player.play(context);
    }

    public void stop(Mp3PostStopAction postStopAction, Context context) {
        Timber.d(false, "%s.stop(%s) | state == %s", type, postStopAction, state);
        Mp3State oldState = state;
        // IDLE first, so the cancelled download's report is dropped.
        setState(Mp3State.IDLE);
        switch (oldState) {
            case DOWNLOADING:
                mp3File.cancelDownloadIfRunning(context);
                break;
            case PLAYING:
            case PAUSED:
                player.stop();
                break;
        }
        Mp3Factory.onStop(postStopAction);
    }

    public void deleteFile(Context context) {
        mp3File.delete();
        UserSettings.getInstance().clearLastModified(context, type);
    }

    @Override
    public void onDownloadProgress(long currentProgress, long size) {
        if (downloadObserver != null) {
            downloadObserver.onDownloadProgress(currentProgress, size);
        }
    }

    @Override
    public void onDownloadStateChange(Mp3FileStatus status, Context context) {
        Timber.d(false, "%s.onDownloadStateChange(%s) | state == %s", type, status, state);
        // Results that arrive after a stop are dropped.
        if (state != Mp3State.DOWNLOADING) {
            return;
        }
        switch (status) {
            case UP_TO_DATE:
            case DOWNLOAD_FINISHED:
                play(context);
                break;
            case DOWNLOAD_FAILED:
                setState(Mp3State.ERROR);
                break;
        }
    }

    @Override
    public void onError() {
        setState(Mp3State.ERROR);
    }

    @Override
    public void onCompletion() {
        setState(Mp3State.IDLE);
        Mp3Factory.onStop(Mp3PostStopAction.RESUME_RADIO_IF_SUITABLE);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBecomeNoisyEvent(BecomeNoisyEvent event) {
        if (state != Mp3State.IDLE) {
            stop(Mp3PostStopAction.DO_NOTHING, Application.getApplication());
        }
    }

    void reduceToDuckingVolumeImpl() {
        if (player != null) player.reduceToDuckingVolume();
    }

    void restoreFromDuckingVolumeImpl() {
        if (player != null) player.restoreFromDuckingVolume();
    }

    public void addStateObserver(Mp3StateObserver observer) {
        if (!stateObservers.contains(observer)) stateObservers.add(observer);
    }

    public void removeStateObserver(Mp3StateObserver observer) {
        stateObservers.remove(observer);
    }

    public void setProgressObserver(Mp3PlaybackProgressObserver observer) {
        progressObserver = observer;
        if (player != null) player.setProgressObserver(observer);
    }

    public void clearProgressObserver() {
        progressObserver = null;
        if (player != null) player.clearProgressObserver();
    }

    public void setDownloadObserver(MP3DownloadProgressObserver observer) {
        downloadObserver = observer;
    }

    public void clearDownloadObserver() {
        downloadObserver = null;
    }

    private void setState(Mp3State newState) {
        Timber.v(false, "%s.setState(%s -> %s)", type, state, newState);
        state = newState;
        for (Mp3StateObserver observer : stateObservers) {
            observer.onStateChanged(this);
        }
        EventBusImpl.post(new Mp3StateChangedEvent(this));
    }

    @Override
    public String toString() {
        return "Mp3{type=" + type + ", state=" + state + '}';
    }
}
