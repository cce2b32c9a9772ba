/*
 * Coordinates radio stream playback as a lazily created singleton. UI actions, media-device
 * commands, event-bus events and MP3 playback all route into startChannel, stopPlayback or play.
 * play does not start the Player itself: it asks AudioFocusMonitor for focus, and the Player only
 * receives playback data in onAudioFocusGranted for the Radio target. Player callbacks come back
 * through onStateChange, which moves the bound MusicService into or out of the foreground, and
 * through onMetadata, which builds PlayerMetadata and asks SongProvider for the song. The flags
 * pausedByMp3 and restartOnAudioFocus carry state between MP3 playback, focus loss and
 * stopPlayback, and onCreate must run before any bus events arrive.
 */
package de.dalvivan.android.player.service;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.text.TextUtils;

import de.dalvivan.android.Application;
import de.dalvivan.android.channels.Channel;
import de.dalvivan.android.channels.ChannelController;
import de.dalvivan.android.network.api.userservice.UserService;
import de.dalvivan.android.dagger.DaggerSingleton;
import de.dalvivan.android.mediasession.bluetooth.BluetoothEvent;
import de.dalvivan.android.mediasession.bluetooth.BluetoothServiceWrapper;
import de.dalvivan.android.mp3.Mp3Factory;
import de.dalvivan.android.player.core.MetadataCallback;
import de.dalvivan.android.player.core.Player;
import de.dalvivan.android.player.core.PlayerFactory;
import de.dalvivan.android.player.core.PlayerState;
import de.dalvivan.android.player.core.StateChangeCallback;
import de.dalvivan.android.player.events.MetadataChangedEvent;
import de.dalvivan.android.player.events.PlayerEvent;
import de.dalvivan.android.player.events.PlayerEventType;
import de.dalvivan.android.player.events.PlayerStateChangedEvent;
import de.dalvivan.android.player.events.RequestDuckingEvent;
import de.dalvivan.android.player.events.RequestDuckingReleaseEvent;
import de.dalvivan.android.player.events.StartStreamType;
import de.dalvivan.android.player.service.events.BecomeNoisyEvent;
import de.dalvivan.android.player.sleeptimer.SleeptimerFinishedEvent;
import de.dalvivan.android.songs.Song;
import de.dalvivan.android.songs.SongProvider;
import de.dalvivan.android.songs.SongUpdateEvent;
import de.dalvivan.android.utils.EventBusImpl;
import de.dalvivan.android.utils.ExceptionUtils;
import de.dalvivan.android.utils.Timber;

