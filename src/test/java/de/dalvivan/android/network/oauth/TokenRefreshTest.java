package de.dalvivan.android.network.oauth;

import static org.junit.Assert.assertNotEquals;

import android.view.View;

import de.dalvivan.android.MainActivity;
import de.dalvivan.android.R;
import de.dalvivan.android.host.AppHost;
import de.dalvivan.android.navigation.NavigationItemDescriptor;
import de.dalvivan.android.navigation.NavigationItemSelectedEvent;
import de.dalvivan.android.network.Await;
import de.dalvivan.android.network.SignInHost;
import de.dalvivan.android.network.WithSignInHost;
import de.dalvivan.android.utils.EventBusImpl;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.LooperMode;

@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class TokenRefreshTest extends WithSignInHost {

  /** Tokens said to live 303 s: the app counts them expired 300 s early, 3 s after they are issued. */
  @BeforeClass
  public static void shortLivedTokens() {
    signInHost.tokenAnswer = answer -> answer.replace("\"expires_in\":3600", "\"expires_in\":303");
  }

  /** Favorites asked for with an expired token wait for a refreshed token, then load. */
  @Test
  public void expiredTokenIsRefreshedBeforeTheRequest() throws Exception {
    ActivityController<MainActivity> main = SignInHost.mainScreenSignedIn("anna.listener");
    AuthenticationController auth = AuthenticationController.getInstance();
    String firstToken = auth.getAccessToken();
    Await.until("token expiry", auth::isExpired);

    EventBusImpl.post(new NavigationItemSelectedEvent(NavigationItemDescriptor.FAVORITES));

    View list = main.get().findViewById(R.id.layout_favorites_recyclerView);
    Await.until("the liked songs", () -> AppHost.visibleTexts(list).contains("Cold Engine"));
    assertNotEquals(firstToken, auth.getAccessToken());
    auth.logout();
    main.pause().stop().destroy();
  }
}
