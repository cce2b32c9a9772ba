/*
 * Lets callers outside this package create the package-private module.
 */
package de.dalvivan.android.boarding.dagger;

public final class BoardingModule_Proxy {
  private BoardingModule_Proxy() {}

  public static BoardingModule newInstance() {
    return new BoardingModule();
  }
}
