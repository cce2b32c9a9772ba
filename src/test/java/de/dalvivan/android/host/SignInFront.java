package de.dalvivan.android.host;

import backend.BackendServer;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetAddress;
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

import org.conscrypt.Conscrypt;

/**
 * The sign-in host that the app names in its code (network/oauth/OAuthApiTarget: https://auth.example), started
 * with the backend replacement (AppHost.startBackend). The JVM's proxy selector sends that host, and only it, to a
 * local tunnel; behind it a TLS front with a test certificate (src/test/resources/signin-host.p12, trusted through
 * javax.net.ssl.trustStore) hands each request to the backend replacement (/oauth/authorize, /oauth/token) and its
 * answer back.
 */
public final class SignInFront {
  private static final char[] PASSWORD = "changeit".toCharArray();
  private static final String BACKEND = "http://localhost:" + BackendServer.DEFAULT_PORT;

  private static HttpsServer https;
  private static ServerSocket tunnel;

  private SignInFront() {
  }

  /** Starts the front, the tunnel and the proxy setting, once per class loader. */
  static synchronized void start() throws Exception {
    if (https != null) {
      return;
    }
    URL store = SignInFront.class.getResource("/signin-host.p12");
    System.setProperty("javax.net.ssl.trustStore", new File(store.toURI()).getPath());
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
    https.createContext("/", exchange -> forward(exchange, null));
    https.start();

    tunnel = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());
    Thread acceptor = new Thread(SignInFront::acceptTunnels, "signin-tunnel");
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

  /** The TLS front, for a handler of a path that takes the place of the plain forward. */
  public static HttpsServer server() {
    return https;
  }

  /** Answers each CONNECT and joins the client to the TLS front. */
  private static void acceptTunnels() {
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

  /** Hands the request to the backend replacement and its answer back, a successful one through answer if given. */
  public static void forward(HttpExchange exchange, UnaryOperator<String> answer) throws IOException {
    HttpURLConnection c = (HttpURLConnection) new URL(BACKEND + exchange.getRequestURI()).openConnection(Proxy.NO_PROXY);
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
    byte[] reply = in == null ? new byte[0] : in.readAllBytes();
    if (status == 200 && answer != null) {
      reply = answer.apply(new String(reply, StandardCharsets.UTF_8)).getBytes(StandardCharsets.UTF_8);
    }
    for (String name : new String[]{"Content-Type", "Location"}) {
      if (c.getHeaderField(name) != null) {
        exchange.getResponseHeaders().set(name, c.getHeaderField(name));
      }
    }
    exchange.sendResponseHeaders(status, reply.length == 0 ? -1 : reply.length);
    if (reply.length > 0) {
      exchange.getResponseBody().write(reply);
    }
    exchange.close();
  }
}
