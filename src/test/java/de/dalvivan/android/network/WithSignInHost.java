package de.dalvivan.android.network;

import de.dalvivan.android.host.AppHost;

import org.junit.AfterClass;
import org.junit.BeforeClass;

/** Test classes whose app signs in: the backend replacement, and the sign-in host in front of it for the class. */
public abstract class WithSignInHost {
  protected static SignInHost signInHost;

  @BeforeClass
  public static void startSignInHost() throws Exception {
    AppHost.startBackend();
    signInHost = SignInHost.start();
  }

  @AfterClass
  public static void stopSignInHost() throws Exception {
    signInHost.stop();
  }
}
