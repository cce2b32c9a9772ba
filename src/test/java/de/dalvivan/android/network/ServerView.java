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

  /** Likes the song for the signed-in user as another of the user's devices would. */
  public static String like(String masterId) {
    return send("users/" + AuthenticationController.getInstance().getUserUuid() + "/data/likedsongs",
        "{\"datakey\":\"" + masterId + "\",\"datavalue\":\"1\"}");
  }

  private static String get(String path) {
    return send(path, null);
  }

  private static String send(String path, String body) {
    AuthenticationController auth = AuthenticationController.getInstance();
    try {
      URL url = new URL("http://localhost:8765/userservice/" + path);
      HttpURLConnection connection = (HttpURLConnection) url.openConnection(Proxy.NO_PROXY);
      connection.setRequestProperty("Authorization", "Bearer " + auth.getAccessToken());
      if (body != null) {
        connection.setRequestProperty("Content-Type", "application/json");
        connection.setDoOutput(true);
        connection.getOutputStream().write(body.getBytes(StandardCharsets.UTF_8));
      }
      try (InputStream in = connection.getResponseCode() < 400 ? connection.getInputStream() : connection.getErrorStream()) {
        return new String(in.readAllBytes(), StandardCharsets.UTF_8);
      }
    } catch (IOException e) {
      throw new UncheckedIOException(e);
    }
  }
}
