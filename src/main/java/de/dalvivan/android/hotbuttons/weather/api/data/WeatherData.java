/*
 * Holds what the weather display shows: either a VALID forecast copied from WeatherApiData with
 * the location and lifetime it was fetched for, or a placeholder state of LOADING, ERROR_FORECAST
 * or ERROR_LOCATION. WeatherApi stores VALID instances as JSON through toJson and reads them back
 * with Gson. It then uses isForLocation and isOutdated to decide whether the cached copy can still
 * be used. Placeholder instances carry no location, timestamp or forecast fields.
 */
package de.dalvivan.android.hotbuttons.weather.api.data;

import com.google.gson.Gson;

import de.dalvivan.android.hotbuttons.shared.location.LocationErrorType;
import de.dalvivan.android.hotbuttons.shared.location.LocationWrapper;
import de.dalvivan.android.utils.Timber;

public class WeatherData {

  private WeatherDataState state;

  private String city;
  private String imageId;
  private String imageDescription;
  private String temperatureMax;
  private String temperatureMin;
  private String url;

  private boolean isFixedLocation;
  /**
   * Time in ms when the forecast was built; together with expires it decides freshness.
   */
  private long from;

  private LocationWrapper locationWrapper;

  private LocationErrorType errorType;

  /**
   * A lifetime in ms relative to from, not an absolute time.
   */
  private long expires;

  static WeatherData forLoading() {
    return new WeatherData(WeatherDataState.LOADING);
  }

  /**
   * The only factory that sets errorType, which is read back through tryGetErrorType.
   */
  static WeatherData forErrorLocation(LocationErrorType errorType) {
    return new WeatherData(WeatherDataState.ERROR_LOCATION, errorType);
  }

  static WeatherData forErrorForecast() {
    return new WeatherData(WeatherDataState.ERROR_FORECAST);
  }

  static WeatherData fromData(
     WeatherApiData weatherApiData,
     LocationWrapper locationWrapper,
     boolean isFixedLocation,
     long expires) {
    return new WeatherData(weatherApiData, locationWrapper, isFixedLocation, expires);
  }

  private WeatherData(WeatherDataState state) {
    this.state = state;
  }

  private WeatherData(WeatherDataState state, LocationErrorType errorType) {
    this.state = state;
    this.errorType = errorType;
  }

  private WeatherData(WeatherApiData weatherApiData, LocationWrapper locationWrapper, boolean isFixedLocation, long expires) {
    this.state = WeatherDataState.VALID;
    this.city = weatherApiData.getCity();
    this.imageId = weatherApiData.getImageId();
    this.imageDescription = weatherApiData.getImageText();
    this.temperatureMax = weatherApiData.getTemperatureMax();
    this.temperatureMin = weatherApiData.getTemperatureMin();
    this.url = weatherApiData.getWeatherUrl();
    this.isFixedLocation = isFixedLocation;
    // WeatherApi builds this right after a response arrives, so the timestamp marks arrival time.
    this.from = System.currentTimeMillis();
    this.locationWrapper = locationWrapper;
    this.expires = expires;
  }

  public String toJson() {
    Gson gson = new Gson();
    return gson.toJson(this);
  }

  public boolean isFixedLocation() {
    return isFixedLocation;
  }

  public WeatherDataState getState() {
    return state;
  }

  /**
   * Placeholders have no location and never match; the comparison itself is delegated to
   * isSameLocation.
   */
  boolean isForLocation(LocationWrapper locationWrapper) {
    if (this.locationWrapper == null) {
      return false;
    }
    return this.locationWrapper.isSameLocation(locationWrapper);
  }

  LocationErrorType tryGetErrorType() {
    return errorType;
  }

  /**
   * Example: from=1000000 and expires=60000 give a difference of 60000 at 1060000, which is not
   * greater, so the forecast is fresh; at 1060001 it is outdated. Placeholders have both values at
   * 0, so they are outdated whenever the clock is positive.
   */
  boolean isOutdated() {
    boolean outdated = System.currentTimeMillis() - from > expires;
    Timber.v(false, "isOutdated | %s", outdated);
    return outdated;
  }

  // Getters

  public String getWeatherIconString() {
    return imageId;
  }

  public String getCity() {
    return city;
  }

  public String getDescription() {
    return imageDescription;
  }

  public String getTemperatureMax() {
    return temperatureMax;
  }

  public String getTemperatureMin() {
    return temperatureMin;
  }

  public String getForecastLink() {
    return url;
  }

  @Override
  public String toString() {
    // Leaves out from, expires and errorType.
    return "WeatherData{" +
       "state=" + state +
       ", city='" + city + '\'' +
       ", imageId='" + imageId + '\'' +
       ", imageDescription='" + imageDescription + '\'' +
       ", temperatureMax='" + temperatureMax + '\'' +
       ", temperatureMin='" + temperatureMin + '\'' +
       ", url='" + url + '\'' +
       ", isFixedLocation=" + isFixedLocation +
       ", locationWrapper=" + locationWrapper +
       '}';
  }
}
