/*
 * Fetches a forecast through the shared API service and caches it as JSON in one preference entry.
 * getWeatherData reads that cache together with the lastCallFailed flag and returns the cached
 * forecast, a loading placeholder or an error placeholder. update drops a cached forecast stored
 * for another location, then starts a request unless one is already in flight. The
 * weatherUpdateCall field is that in-flight guard, and the cancel, error and success handlers each
 * reset it to null. Error, success and clearData post a WeatherUpdateEvent, as does the start of a
 * request, so listeners can read the state again.
 */
package de.dalvivan.android.hotbuttons.weather.api.data;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;

import de.dalvivan.android.hotbuttons.shared.location.LocationWrapper;
import de.dalvivan.android.hotbuttons.weather.WeatherUpdateEvent;
import de.dalvivan.android.hotbuttons.weather.api.WeatherApiClearReason;
import de.dalvivan.android.hotbuttons.weather.api.config.WeatherConfigObject;
import de.dalvivan.android.hotbuttons.weather.api.config.WeatherType;
import de.dalvivan.android.network.api.DalvivanApiServiceImpl;
import de.dalvivan.android.settings.debug.DeveloperSettings;
import de.dalvivan.android.utils.EventBusImpl;
import de.dalvivan.android.utils.ExceptionUtils;
import de.dalvivan.android.utils.PreferenceUtils;
import de.dalvivan.android.utils.Timber;

import javax.net.ssl.HttpsURLConnection;

