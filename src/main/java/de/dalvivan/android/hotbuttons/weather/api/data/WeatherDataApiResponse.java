/*
 * Gson envelope of the forecast response: a success flag plus the payload.
 */
package de.dalvivan.android.hotbuttons.weather.api.data;

public class WeatherDataApiResponse {

  private boolean success;

  private WeatherApiData data;

  public boolean isSuccess() {
    return success;
  }

  public WeatherApiData getData() {
    return data;
  }
}