import javax.inject.Inject;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class PlaybackController implements MetadataCallback, AudioFocusCallback, StateChangeCallback {

  /**
   * Created on the first getInstance call and reused afterwards.
   */
  private static PlaybackController instance;
  private final Context context;
  private final AudioFocusMonitor audioFocusMonitor;

  /**
   * Set to true only by a transient focus loss while PLAYING, and while it is true stopPlayback
   * keeps audio focus instead of abandoning it. A permanent loss and every focus grant clear it.
   */
  private boolean restartOnAudioFocus;

  private Player player;
  private Song currentSong;
  /**
   * Defaulted lazily by getMetadata, replaced on each new stream title and reset to the default
   * when the player goes IDLE.
   */
  private PlayerMetadata playerMetadata;
  /**
   * Not set by the constructor; Dagger fills it in getInstance right after construction, so it is
   * still null while the constructor runs.
   */
  @Inject Mp3Factory mp3Factory;
  private SongProvider songProvider;

  /**
   * Keeps the bound service once the bind started in the constructor completes; until then
   * musicService is null and the foreground calls only log an error.
   */
  private ServiceConnection serviceConnection = new ServiceConnection() {

    @Override public void onServiceConnected(ComponentName name, IBinder service) {
      MusicService.MusicServiceBinder binder = (MusicService.MusicServiceBinder) service;
      musicService = binder.getService();
    }

    @Override public void onServiceDisconnected(ComponentName name) {

    }
  };

  private MusicService musicService;

  /**
   * BIND_AUTO_CREATE creates MusicService if it is not running, and the binding result arrives
   * later through serviceConnection.
   */
  private PlaybackController(Context applicationContext) {
    this.context = applicationContext;
    applicationContext.bindService(new Intent(applicationContext, MusicService.class),
        serviceConnection, Context.BIND_AUTO_CREATE);

    this.songProvider = SongProvider.getInstance();
    this.audioFocusMonitor = AudioFocusMonitor.getInstance(this);
    setPlayer(PlayerFactory.createPlayer(applicationContext));
  }

  /**
   * Set when an MP3 start interrupts radio that was not IDLE; onMp3Completion reads it to decide
   * whether to restart the stream, then clears it.
   */
  private boolean pausedByMp3;

  /**
   * The first call constructs the controller with the application context and then injects
   * mp3Factory; later calls return that same object.
   */
  public static PlaybackController getInstance() {
    if (instance == null) {
      instance = new PlaybackController(Application.getApplication());
      DaggerSingleton.get(Application.getApplication()).boardingComponent.inject(instance);
    }
    return instance;
  }

  /**
   * Sets/resets the Multiplayer
   */
  private void setPlayer(Player player) {
    if (this.player != null) {
      this.player.destroy();
    }
    this.player = player;
    // Registering both callback interfaces routes the new player's state changes to onStateChange
    // and its metadata to onMetadata.
    player.registerCallback((StateChangeCallback) this);
    this.player.registerCallback((MetadataCallback) this);
  }

  public Song getCurrentSong() {
    return currentSong;
  }

  /**
   * Stores the song, or null, and posts a sticky SongUpdateEvent in both cases, so subscribers
   * that register later still receive the latest update.
   */
  public void updateSong(Song song) {
    if (song != null) {
      Timber.v(false, "song from response: title = %1s, artist = %2s, smallest cover url: %3s", song.getTitle(),
          song.getArtist(), song.getCoverUrl(0));
      this.currentSong = song;
    } else {
      Timber.v(false,"updateSong(null)");
      // reset so that stale data (from previous songs) does not persist
      currentSong = null;
    }

    EventBusImpl.postSticky(new SongUpdateEvent());
  }

  public PlayerState getPlayerState() {
    return player.getPlayerState();
  }

  public int getPlaybackStateCompat() {
    return getPlayerState().convertToPlaybackStateCompat();
  }

  /**
   * Never returns null: the first call creates the default title and artist.
   */
  public PlayerMetadata getMetadata() {
    if (playerMetadata == null) playerMetadata = PlayerMetadata.createDefault();
    return playerMetadata;
  }

  /**
   * Sticky, so a PlayerEvent posted before registration is still delivered. Only AUTO_PLAY acts.
   * It is skipped while an MP3 is playing or paused, or while radio is already PLAYING or
   * BUFFERING; otherwise it selects the auto-play channel and calls play, which requests focus.
   */
  @Subscribe(sticky = true, threadMode = ThreadMode.BACKGROUND) public void onPlayerEvent(PlayerEvent event) {
    switch (event.getPlayerEventType()) {
      case AUTO_PLAY:
        if (mp3Factory.isAnyPlayingOrPaused()) {
          Timber.d(false, "AUTO_PLAY | Mp3.isAnyPlayingOrPaused() == true | ignoring");
          break;
        }

        if (getPlayerState() == PlayerState.PLAYING || getPlayerState() == PlayerState.BUFFERING) break;

        Channel channel = ChannelController.getInstance().tryGetAutoPlayChannel();
        if (channel != null) {
          Timber.d(false, "AUTO_PLAY | starting %s", channel);

          channel.select();
          play();
        } else {
          Timber.d(false, "AUTO_PLAY | no channel available");
        }
        break;
        default:
    }
  }

  @Subscribe(threadMode = ThreadMode.BACKGROUND) public void onBecomeNoisyEvent(BecomeNoisyEvent event) {
    Timber.d(false, "Device noisy - stopping playback");
    stopPlayback();
  }

  @Subscribe(threadMode = ThreadMode.BACKGROUND) public void onBluetoothEvent(BluetoothEvent event) {
    if (!event.isConnected()) {
      Timber.d(false, "bluetooth device disconnected, calling stop() on multiplayer");
      stopPlayback();
    }
  }

  /**
   * A sleep-timer expiry that the user did not cancel clears pausedByMp3 first, so a later MP3
   * completion will not restart the radio.
   */
  @Subscribe(threadMode = ThreadMode.MAIN) public void onSleeptimerFinishedEvent(SleeptimerFinishedEvent event) {
    if (!event.wasUserCancel()) {
      pausedByMp3 = false;
      stopPlayback();
    }
  }

  /**
   * When IDLE, the simulcast is selected and started through playButtonPressed, which passes
   * PLAY_BTN_PRESS rather than the given type. In any other state startChannel receives the
   * caller's type. OPEN_PLAYER is posted either way.
   */
  public void playSimulcast(StartStreamType startStreamType) {
    Channel simulcast = ChannelController.getInstance().getSimulcast();
    if (getPlayerState() == PlayerState.IDLE) {
      simulcast.select();
      playButtonPressed();
    } else {
      startChannel(simulcast, startStreamType);
    }
    EventBusImpl.post(new PlayerEvent(PlayerEventType.OPEN_PLAYER));
  }

  /**
   * Works as a toggle: BUFFERING or PLAYING stops, IDLE starts the current channel, and any other
   * state does nothing.
   */
  public void playButtonPressed() {
    switch (getPlayerState()) {
      case BUFFERING:
        Timber.v(false, "onPlayButtonPressed() | BUFFERING | stopPlayback()");
        stopPlayback();
        break;
      case PLAYING:
        Timber.v(false, "onPlayButtonPressed() | PLAYING | stopPlayback()");
        stopPlayback();
        break;
      case IDLE:
        Timber.v(false, "onPlayButtonPressed() | IDLE | startChannel(...)");
        startChannel(ChannelController.getInstance().getCurrentChannel(), StartStreamType.PLAY_BTN_PRESS);
        break;
      default:
    }
  }

  /**
   * Focus in the carousel starts playback only while something is playing or buffering. In IDLE
   * the channel is just selected, so a later play press starts it. Focusing the channel that is
   * already current does nothing.
   */
  public void channelFocusInCarousel(Channel channel) {
    if (channel == null) {
      ExceptionUtils.logAndSend("channelFocusInCarousel(NULL)");
      return;
    }

    Timber.v(false, "channelFocusInCarousel(%s)", channel);

    if (ChannelController.getInstance().isCurrentChannel(channel)) {
      Timber.d(false, "channelFocusInCarousel(%s) | ignoring because currentChannel already equals", channel);
      return;
    }

    switch (getPlayerState()) {
      case BUFFERING:
        Timber.i(false, "channelFocusInCarousel(%s) | BUFFERING | will start playback of new channel", channel);
        startChannel(channel, StartStreamType.CHANNEL_SELECTED);
        break;
      case PLAYING:
        Timber.i(false, "channelFocusInCarousel(%s) | PLAYING | will start playback of new channel", channel);
        startChannel(channel, StartStreamType.CHANNEL_SELECTED);
        break;
      case IDLE:
        Timber.i(false, "channelFocusInCarousel(%s) | IDLE | will no start playback, just select channel", channel);
        channel.select();
        break;
      default:
        break;
    }
  }

  /**
   * BUFFERING and IDLE always restart with the given channel, even when it is already current.
   * PLAYING switches only to a different channel, so restarting the current stream is a no-op.
   * Example: while PLAYING A, startChannel(B) selects B and calls play, and once focus is granted
   * player.play receives B's data.
   */
  public void startChannel(Channel channel, StartStreamType startStreamType) {
    Timber.i(false, "startChannel:(%s, StartStreamType.%s)", channel.toShortString(), startStreamType.name());
    Timber.v(false, "playerState == %s", getPlayerState());


    switch (getPlayerState()) {
      case BUFFERING:
      case IDLE:
        Timber.i(false, "startChannel | playAsync");
        channel.select();
        resetSongAndPostEvent();
        play();
        break;
      case PLAYING:
        {
          if (!ChannelController.getInstance().isCurrentChannel(channel)) {
            Timber.i(false, "startChannel");
            channel.select();
            play();
            resetSongAndPostEvent();
          } else {
            Timber.v(false, "isPlayingTargetChannel == true, no action");
          }
        }
        break;
      default:
    }
  }

  /**
   * After a transient loss while PLAYING, restartOnAudioFocus is true and focus stays held; in
   * every other case focus is released.
   */
  private void stopPlayback() {
    Timber.i(false, "stopPlayback()");
    player.stop();
    if (!restartOnAudioFocus) audioFocusMonitor.abandonAudioFocus();
  }

  public void startChannelFromMediaDevice() {
    startChannel(ChannelController.getInstance().getCurrentChannel(), StartStreamType.MEDIA_DEVICE);
  }

  public void stopChannelFromMediaDevice() {
    stopPlayback();
  }

  /**
   * Pause from a media device maps to the same full stop as stop.
   */
  public void pauseChannelFromMediaDevice() {
    stopChannelFromMediaDevice();
  }

  // actual call for playing the current channel
  private void play() {
    // Does not start the player. It notifies mp3Factory, requests Radio focus and tracks the
    // stream start for the current channel, so callers must select the channel first. player.play
    // runs in onAudioFocusGranted.
    Timber.v(false, "play()");
    mp3Factory.onRadioPlayStarted(context);
    audioFocusMonitor.requestAudioFocus(AudioFocusTarget.Radio);
    UserService.getInstance().trackStreamStart(ChannelController.getInstance().getCurrentChannel());
  }

  /**
   * Radio that is not IDLE is stopped and marked pausedByMp3. Focus is then requested for MP3 and
   * media buttons are claimed, even when the radio was idle.
   */
  public void onMp3Start() {
    if (getPlayerState() != PlayerState.IDLE) {
      Timber.i(false, "onMp3Start() | pausedByMp3 == true");
      pausedByMp3 = true;
      stopPlayback();
    }

    audioFocusMonitor.requestAudioFocus(AudioFocusTarget.MP3);

    BluetoothServiceWrapper.registerAsPreferredMediaButtonListener();
  }

  public void onMp3Stop() {
    onMp3Completion();
  }

  /**
   * Example: radio plays and an MP3 starts, which sets pausedByMp3 to true; on completion play
   * requests Radio focus again and the stream restarts. If the radio was idle, focus is only
   * abandoned. The flag is cleared in both cases, and onMp3Stop takes the same path.
   */
  public void onMp3Completion() {
    if (pausedByMp3) {
      Timber.i(false, "onMp3Completion() | pausedByMp3 == true | restarting stream");
      play();
    } else {
      Timber.d(false, "onMp3Completion() | pausedByMp3 == false | only abandon audio focus");
      audioFocusMonitor.abandonAudioFocus();
    }

    pausedByMp3 = false;
  }

  /**
   * PLAYING moves the service into the foreground. IDLE resets the metadata and song and posts
   * MetadataChangedEvent, then leaves the foreground while keeping the notification. Every state
   * posts PlayerStateChangedEvent at the end.
   */
  @Override public void onStateChange(PlayerState playerState) {
    Timber.v(false, "onStateChange(%s)", playerState);
    switch (playerState) {
      case BUFFERING: {
        // nothing to be done here
        Timber.i(false, "STATE_BUFFERING");
      }
      break;
      case PLAYING: {
        Timber.i(false, "PLAYING | playerStarted()");
        startForeground();
      }
      break;
      case IDLE: {
        Timber.i(false, "IDLE | playerStopped()");
        playerMetadata = PlayerMetadata.createDefault();
        currentSong = null;
        EventBusImpl.post(new MetadataChangedEvent());

        stopForeground(false);
      }
      break;
      default:
        break;
    }

    EventBusImpl.post(new PlayerStateChangedEvent(PlaybackController.this));
  }

  /**
   * Only the StreamTitle key is handled. An empty value resets to the default first. A value that
   * differs from the current raw stream text rebuilds the metadata for the current channel, clears
   * the song and requests a song lookup. MetadataChangedEvent is posted even when nothing changed.
   */
  @Override public void onMetadata(String key, String value) {
    if (PlayerMetadata.KEY_STREAM_TITLE.equals(key)) {
      if (TextUtils.isEmpty(value)) playerMetadata = PlayerMetadata.createDefault();
      if (playerMetadata == null || !playerMetadata.equals(value)) {
        playerMetadata = PlayerMetadata.create(ChannelController.getInstance().getCurrentChannel(), value);

        Timber.v(false, "onMetadata() - changed, requesting currentSong update");
        currentSong = null;
        songProvider.requestSongUpdate(playerMetadata);
      }
      EventBusImpl.post(new MetadataChangedEvent());
    }
  }

  private void resetSongAndPostEvent() {
    currentSong = null;
    EventBusImpl.post(new MetadataChangedEvent());
  }

  public void onCreate() {
    // The guard keeps repeated onCreate calls from registering this controller a second time.
    if (!EventBusImpl.isRegistered(this)) EventBusImpl.register(this);
  }

  public void onDestroy() {
    // Passing true removes the notification, unlike the IDLE state change, which keeps it.
    stopForeground(true);
    stopPlayback();
  }

  private void stopForeground(boolean removeNotification) {
    Timber.v(false, "stopForeground(%s)", removeNotification);
    if (musicService != null) musicService.stopForeground(removeNotification);
    else ExceptionUtils.logAndSend("musicService == null");
  }


  /**
   * Starts the service through MusicService.start and promotes it only if the binding has already
   * completed.
   */
  private void startForeground() {
    Timber.v(false, "startForeground()");
    MusicService.start(context);
    if (musicService != null) musicService.startForegroundCustom();
    else ExceptionUtils.logAndSend("musicService == null");
  }

  /**
   * Returns false for null or when IDLE; otherwise it returns true whenever the channel is
   * current, which includes BUFFERING.
   */
  public boolean isPlaying(Channel channelToCheck) {
    if (channelToCheck == null) {
      ExceptionUtils.logAndSend(new IllegalArgumentException("channelToCheck == null"));
      return false;
    }

    if (getPlayerState() == PlayerState.IDLE) return false;
    return ChannelController.getInstance().isCurrentChannel(channelToCheck);
  }

  // AudioFocusCallback functions

  @Override public void onAudioFocusGranted(AudioFocusTarget target) {
    // Media buttons are claimed before the null check, so even a null target registers them. A
    // Radio grant is where the stream actually begins, with the current channel's playback data
    // passed to the player. An MP3 grant needs no action.
    BluetoothServiceWrapper.registerAsPreferredMediaButtonListener();

    restartOnAudioFocus = false;
    if (target == null) {
      ExceptionUtils.logAndSend("target == null, aborting");
      return;
    }

    switch (target) {
      case MP3: {
        Timber.v(false, "onAudioFocusGranted() | target == MP3, no action");
      }
      break;
      case Radio: {
        Timber.v(false, "onAudioFocusGranted() | target == Radio, calling play()");
        Channel currentChannel = ChannelController.getInstance().getCurrentChannel();
        player.play(currentChannel.getAsPlaybackData(context));
      }
      break;
      default:
        ExceptionUtils.logAndSend("Missed case: " + target);
    }
  }

  @Override public void onAudioFocusDenied(AudioFocusTarget target) {
    ExceptionUtils.logAndSend("onAudioFocusDenied() | case not defined yet");
    // A denial follows the same path as a grant, so playback still proceeds.
    onAudioFocusGranted(target);
  }

  @Override public void onAudioFocusLost(AudioFocusTarget target) {
    Timber.i(false, "onAudioFocusLost() - target: %s", target);

    // Clearing the flag before stopping makes stopPlayback abandon focus on a permanent loss.
    restartOnAudioFocus = false;
    stopPlayback();
    mp3Factory.onAudioFocusLost(context);
  }

  @Override public void onAudioFocusLostTransient(AudioFocusTarget target) {
    Timber.i(false, "onAudioFocusLostTransient - target: %s", target);

    // Example: if the state is PLAYING, the flag becomes true and focus stays held; if BUFFERING
    // or IDLE, it becomes false and focus is abandoned.
    restartOnAudioFocus = getPlayerState() == PlayerState.PLAYING;
    stopPlayback();
    mp3Factory.onAudioFocusLost(context);
  }

  @Override public void onAudioFocusLostDucking(AudioFocusTarget target) {
    Timber.i(false, "onAudioFocusLostDucking() - target: %s", target);

    // Lowers both radio and MP3 volume; onAudioFocusGrantedAfterDucking restores both.
    player.reduceToDuckingVolume();
    mp3Factory.reduceToDuckingVolume();
  }

  @Override public void onAudioFocusGrantedAfterDucking(AudioFocusTarget target) {
    Timber.i(false, "onAudioFocusGrantedAfterDucking() - target: %s", target);

    player.restoreFromDuckingVolume();
    mp3Factory.restoreFromDuckingVolume();
  }

  @Subscribe(threadMode = ThreadMode.MAIN) public void onDuckingRequested(RequestDuckingEvent event) {
    // Bus-requested ducking changes only the radio player, not the MP3 player.
    player.reduceToDuckingVolume();
  }

  @Subscribe(threadMode = ThreadMode.MAIN) public void onDuckingReleased(RequestDuckingReleaseEvent event) {
    player.restoreFromDuckingVolume();
  }
}
