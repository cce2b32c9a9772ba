package de.dalvivan.android.favorites;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

import de.dalvivan.android.MainActivity;
import de.dalvivan.android.R;
import de.dalvivan.android.network.Await;
import de.dalvivan.android.network.ServerView;
import de.dalvivan.android.network.SignInHost;
import de.dalvivan.android.network.WithSignInHost;
import de.dalvivan.android.network.oauth.AuthenticationController;
import de.dalvivan.android.network.oauth.OAuthActivity;
import de.dalvivan.android.player.service.PlaybackController;
import de.dalvivan.android.player.service.PlayerMetadata;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class LikeTest extends WithSignInHost {
  private ActivityController<MainActivity> main;

  @After
  public void logOut() {
    AuthenticationController.getInstance().logout();
    main.pause().stop().destroy();
  }

  /** The stream names a new title; the player looks up the song on air, which the like button then shows. */
  private static String playingSong() throws InterruptedException {
    PlaybackController.getInstance().onMetadata(PlayerMetadata.KEY_STREAM_TITLE, "Now playing");
    Await.until("the playing song", () -> PlaybackController.getInstance().getCurrentSong() != null);
    return PlaybackController.getInstance().getCurrentSong().getMasterId();
  }

  /** A logged-in user's press on the like button changes what the user service keeps; a second press changes it back. */
  @Test
  public void likeButtonLikesAndUnlikesThePlayingSong() throws Exception {
    main = SignInHost.mainScreenSignedIn("ben.driver");
    Await.until("the liked songs' records", () -> FavoritesDataSet.getInstance(main.get()).getDataState() != FavoritesDataSet.DataState.LOADING);
    String masterId = playingSong();
    boolean likedBefore = ServerView.likedSongs().contains(masterId);
    View like = main.get().findViewById(R.id.mini_player_remember_button);

    like.performClick();
    Await.until("the changed like on the server", () -> ServerView.likedSongs().contains(masterId) != likedBefore);
    like.performClick();
    Await.until("the like as before on the server", () -> ServerView.likedSongs().contains(masterId) == likedBefore);
  }

  /** Logged out, the like asks for login; the like is kept and sent once the user has logged in. */
  @Test
  public void likeBeforeLoginIsSentAfterIt() throws Exception {
    main = Robolectric.buildActivity(MainActivity.class).setup();
    String masterId = playingSong();

    main.get().findViewById(R.id.mini_player_remember_button).performClick();
    ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    assertEquals(OAuthActivity.class.getName(), Await.startedActivity().getComponent().getClassName());

    Intent back = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class).putExtra(MainActivity.TOKEN, SignInHost.codeFor("ben.driver"));
    main.pause().stop().newIntent(back).restart().resume();
    Await.until("the like on the server", () -> AuthenticationController.getInstance().isLoggedIn() && ServerView.likedSongs().contains(masterId));
    assertTrue(PlaybackController.getInstance().getCurrentSong().getIsLiked());
  }
}