import okhttp3.Headers;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class WeatherApi {

  private static final String PREFERENCE_FILE = "WeatherDataPreferences";
  private static final String KEY_WEATHER_DATA = "Key_WeatherData";

  private final DalvivanApiServiceImpl dalvivanApiService;
  private final Context context;

  /**
   * Set while a request is outstanding; updateIfNoneRunning refuses to start another while it is
   * set, so every completion path must null it again.
   */
  private Call<WeatherDataApiResponse> weatherUpdateCall;

  /**
   * Set only by onCallError and cleared by success, clearData and clearStateForRetry; it turns a
   * missing or stale cache into ERROR_FORECAST instead of an endless LOADING.
   */
  private boolean lastCallFailed;

  public WeatherApi(Context context) {
    this.dalvivanApiService = DalvivanApiServiceImpl.getInstance();
    this.context = context;
  }

  /**
   * Order of checks: with no cache, return ERROR if the last call failed, else LOADING. For LIVE,
   * the cached location is not compared; an outdated cache yields ERROR or LOADING but stays
   * stored. For other types, a cache for another location or an outdated cache is deleted and
   * LOADING is returned. Nothing here starts a request; update must be called for that.
   */
  WeatherData getWeatherData(WeatherConfigObject weatherConfigObject) {
    WeatherData weatherData = tryGetData(context);

    if (weatherData == null) {
      if (lastCallFailed) {
        Timber.d(false, "getWeatherData() | weatherData == null && lastCallFailed, returning ERROR");
        return WeatherData.forErrorForecast();
      }
      Timber.d(false, "getWeatherData() | weatherData == null | returning LOADING");
      return WeatherData.forLoading();
    }

    if (weatherConfigObject.getType() == WeatherType.LIVE) {
      if (weatherData.isOutdated()) {
        Timber.d(false, "getWeatherData() | WeatherType.LIVE && OUTDATED, returning LOADING");
        if (lastCallFailed) {
          Timber.d(false, "getWeatherData() | weatherData == null && lastCallFailed, returning ERROR");
          return WeatherData.forErrorForecast();
        }
        return WeatherData.forLoading();
      }
    } else if (!weatherData.isForLocation(weatherConfigObject.getLocationWrapper())) {
      Timber.d(false, "getWeatherData() | WeatherType.FIXED && isForLocation == false, returning LOADING");
      // clearData also cancels any running call and resets lastCallFailed, so the next update can
      // start at once.
      clearData(WeatherApiClearReason.OTHER_LOCATION);
      return WeatherData.forLoading();
    } else if (weatherData.isOutdated()) {
      Timber.v(false, "weatherData.isOutdated() == true, returning WeatherData.forLoading()");
      clearData(WeatherApiClearReason.OUTDATED);
      return WeatherData.forLoading();
    }

    return weatherData;
  }

  public void update(LocationWrapper locationWrapper) {
    Timber.v(false, "update(%s)", locationWrapper);

    WeatherData weatherData = tryGetData(context);
    if (weatherData != null && !weatherData.isForLocation(locationWrapper)) {
      // Clear the preference if forecast was stored for another geopoint.
      clearData(WeatherApiClearReason.OTHER_LOCATION);
    }

    // If a request for the old location was in flight, clearData above cancelled and nulled it, so
    // this one is not blocked.
    updateIfNoneRunning(locationWrapper);
  }

  /**
   * Until the next outcome, getWeatherData then reports LOADING instead of ERROR for a missing
   * cache.
   */
  void clearStateForRetry() {
    Timber.d(false, "clearStateForRetry()");
    lastCallFailed = false;
  }

  private void updateIfNoneRunning(LocationWrapper locationWrapper) {
    if (weatherUpdateCall != null) {
      Timber.v(false, "startUpdateIfNotRunning() | call in progress, aborting execution");
      return;
    }

    // This debug switch goes straight to onCallError without touching the network, so the error
    // state can be exercised.
    if (DeveloperSettings.getInstance(context).shouldForecastAlwaysFail()) {
      Timber.v(false, "update | always fail forecast update activated in developer settings");
      // Simulate fail
      onCallError();
      return;
    }

    EventBusImpl.post(new WeatherUpdateEvent(WeatherUpdateEvent.Source.WEATHER_API_UPDATE_IF_NONE_RUNNING));

    Timber.v(false, "updateIfNoneRunning(%s)", locationWrapper);

    // The requested location is captured by the callback below and stored with the result, so
    // later isForLocation checks compare against it.
    weatherUpdateCall = dalvivanApiService.getWeatherUpdate(locationWrapper.getUrlString());
    weatherUpdateCall.enqueue(new Callback<WeatherDataApiResponse>() {

      @Override
      public void onResponse(Call<WeatherDataApiResponse> call, Response<WeatherDataApiResponse> response) {
        if (call.isCanceled()) {
          onCallCancel();
        }

        // Each failed check goes through onCallError and returns, leaving any cached forecast
        // untouched.
        if (response.code() != HttpsURLConnection.HTTP_OK) {
          Timber.e("weatherDataApiResponse response code == " + response.code());
          onCallError();
          return;
        }

        WeatherDataApiResponse apiResponse = response.body();
        if (apiResponse == null) {
          Timber.e("weatherDataApiResponse == null");
          onCallError();
          return;
        }

        if (!apiResponse.isSuccess()) {
          Timber.e("weatherDataApiResponse.isSuccess() == false");
          onCallError();
          return;
        }

        WeatherApiData apiData = apiResponse.getData();

        if (apiData == null) {
          Timber.e("apiData == null");
          onCallError();
          return;
        }

        if (!apiData.isValid()) {
          Timber.e("apiData.isValid() == false");
          onCallError();
          return;
        }

        // The header-derived lifetime becomes the forecast's expires value, which isOutdated later
        // measures against.
        store(apiData, context, locationWrapper, parseTTLFromHeaders(response.headers()));
        onCallSuccess();
      }

      @Override
      public void onFailure(Call<WeatherDataApiResponse> call, Throwable t) {
        // A cancellation comes from clearData, so it is not a failure: lastCallFailed stays as it
        // is and no event is posted. Only throwables other than IO errors are reported.
        if (call.isCanceled()) {
          onCallCancel();
        } else {
          ExceptionUtils.sendIfNotIO(t);
          onCallError();
        }
      }
    });
  }

  /**
   * Returns the cache lifetime in ms. Example: "public, max-age=300" splits into " max-age=300";
   * stripping non-digits leaves "300", which gives 300000 ms, above 60000, so it is returned.
   * max-age=30 gives 30000, too short, so the scan continues and falls back to 60000. The debug
   * switch forces 10000.
   */
  private long parseTTLFromHeaders(Headers headers) {

    if (DeveloperSettings.getInstance(context).forecastDebugCacheExpiration()) {
      Timber.v(false, "parseTTLFromHeaders() | forecastDebugCacheExpiration == true; return 10 seconds");
      return 10 * 1000;
    }

    String cacheControlString = headers.get("Cache-Control");
    if (!TextUtils.isEmpty(cacheControlString)) {
      String[] parts = cacheControlString.split(",");
      for (String part : parts) {
        if (part.toLowerCase().contains("max-age=")) {
          try {
            // "max-age=" with no digits leaves an empty string; Long.valueOf throws, and the error
            // is reported and the next part tried.
            long ttl = Long.valueOf(part.replaceAll("\\D+", "")) * 1000;

            if (ttl > 60 * 1000) {
              Timber.v(false, "parseTTLFromHeaders() | ttl = %d", ttl);
              return ttl;
            } else {
              Timber.v(false, "parseTTLFromHeaders() | ttl too short (%d ms)", ttl);
            }
          } catch (Exception e) {
            ExceptionUtils.logAndSend("parseTTLFromHeaders() | could not parse max age (" + part + ")");
          }
        }
      }
    }
    Timber.w(false, "parseTTLFromHeaders() | could find valid cache time, default to 1 minute");
    return 60 * 1000;
  }

  private void onCallCancel() {
    Timber.v(false, "onCallCancel()");
    weatherUpdateCall = null;
  }

  private void onCallError() {
    Timber.e("onCallError()");
    lastCallFailed = true;
    weatherUpdateCall = null;
    EventBusImpl.post(new WeatherUpdateEvent(WeatherUpdateEvent.Source.WEATHER_API_ON_CALL_ERROR));
  }

  private void onCallSuccess() {
    Timber.i(false, "onCallSuccess()");
    lastCallFailed = false;
    weatherUpdateCall = null;
    EventBusImpl.post(new WeatherUpdateEvent(WeatherUpdateEvent.Source.WEATHER_API_ON_CALL_SUCCESS));
  }

  /**
   * Immediately clears data and cancels call if there's one running.
   *
   * @param reason Reason for clearing data
   */
  void clearData(WeatherApiClearReason reason) {
    Timber.v(false, "clearData() | reason == %s", reason);
    // An empty string stands for no cache; tryGetData treats empty as absent.
    PreferenceUtils.setString(KEY_WEATHER_DATA, "", PREFERENCE_FILE, context);
    EventBusImpl.post(new WeatherUpdateEvent(WeatherUpdateEvent.Source.WEATHER_API_CLEAR_DATA));
    lastCallFailed = false;

    if (weatherUpdateCall != null) {
      Timber.v(false, "clearData()| found running call | calling call.cancel()");
      weatherUpdateCall.cancel();
      weatherUpdateCall = null;
    }
  }

  /**
   * Returns null when nothing is stored. An unparsable entry is wiped so the same error is not
   * raised on every read.
   */
  private WeatherData tryGetData(Context context) {
    String data = PreferenceUtils.getString(KEY_WEATHER_DATA, "", PREFERENCE_FILE, context);
    if (TextUtils.isEmpty(data)) {
      return null;
    }
    try {
      Gson gson = new Gson();
      return gson.fromJson(data, WeatherData.class);
    } catch (Exception e) {
      Timber.e("Could not deserialize preference value: " + data);
      PreferenceUtils.setString(KEY_WEATHER_DATA, "", PREFERENCE_FILE, context);
      ExceptionUtils.logAndSend(e);
      return null;
    }
  }

  private void store(
    WeatherApiData weatherApiData,
    Context context,
    LocationWrapper locationWrapper,
    long expires) {
    if (weatherApiData == null) {
      ExceptionUtils.logAndSend("weatherApiData == null, aborting");
      return;
    }

    // The forecast is marked fixed when the requested location's provider equals
    // WeatherConfigObject's fixed-provider key.
    WeatherData weatherData = WeatherData.fromData(
       weatherApiData,
       locationWrapper,
       WeatherConfigObject.isFixed(locationWrapper.getProvider()),
       expires
    );

    Timber.v(false, "store(%s)", weatherData);
    PreferenceUtils.setString(KEY_WEATHER_DATA, weatherData.toJson(), PREFERENCE_FILE, context);
  }
}
