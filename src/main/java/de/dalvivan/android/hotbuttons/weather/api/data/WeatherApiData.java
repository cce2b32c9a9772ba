/*
 * Gson mapping of the forecast payload, with JSON key names given by SerializedName; temperatures
 * stay strings as received. isValid decides whether WeatherApi stores the payload. Only a missing
 * temperature or a missing location rejects it; missing image data or an invalid nested location
 * is only reported.
 */
package de.dalvivan.android.hotbuttons.weather.api.data;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

import de.dalvivan.android.utils.ExceptionUtils;
import de.dalvivan.android.utils.Timber;

public class WeatherApiData {

  @SerializedName("imageid")
  private String imageId;

  @SerializedName("symbol_text")
  private String symbolText;

  @SerializedName("temperature_min")
  private String temperatureMin;

  @SerializedName("temperature_max")
  private String temperatureMax;

  @SerializedName("location")
  private WeatherLocationApiData location;

  String getImageId() {
    return imageId;
  }

  String getImageText() {
    return symbolText;
  }

  String getTemperatureMin() {
    return temperatureMin;
  }

  String getTemperatureMax() {
    return temperatureMax;
  }

  /**
   * Relies on isValid having passed, which guarantees location is non-null; city or the link may
   * still be empty.
   */
  String getCity() {
    return location.city;
  }

  String getWeatherUrl() {
    return location.weatherUrl;
  }


  /**
   * Example: a payload with both temperatures and a location but an empty imageid is reported and
   * still returns true; a missing temperature_max returns false.
   */
  boolean isValid() {
    boolean valid = true;

    // Missing image data is only reported, it does not invalidate the forecast.
    if (TextUtils.isEmpty(imageId)) {
      ExceptionUtils.logAndSend("imageId is null or empty!");
    }

    if (TextUtils.isEmpty(symbolText)) {
      ExceptionUtils.logAndSend("symbolText is null or empty!");
    }

    if (TextUtils.isEmpty(temperatureMin)) {
      valid = false;
      ExceptionUtils.logAndSend("temperatureMin is null or empty!");
    }

    if (TextUtils.isEmpty(temperatureMax)) {
      valid = false;
      ExceptionUtils.logAndSend("temperatureMax is null or empty!");
    }

    if (location == null) {
      valid = false;
      ExceptionUtils.logAndSend("location is null!");
    } else if (!location.isValid()) {
      ExceptionUtils.logAndSend("location is invalid " + location);
    }

    return valid;
  }

  @Override
  public String toString() {
    return "WeatherApiData{" +
       "imageId='" + imageId + '\'' +
       ", symbolText='" + symbolText + '\'' +
       ", temperatureMin='" + temperatureMin + '\'' +
       ", temperatureMax='" + temperatureMax + '\'' +
       ", location=" + location +
       '}';
  }

  /**
   * Maps the nested "location" object. Its own isValid only logs; the outer isValid reports the
   * result but does not reject on it.
   */
  private class WeatherLocationApiData {

    @SerializedName("city")
    private String city;

    @SerializedName("link_weather")
    private String weatherUrl;

    public boolean isValid() {
      boolean valid = true;

      if (TextUtils.isEmpty(city)) {
        Timber.e("city == empty | invalid");
        valid = false;
      }

      if (TextUtils.isEmpty(weatherUrl)) {
        Timber.e("city == empty | invalid");
        valid = false;
      }

      return valid;
    }

    @Override
    public String toString() {
      return "WeatherLocationApiData{" +
         "city='" + city + '\'' +
         ", weatherUrl=" + weatherUrl +
         '}';
    }
  }
}
