/*
 * Lets code outside the package create a LocationModule through a static method; the private
 * constructor stops anyone from creating this holder.
 */
package de.dalvivan.android.hotbuttons.dagger;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class LocationModule_Proxy {
  private LocationModule_Proxy() {
  }

  public static LocationModule newInstance() {
    return new LocationModule();
  }
}
