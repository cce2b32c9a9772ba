/*
 * Creates TrafficModule instances through a static method, while the private constructor stops
 * anyone from instantiating this holder class.
 */
package de.dalvivan.android.hotbuttons.dagger;

public final class TrafficModule_Proxy {
  private TrafficModule_Proxy() {
  }

  public static TrafficModule newInstance() {
    return new TrafficModule();
  }
}
