package de.dalvivan.android.favorites;

import static org.junit.Assert.assertEquals;

import android.view.View;

import de.dalvivan.android.MainActivity;
import de.dalvivan.android.R;
import de.dalvivan.android.host.AppHost;
import de.dalvivan.android.navigation.NavigationItemDescriptor;
import de.dalvivan.android.navigation.NavigationItemSelectedEvent;
import de.dalvivan.android.network.Await;
import de.dalvivan.android.network.SignInHost;
import de.dalvivan.android.network.ServerView;
import de.dalvivan.android.network.WithSignInHost;
import de.dalvivan.android.network.oauth.AuthenticationController;
import de.dalvivan.android.utils.EventBusImpl;

import java.util.Arrays;
import java.util.function.UnaryOperator;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.LooperMode;

@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class FavoritesTest extends WithSignInHost {
  private ActivityController<MainActivity> main;

  @After
  public void logOut() {
    signInHost.tokenAnswer = UnaryOperator.identity();
    AuthenticationController.getInstance().logout();
    main.pause().stop().destroy();
  }

  /** Signs the user in and opens favorites from the drawer once the login's own loading is over. */
  private View favorites(String user) throws Exception {
    main = SignInHost.mainScreenSignedIn(user);
    Await.until("the liked songs' records", () -> FavoritesDataSet.getInstance(main.get()).getDataState() != FavoritesDataSet.DataState.LOADING);
    EventBusImpl.post(new NavigationItemSelectedEvent(NavigationItemDescriptor.FAVORITES));
    return main.get().getWindow().getDecorView();
  }

  /** The user's liked songs are listed, with the song data the song service has for them. */
  @Test
  public void listsTheLikedSongs() throws Exception {
    View screen = favorites("anna.listener");
    Await.until("the liked songs", () -> AppHost.visibleTexts(screen).containsAll(Arrays.asList("Cold Engine", "Thunder Road Home")));
  }

  /** The empty note's button reloads the list: a song liked meanwhile on another device then shows. */
  @Test
  public void noLikesShowTheEmptyNoteWhoseButtonReloads() throws Exception {
    View screen = favorites("cleo.new");
    String empty = main.get().getString(R.string.favorites_info_empty_title);
    Await.until("the empty note", () -> AppHost.visibleTexts(screen).contains(empty));
    ServerView.like("m10002");
    AppHost.clickText(screen, main.get().getString(R.string.favorites_info_empty_button));
    Await.until("the song liked meanwhile", () -> AppHost.visibleTexts(screen).contains("Cold Engine"));
  }

  /** The user service refuses the token the sign-in host handed out: loading fails. */
  @Test
  public void failedLoadingShowsTheErrorView() throws Exception {
    signInHost.tokenAnswer = answer -> answer.replaceFirst("\"access_token\":\"[0-9a-f]+\"", "\"access_token\":\"unknown\"");
    favorites("anna.listener");
    View error = main.get().findViewById(R.id.layout_favorites_errorView);
    Await.until("the error view", error::isShown);
    assertEquals(View.GONE, main.get().findViewById(R.id.layout_favorites_recyclerView).getVisibility());
  }
}
