package de.dalvivan.android.wdw.warnings.sound;

import android.content.Context;
import android.media.MediaPlayer;

import de.dalvivan.android.R;
import de.dalvivan.android.player.events.RequestDuckingEvent;
import de.dalvivan.android.player.events.RequestDuckingReleaseEvent;
import de.dalvivan.android.utils.EventBusImpl;
import de.dalvivan.android.utils.Timber;
import de.dalvivan.android.wdw.sdk.WdwWarning;

/**
 * The warning sound player
 */
public class WdwWarningSoundPlayer {
  
  /** The local context */
  private Context context;
  
  /** The media player that actually plays the sounds */
  private MediaPlayer mediaPlayer;
  
  /** The play list for warnings about the user */
  private final int[] playlistSelf;
  
  /** The play list for warnings about others */
  private final int[] playlistOther;
  
  /**
   * Constructor
   * @param context the local context
   */
  public WdwWarningSoundPlayer(Context context) {
    this.context = context;
    // Even indices are pauses and odd ones the warning, so length 4 gives pause, warning, pause,
    // warning: two warnings for SELF and three for OTHER.
    this.playlistSelf = createPlaylist(R.raw.warning_self, 4);
    this.playlistOther = createPlaylist(R.raw.warning_other, 6);
  }
  
  /**
   * Create a playlist for a given warning type
   * @param warningRawId the warning to play as a ID into the /res/raw/ folder
   * @param length the number of warning sounds interwoven with "pause" sounds
   * @return the play list
   */
  private int[] createPlaylist(int warningRawId, int length) {
    int[] playlist = new int[length];
    
    for (int i = 0; i < length; i++) {
      if (i % 2 == 0) {
        playlist[i] = R.raw.pause;
      } else {
        playlist[i] = warningRawId;
      }
    }
    
    return playlist;
  }
  
  /**
   * Play the sound for the given warning type
   * @param type the warning type
   */
  public void play(WdwWarning.Type type) {
    Timber.v(false, "play() | warning type: %s", type);
    
    switch (type) {
      case SELF:
        play(playlistSelf, 0);
        break;
        
      case OTHER:
        play(playlistOther, 0);
        break;
        
      default:
        Timber.w(false, "play() | missed case: %s, do nothing", type);
        break;
    }
  }
  
  /**
   * Start playing a play list from a certain position on
   * @param playlist the play list to start
   * @param position the position in the play list to start from
   */
  private void play(final int[] playlist, final int position) {
    Timber.v(false, "play() | position == %d", position);
    
    // Ducking is requested once per list, only for the first entry, and released once when the
    // chain runs past the last entry.
    if (position == 0) {
      Timber.v(false, "play() | first entry, request ducking");
      EventBusImpl.post(new RequestDuckingEvent());
    }
    
    if (position < playlist.length) {
      cleanupMediaPlayer();
      
      // Each position gets its own MediaPlayer; the one for the previous entry was released just
      // above, so only one player is held at a time.
      mediaPlayer = MediaPlayer.create(context, playlist[position]);
      Timber.v(false, "play() | playing %d/%d", position, playlist.length);
      
      mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

        @Override
        public void onCompletion(MediaPlayer mp) {
          Timber.v(false, "onCompletion() | played %d/%d", position, playlist.length);
          // Completion of one entry starts the next, so a list plays as a chain of callbacks and
          // ends when position reaches the list length.
          play(playlist, position + 1);
        }
      });
      
      mediaPlayer.start();
    } else {
      Timber.v(false, "play() | done (%d/%d)", position, playlist.length);
      Timber.v(false, "play() | release ducking");
      EventBusImpl.post(new RequestDuckingReleaseEvent());
      // The finished player is released here, but the field still refers to it.
      cleanupMediaPlayer();
    }
  }
  
  /**
   * Clean up the MediaPlayer
   */
  private void cleanupMediaPlayer() {
    if (mediaPlayer != null) {
      try {
        // isPlaying() may throw on a player in an unexpected state; the exception is swallowed so
        // that release() below still runs.
        if (mediaPlayer.isPlaying()) {
          mediaPlayer.stop();
        }
      } catch (Exception ignored) {
        // ignore all exceptions
      }
      
      mediaPlayer.release();
    }
  }
  
  /**
   * Stop playback and release the ducking
   */
  public void onDestroy() {
    cleanupMediaPlayer();
    // Released even when no list is playing, so a call to onDestroy() always posts one release
    // event.
    EventBusImpl.post(new RequestDuckingReleaseEvent());
  }
}
