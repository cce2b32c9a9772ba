package de.dalvivan.android.network;

import android.content.Intent;
import android.content.res.Resources;
import android.net.Uri;

import com.sun.net.httpserver.HttpContext;

import java.io.IOException;
import java.util.function.UnaryOperator;

import de.dalvivan.android.MainActivity;
import de.dalvivan.android.host.SignInFront;
import de.dalvivan.android.network.oauth.AuthenticationController;
import de.dalvivan.android.network.oauth.OAuthApiTarget;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * Test support around the sign-in host that the host runs (host/SignInFront, https://auth.example): the browser's
 * part of a sign-in (Robolectric's WebView loads nothing), and token answers that tests change.
 */
public final class SignInHost {
  private final HttpContext tokens;
  /** How the host's token answers reach the app; tests change it to hand out other tokens. */
  public volatile UnaryOperator<String> tokenAnswer = UnaryOperator.identity();

  /** Sends the sign-in host's token answers through tokenAnswer until stopped. */
  public static SignInHost start() {
    return new SignInHost();
  }

  private SignInHost() {
    tokens = SignInFront.server().createContext("/oauth/token", exchange -> SignInFront.forward(exchange, tokenAnswer));
  }

  public void stop() {
    SignInFront.server().removeContext(tokens);
  }

  /** The browser's part: opens the sign-in page and returns where the host sends the browser next. */
  public static String redirectFor(String pageUrl) throws IOException {
    OkHttpClient browser = new OkHttpClient.Builder().followRedirects(false).build();
    try (Response response = browser.newCall(new Request.Builder().url(pageUrl).build()).execute()) {
      return response.header("Location");
    }
  }

  /** A sign-in code for the user, as the redirect to the app carries it. */
  public static String codeFor(String userName) throws IOException {
    Resources res = RuntimeEnvironment.getApplication().getResources();
    String page = Uri.parse("https://auth.example/oauth/authorize").buildUpon()
        .appendQueryParameter("client_id", OAuthApiTarget.getClientId(res))
        .appendQueryParameter("redirect_uri", OAuthApiTarget.getRedirectUrl(res))
        .appendQueryParameter("response_type", "code")
        .appendQueryParameter("login_hint", userName).build().toString();
    return Uri.parse(redirectFor(page)).getQueryParameter("code");
  }

  /** The app's main screen, started by the redirect that carries the user's sign-in code, once the code is exchanged. */
  public static ActivityController<MainActivity> mainScreenSignedIn(String userName) throws Exception {
    Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class).putExtra(MainActivity.TOKEN, codeFor(userName));
    ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, intent).setup();
    Await.until("login", () -> AuthenticationController.getInstance().isLoggedIn());
    return controller;
  }
}
