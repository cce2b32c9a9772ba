/*
 * Describes where weather comes from: one of five WeatherType states, plus a location that matters
 * only for FIXED. The package-private factories are the only way to build an instance. Every
 * instance that is not FIXED carries a placeholder location at 0,0 tagged with the fixed-provider
 * key. Instances round-trip through JSON with Gson, and two of them are equal when their types
 * match and their locations give the same URL string.
 */
package de.dalvivan.android.hotbuttons.weather.api.config;

import android.location.Location;
import android.text.TextUtils;

import com.google.gson.Gson;

import de.dalvivan.android.hotbuttons.shared.location.LocationWrapper;
import de.dalvivan.android.utils.ExceptionUtils;

public class WeatherConfigObject {

  /**
   * Provider name stamped on every location built here; isFixed compares a provider string against
   * it, which is how a stored forecast is marked as belonging to a fixed location.
   */
  private static final String FIXED_PROVIDER_KEY = "ABY_API";

  private WeatherType type;
  private LocationWrapper locationWrapper;

  static WeatherConfigObject NONE() {
    return new WeatherConfigObject(WeatherType.NONE);
  }

  static WeatherConfigObject LOADING() {
    return new WeatherConfigObject(WeatherType.LOADING);
  }

  static WeatherConfigObject ERROR() {
    return new WeatherConfigObject(WeatherType.ERROR);
  }

  static WeatherConfigObject LIVE() {
    return new WeatherConfigObject(WeatherType.LIVE);
  }

  static WeatherConfigObject FIXED(double lat, double lon) {
    return new WeatherConfigObject(lat, lon);
  }

  private WeatherConfigObject(WeatherType type) {
    this.type = type;
    // A placeholder at 0,0 means getLocation, equals and toString always have a wrapper to call,
    // even for LIVE, NONE, LOADING and ERROR.
    this.locationWrapper = new LocationWrapper(FIXED_PROVIDER_KEY, 0.0, 0.0);
  }

  private WeatherConfigObject(double lat, double lon) {
    this.type = WeatherType.FIXED;
    this.locationWrapper = new LocationWrapper(FIXED_PROVIDER_KEY, lat, lon);
  }

  public WeatherType getType() {
    return type;
  }

  /**
   * LIVE returns null after reporting, so callers must get live positions elsewhere; every other
   * type returns the fixed or placeholder wrapper.
   */
  public LocationWrapper getLocationWrapper() {
    if (type == WeatherType.LIVE) {
      ExceptionUtils.logAndSend("type == LIVE does not contain a location");
      return null;
    }
    return locationWrapper;
  }

  /**
   * Unlike getLocationWrapper, there is no LIVE check here, so a LIVE config yields the 0,0
   * placeholder.
   */
  public Location getLocation() {
    return locationWrapper.toLocation();
  }

  public static boolean isFixed(String locationProvider) {
    return FIXED_PROVIDER_KEY.equals(locationProvider);
  }

  public String toJson() {
    Gson gson = new Gson();
    return gson.toJson(this);
  }

  public static WeatherConfigObject fromJson(String json) throws Exception {
    Gson gson = new Gson();
    // Fields are filled from the JSON; malformed input makes Gson throw, which the throws clause
    // passes to the caller.
    return gson.fromJson(json, WeatherConfigObject.class);
  }

  @Override
  public boolean equals(Object o) {
    if (o == null) {
      return false;
    }
    if (!(o instanceof WeatherConfigObject)) {
      return false;
    }

    WeatherConfigObject other = (WeatherConfigObject) o;

    // Because all non-FIXED types share the 0,0 placeholder, two LIVE configs compare equal, while
    // a LIVE and a NONE config differ only by type.
    return type == other.type && TextUtils.equals(getUrlString(), other.getUrlString());
  }

  private String getUrlString() {
    return locationWrapper.getUrlString();
  }

  @Override
  public String toString() {
    return "WeatherConfigObject{" +
       "type=" + type +
       ", location wrapper=" + locationWrapper.toString() +
       '}';
  }
}
