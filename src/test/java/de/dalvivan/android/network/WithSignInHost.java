package de.dalvivan.android.network;

import de.dalvivan.android.host.AppHost;

import org.junit.AfterClass;
import org.junit.BeforeClass;

/** Test classes whose app signs in: the backend replacement and its sign-in host, with token answers tests change. */
public abstract class WithSignInHost {
  protected static SignInHost signInHost;

  @BeforeClass
  public static void startSignInHost() {
    AppHost.startBackend();
    signInHost = SignInHost.start();
  }

  @AfterClass
  public static void stopSignInHost() {
    signInHost.stop();
  }
}
