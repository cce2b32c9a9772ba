package de.dalvivan.android.network;

import android.content.Intent;
import android.content.res.Resources;
import android.net.Uri;

import backend.BackendServer;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.ProxySelector;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.SocketAddress;
import java.net.URI;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.util.Collections;
import java.util.List;
import java.util.function.UnaryOperator;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

import de.dalvivan.android.MainActivity;
import de.dalvivan.android.network.oauth.AuthenticationController;
import de.dalvivan.android.network.oauth.OAuthApiTarget;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import org.conscrypt.Conscrypt;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * Test support: plays the sign-in host (https://auth.example) that the app names in its code. The
 * JVM's proxy selector sends that host, and only it, to a local tunnel; behind it a TLS front with a
 * test certificate (src/test/resources/signin-host.p12, trusted through javax.net.ssl.trustStore)
 * hands each request to the backend replacement and its answer back. Start it before the app.
 */
public final class SignInHost {
  private static final char[] PASSWORD = "changeit".toCharArray();

  private final HttpsServer https;
  private final ServerSocket tunnel;
  private final ProxySelector previous = ProxySelector.getDefault();
  /** How the host's token answers reach the app; tests change it to hand out other tokens. */
  public volatile UnaryOperator<String> tokenAnswer = UnaryOperator.identity();

  /** Starts the host in front of the backend replacement; call it before the app starts. */
  public static SignInHost start() throws Exception {
    return new SignInHost("http://localhost:" + BackendServer.DEFAULT_PORT);
  }

  private SignInHost(final String backend) throws Exception {
    URL store = SignInHost.class.getResource("/signin-host.p12");
    System.setProperty("javax.net.ssl.trustStore", new java.io.File(store.toURI()).getPath());
    System.setProperty("javax.net.ssl.trustStorePassword", "changeit");
    System.setProperty("javax.net.ssl.trustStoreType", "PKCS12");

    KeyStore keyStore = KeyStore.getInstance("PKCS12");
    try (InputStream in = store.openStream()) {
      keyStore.load(in, PASSWORD);
    }
    KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
    kmf.init(keyStore, PASSWORD);
    // Conscrypt, as the app's client under Robolectric: JSSE's server fails its handshakes there
    SSLContext ssl = SSLContext.getInstance("TLS", Conscrypt.newProvider());
    ssl.init(kmf.getKeyManagers(), null, null);

    https = HttpsServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
    https.setHttpsConfigurator(new HttpsConfigurator(ssl));
    https.createContext("/", exchange -> forward(backend, exchange));
    https.start();

    tunnel = new ServerSocket(0, 50, java.net.InetAddress.getLoopbackAddress());
    Thread acceptor = new Thread(this::acceptTunnels, "signin-tunnel");
    acceptor.setDaemon(true);
    acceptor.start();

    final Proxy proxy = new Proxy(Proxy.Type.HTTP, tunnel.getLocalSocketAddress());
    ProxySelector.setDefault(new ProxySelector() {
      @Override public List<Proxy> select(URI uri) {
        return Collections.singletonList(uri.getHost() != null && uri.getHost().endsWith("auth.example") ? proxy : Proxy.NO_PROXY);
      }

      @Override public void connectFailed(URI uri, SocketAddress sa, IOException ioe) {
      }
    });
  }

  public void stop() throws IOException {
    ProxySelector.setDefault(previous);
    System.clearProperty("javax.net.ssl.trustStore");
    tunnel.close();
    https.stop(0);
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

  /** Answers each CONNECT and joins the client to the TLS front. */
  private void acceptTunnels() {
    while (!tunnel.isClosed()) {
      try {
        Socket client = tunnel.accept();
        BufferedReader reader = new BufferedReader(new InputStreamReader(client.getInputStream(), StandardCharsets.ISO_8859_1));
        for (String line = reader.readLine(); line != null && !line.isEmpty(); line = reader.readLine()) {
          // the CONNECT line and its headers name auth.example; the front is the only target
        }
        client.getOutputStream().write("HTTP/1.1 200 Connection established\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1));
        Socket front = new Socket(https.getAddress().getAddress(), https.getAddress().getPort());
        pipe(client.getInputStream(), front.getOutputStream(), front);
        pipe(front.getInputStream(), client.getOutputStream(), client);
      } catch (IOException e) {
        // closed
      }
    }
  }

  private static void pipe(final InputStream in, final OutputStream out, final Socket closeWhenDone) {
    Thread t = new Thread(() -> {
      byte[] buf = new byte[8192];
      try {
        for (int n; (n = in.read(buf)) > 0; ) {
          out.write(buf, 0, n);
          out.flush();
        }
      } catch (IOException ignored) {
        // one side went away
      }
      try {
        closeWhenDone.close();
      } catch (IOException ignored) {
        // already closed
      }
    }, "signin-pipe");
    t.setDaemon(true);
    t.start();
  }

  private void forward(String backend, HttpExchange exchange) throws IOException {
    HttpURLConnection c = (HttpURLConnection) new URL(backend + exchange.getRequestURI()).openConnection(Proxy.NO_PROXY);
    c.setInstanceFollowRedirects(false);
    c.setRequestMethod(exchange.getRequestMethod());
    String type = exchange.getRequestHeaders().getFirst("Content-Type");
    if (type != null) {
      c.setRequestProperty("Content-Type", type);
    }
    byte[] body = exchange.getRequestBody().readAllBytes();
    if (body.length > 0) {
      c.setDoOutput(true);
      c.getOutputStream().write(body);
    }
    int status = c.getResponseCode();
    InputStream in = status >= 400 ? c.getErrorStream() : c.getInputStream();
    byte[] answer = in == null ? new byte[0] : in.readAllBytes();
    if (status == 200 && exchange.getRequestURI().getPath().endsWith("/oauth/token")) {
      answer = tokenAnswer.apply(new String(answer, StandardCharsets.UTF_8)).getBytes(StandardCharsets.UTF_8);
    }
    for (String name : new String[]{"Content-Type", "Location"}) {
      if (c.getHeaderField(name) != null) {
        exchange.getResponseHeaders().set(name, c.getHeaderField(name));
      }
    }
    exchange.sendResponseHeaders(status, answer.length == 0 ? -1 : answer.length);
    if (answer.length > 0) {
      exchange.getResponseBody().write(answer);
    }
    exchange.close();
  }
}
