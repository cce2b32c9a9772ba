package de.dalvivan.android.network;

import de.dalvivan.android.network.oauth.AuthenticationController;

import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.net.HttpURLConnection;
import java.net.Proxy;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/** Test support: what the user service holds for the signed-in user, asked with the app's token. */
public final class ServerView {
  private ServerView() {
  }

  /** The user's liked-song records as the service lists them (JSON). */
  public static String likedSongs() {
    return get("users/" + AuthenticationController.getInstance().getUserUuid() + "/data/likedsongs");
  }

  /** The user events the service received from the user (JSON). */
  public static String events() {
    return get("events");
  }

  private static String get(String path) {
    AuthenticationController auth = AuthenticationController.getInstance();
    try {
      URL url = new URL("http://localhost:8765/userservice/" + path);
      HttpURLConnection connection = (HttpURLConnection) url.openConnection(Proxy.NO_PROXY);
      connection.setRequestProperty("Authorization", "Bearer " + auth.getAccessToken());
      try (InputStream in = connection.getResponseCode() < 400 ? connection.getInputStream() : connection.getErrorStream()) {
        return new String(in.readAllBytes(), StandardCharsets.UTF_8);
      }
    } catch (IOException e) {
      throw new UncheckedIOException(e);
    }
  }
}
