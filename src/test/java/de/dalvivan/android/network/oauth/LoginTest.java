package de.dalvivan.android.network.oauth;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;

import de.dalvivan.android.MainActivity;
import de.dalvivan.android.R;
import de.dalvivan.android.network.Await;
import de.dalvivan.android.network.ServerView;
import de.dalvivan.android.network.SignInHost;
import de.dalvivan.android.network.WithSignInHost;
import de.dalvivan.android.network.api.userservice.UserService;
import de.dalvivan.android.player.service.PlaybackController;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.LooperMode;

@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class LoginTest extends WithSignInHost {

  /** The sign-in page redirects with a code; MainActivity exchanges it and the user service knows the user. */
  @Test
  public void signInPageLogsTheUserIn() throws Exception {
    OAuthActivity login = Robolectric.buildActivity(OAuthActivity.class).setup().get();
    WebView webView = login.findViewById(R.id.oauth_webview);
    String redirect = SignInHost.redirectFor(shadowOf(webView).getLastLoadedUrl());
    shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, redirect);

    Intent toMain = Await.startedActivity();
    assertEquals(MainActivity.class.getName(), toMain.getComponent().getClassName());
    ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class, toMain).setup();
    Await.until("login", () -> AuthenticationController.getInstance().isLoggedIn());

    assertEquals("anna.listener", UserService.getInstance().requestCurrentUserData().execute().body().buildUserData().getUserName());
    AuthenticationController.getInstance().logout();
    main.pause().stop().destroy();
  }

  /** A signed-in user's stream start reaches the user service as a listen event. */
  @Test
  public void aStreamStartIsSentAsTheUsersListenEvent() throws Exception {
    ActivityController<MainActivity> main = SignInHost.mainScreenSignedIn("anna.listener");
    PlaybackController.getInstance().playButtonPressed();
    Await.until("the listen event", () -> ServerView.events().contains("\"eventtype\":\"listen\""));
    PlaybackController.getInstance().playButtonPressed();
    AuthenticationController.getInstance().logout();
    main.pause().stop().destroy();
  }
}
