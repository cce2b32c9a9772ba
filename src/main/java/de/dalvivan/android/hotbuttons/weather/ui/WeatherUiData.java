/*
 * Holds the texts, icon, target URL and button behaviour that the weather hot button shows for one
 * state. Instances come only from the static create methods. Each one starts from the private
 * constructor, fills the fields its state uses and sets uiState, and any field a state leaves
 * alone stays an empty string or null. The view reads the getters, and onClick() turns a tap into
 * an event-bus post or a permission request. That reaction is chosen by buttonType, which is fixed
 * at creation and independent of uiState.
 */
package de.dalvivan.android.hotbuttons.weather.ui;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import de.dalvivan.android.MainActivity;
import de.dalvivan.android.R;
import de.dalvivan.android.hotbuttons.shared.location.LocationErrorType;
import de.dalvivan.android.hotbuttons.weather.RequestRetryWeatherEvent;
import de.dalvivan.android.hotbuttons.weather.api.data.WeatherData;
import de.dalvivan.android.hybrid.HybridEntryPoint;
import de.dalvivan.android.hybrid.events.RequestHybridOpenEvent;
import de.dalvivan.android.utils.AndroidUtils;
import de.dalvivan.android.utils.EventBusImpl;
import de.dalvivan.android.utils.ExceptionUtils;
import de.dalvivan.android.utils.Timber;
import de.dalvivan.android.utils.location.LocationPermissionCallback;

public class WeatherUiData {

	// no personalization, loading data, error, data loaded successfully
	private WeatherUiState uiState;

	// no personalization
	// weather data
	private String title = "";

	// no personalization -> info text
	// loading data -> text
	// error -> error message (location not found, no permission, etc.)
	// weather data -> optional city
	private String content = "";

	// weather data -> max temperature
	private String maxTemperature = "";
	// weather data -> min temperature
	private String minTemperature = "";
	// weather data -> weather icon
	private Drawable weatherIcon;

	// weather data -> weather description
	private String weatherDescription = "";

	// weather data -> URL for hybrid webview
	private String weatherUrl = "";

	// no personalization
	// error -> retry
	// otherwise -> default label
	private String buttonText = "";

	/**
	 * Chosen once by the factory method and the only input onClick() switches on. ERROR data can
	 * carry any of the three error types, or plain BUTTON_WEATHER for a null or unhandled error.
	 */
	private ButtonType buttonType;

	private enum ButtonType {
		BUTTON_WEATHER, BUTTON_WEATHER_PERSONALIZED, BUTTON_ERROR_RETRY, BUTTON_ERROR_NO_LOCATION_PERMISSION, BUTTON_ERROR_NO_LOCATION_SERVICES
	}

	/**
	 * Every instance starts with the generic weather label as button text, and only the error
	 * factories replace it.
	 */
	private WeatherUiData(
		final Context context,
		final ButtonType buttonType
	) {
		this.buttonType = buttonType;
		this.buttonText = context.getString(R.string.hotbutton_weather_button_label);
	}

	@NonNull
	public static WeatherUiData createNoPersonalisation(final Context context) {
		Timber.v(false, "createNoPersonalisation()");
		final WeatherUiData ret = new WeatherUiData(context, ButtonType.BUTTON_WEATHER);

		ret.title = context.getString(R.string.hotbutton_weather_title_no_personalization);
		ret.content = context.getString(R.string.hotbutton_weather_content_no_personalization);
		ret.weatherUrl = context.getString(R.string.hybrid_url_weather);

		ret.uiState = WeatherUiState.NO_PERSONALIZATION;
		return ret;
	}

	@NonNull
	public static WeatherUiData createLoading(final Context context) {
		Timber.v(false, "createLoading()");
		final WeatherUiData ret = new WeatherUiData(context, ButtonType.BUTTON_WEATHER);
		ret.title = context.getString(R.string.hotbutton_weather_title_no_personalization);
		ret.content = context.getString(R.string.hotbutton_loading);
		ret.weatherUrl = context.getString(R.string.hybrid_url_weather);
		ret.uiState = WeatherUiState.LOADING;
		return ret;
	}

	@NonNull
	public static WeatherUiData createError(final Context context, final LocationErrorType error) {
		Timber.v(false, "createError() | error = %s", error);
		WeatherUiData ret;
		// A null error is reported, not thrown. The result is an ERROR state with empty content,
		// the default label and a plain weather button.
		if (error == null) {
			ExceptionUtils.logAndSend(new IllegalArgumentException("errorType must not be NULL"));
			ret = new WeatherUiData(context, ButtonType.BUTTON_WEATHER);
		} else {
			switch (error) {
				case NO_LOCATION_FOUND:
					ret = new WeatherUiData(context, ButtonType.BUTTON_ERROR_RETRY);
					ret.content = context.getString(R.string.hotbutton_error_location_message);
					ret.buttonText = context.getString(R.string.hotbutton_error_location_button);
					break;
				case NO_PERMISSION:
					ret = new WeatherUiData(context, ButtonType.BUTTON_ERROR_NO_LOCATION_PERMISSION);
					ret.content = context.getString(R.string.hotbutton_error_location_permission_message);
					ret.buttonText = context.getString(R.string.hotbutton_error_location_permission_button);
					break;
				case NO_LOCATION_SERVICES:
					ret = new WeatherUiData(context, ButtonType.BUTTON_ERROR_NO_LOCATION_SERVICES);
					ret.content = context.getString(R.string.hotbutton_error_location_not_applicable_message);
					ret.buttonText = context.getString(R.string.hotbutton_error_location_not_applicable_button_weather);
					break;
				// Like NO_LOCATION_FOUND, this case retries on tap; the two differ only in message
				// and label.
				case LOCATION_SERVICES_DISABLED:
					ret = new WeatherUiData(context, ButtonType.BUTTON_ERROR_RETRY);
					ret.content = context.getString(R.string.hotbutton_error_location_gps_weather);
					ret.buttonText = context.getString(R.string.hotbutton_weather_retry_button);
					break;
				// Reached by any LocationErrorType constant without a case above, with the same
				// fallback as null.
				default:
					ExceptionUtils.logAndSend("missing error type: " + error);
					ret = new WeatherUiData(context, ButtonType.BUTTON_WEATHER);
					break;
			}
		}
		ret.title = context.getString(R.string.hotbutton_weather_title_personalized);
		ret.weatherUrl = context.getString(R.string.hybrid_url_weather);
		ret.uiState = WeatherUiState.ERROR;
		return ret;
	}

	@NonNull
	public static WeatherUiData createError(final Context context) {
		Timber.v(false, "createError()");
		final WeatherUiData ret = new WeatherUiData(context, ButtonType.BUTTON_ERROR_RETRY);
		ret.title = context.getString(R.string.hotbutton_weather_title_no_personalization);
		ret.content = context.getString(R.string.hotbutton_weather_retry);
		ret.weatherUrl = context.getString(R.string.hybrid_url_weather);
		ret.uiState = WeatherUiState.ERROR;
		ret.buttonText = context.getString(R.string.hotbutton_weather_retry_button);
		return ret;
	}

	@NonNull
	public static WeatherUiData createFromWeatherData(final Context context, final WeatherData weatherData) {
		Timber.v(false, "createFromWeatherData(%s)", weatherData);
		final WeatherUiData ret = new WeatherUiData(context, ButtonType.BUTTON_WEATHER_PERSONALIZED);

		ret.title = context.getString(R.string.hotbutton_weather_title_personalized);
		// A null or empty city leaves content empty instead of wrapping the live-location text
		// around nothing.
		ret.content = TextUtils.isEmpty(weatherData.getCity()) || TextUtils.isEmpty(weatherData.getCity())
				? ""
				: context.getString(R.string.hotbutton_weather_content_live, weatherData.getCity());

		// The temperatures go in as format arguments, so the string resources decide how they
		// look.
		ret.maxTemperature = context.getString(R.string.hotbutton_weather_temperature_max, weatherData.getTemperatureMax());
		ret.minTemperature = context.getString(R.string.hotbutton_weather_temperature_min, weatherData.getTemperatureMin());

		ret.setWeatherIcon(weatherData.getWeatherIconString(), context);

		ret.weatherDescription = TextUtils.isEmpty(weatherData.getDescription())
				? ""
				: weatherData.getDescription();

		// The forecast link is appended to the API base URL, and onClick() later passes the result
		// to the hybrid view.
		final String weatherUrl = context.getString(R.string.api_base_url) + weatherData.getForecastLink();

		if (TextUtils.isEmpty(weatherUrl)) {
			Timber.w(false, "weather url is empty, default to standard url");
			ret.weatherUrl = context.getString(R.string.hybrid_url_weather);
		} else {
			ret.weatherUrl = weatherUrl;
			Timber.v(false, "custom weather url: %s", weatherUrl);
		}


		// isFixedLocation() alone decides between FIXED and LIVE; both states use the same fields
		// and button.
		if (weatherData.isFixedLocation()) {
			ret.uiState = WeatherUiState.FIXED;
		} else {
			ret.uiState = WeatherUiState.LIVE;
		}

		return ret;
	}

	/**
	 * Parses the icon id as a decimal integer and picks the drawable with the same two-digit
	 * number, for ids 1 to 17. Example: "7" gives ic_weather07, while "18", "0", null or "7a" are
	 * reported and get ic_weather06 instead.
	 */
	private void setWeatherIcon(final String weatherIconString, final Context context) {
		final int weatherIcon;

		// Catching Exception covers the NumberFormatException thrown for null, empty or
		// non-numeric input, and that path returns before the switch.
		try {
			weatherIcon = Integer.valueOf(weatherIconString);
		} catch (Exception e) {
			ExceptionUtils.logAndSend("Could not cast to integer: " + weatherIconString);
			this.weatherIcon = ContextCompat.getDrawable(context, R.drawable.ic_weather06);
			return;
		}

		switch (weatherIcon) {
			case 1:
				this.weatherIcon = ContextCompat.getDrawable(context, R.drawable.ic_weather01);
				break;
			case 2:
				this.weatherIcon = ContextCompat.getDrawable(context, R.drawable.ic_weather02);
				break;
			case 3:
				this.weatherIcon = ContextCompat.getDrawable(context, R.drawable.ic_weather03);
				break;
			case 4:
				this.weatherIcon = ContextCompat.getDrawable(context, R.drawable.ic_weather04);
				break;
			case 5:
				this.weatherIcon = ContextCompat.getDrawable(context, R.drawable.ic_weather05);
				break;
			case 6:
				this.weatherIcon = ContextCompat.getDrawable(context, R.drawable.ic_weather06);
				break;
			case 7:
				this.weatherIcon = ContextCompat.getDrawable(context, R.drawable.ic_weather07);
				break;
			case 8:
				this.weatherIcon = ContextCompat.getDrawable(context, R.drawable.ic_weather08);
				break;
			case 9:
				this.weatherIcon = ContextCompat.getDrawable(context, R.drawable.ic_weather09);
				break;
			case 10:
				this.weatherIcon = ContextCompat.getDrawable(context, R.drawable.ic_weather10);
				break;
			case 11:
				this.weatherIcon = ContextCompat.getDrawable(context, R.drawable.ic_weather11);
				break;
			case 12:
				this.weatherIcon = ContextCompat.getDrawable(context, R.drawable.ic_weather12);
				break;
			case 13:
				this.weatherIcon = ContextCompat.getDrawable(context, R.drawable.ic_weather13);
				break;
			case 14:
				this.weatherIcon = ContextCompat.getDrawable(context, R.drawable.ic_weather14);
				break;
			case 15:
				this.weatherIcon = ContextCompat.getDrawable(context, R.drawable.ic_weather15);
				break;
			case 16:
				this.weatherIcon = ContextCompat.getDrawable(context, R.drawable.ic_weather16);
				break;
			case 17:
				this.weatherIcon = ContextCompat.getDrawable(context, R.drawable.ic_weather17);
				break;
			default:
				ExceptionUtils.logAndSend("wrong id for weather icon: " + weatherIcon);
				this.weatherIcon = ContextCompat.getDrawable(context, R.drawable.ic_weather06);
				break;
		}
	}

	public String getTitle() {
		return title;
	}

	/**
	 * Returns the content field (the info, loading, error or city text), not the weather
	 * description.
	 */
	public String getDescription() {
		return content;
	}

	public String getMaxTemperature() {
		return maxTemperature;
	}

	public String getMinTemperature() {
		return minTemperature;
	}

	public String getWeatherDescription() {
		return weatherDescription;
	}

	public WeatherUiState getUiState() {
		return uiState;
	}

	/**
	 * Only createFromWeatherData() assigns an icon, so every other state takes this branch,
	 * reports it and returns the fallback drawable on each call.
	 */
	public Drawable getWeatherIcon(final Context context) {
		if (weatherIcon == null) {
			ExceptionUtils.logAndSend("weatherIcon == NULL for " + WeatherUiData.this);
			return ContextCompat.getDrawable(context, R.drawable.ic_weather06);
		}
		return weatherIcon;
	}

	public String getButtonText() {
		return buttonText;
	}

	/**
	 * Dispatches on buttonType, never on uiState, so ERROR data can retry, ask for permission,
	 * open settings or open the weather page. Each branch posts one event or, for a missing
	 * permission, starts a permission request.
	 */
	public void onClick(final Context context) {
		Timber.v(false, "onClick() | uiState == %s, button type == %s", uiState, buttonType);
		switch (buttonType) {
			case BUTTON_WEATHER:
				EventBusImpl.post(new RequestHybridOpenEvent(HybridEntryPoint.WEATHER));
				break;
			case BUTTON_WEATHER_PERSONALIZED:
				Timber.v(false, "onClick() | custom weather url = %s", weatherUrl);
				// HybridEntryPoint constants are singletons, so this overwrites the custom URL
				// held by WEATHER_CUSTOM_LOCATION for every user of it. The URL must be set before
				// the event is posted.
				final HybridEntryPoint entryPoint = HybridEntryPoint.WEATHER_CUSTOM_LOCATION;
				entryPoint.setCustomUrl(weatherUrl);
				EventBusImpl.post(new RequestHybridOpenEvent(entryPoint));
				break;
			case BUTTON_ERROR_RETRY:
				EventBusImpl.post(new RequestRetryWeatherEvent());
				break;
			case BUTTON_ERROR_NO_LOCATION_PERMISSION:
				Timber.v(false, "onClick() | create app settings intent");
				Timber.v(false, "onClick() | create app settings intent");
				// the permission dialog can only be shown from the main activity
				if (context instanceof MainActivity) {
					((MainActivity) context).showPermissionDialogIfRequired(new LocationPermissionCallback() {

						@Override
						public void onPermissionsGranted() {
							// With the permission granted, the location is looked up again.
							EventBusImpl.post(new RequestRetryWeatherEvent());
						}

						@Override
						public void onPermissionsNotGranted() {
							// Denial, like the never-ask-again case below, sends the user to the
							// system app settings.
							AndroidUtils.openAndroidAppSettings(context);
						}

						@Override
						public void onNeverShowAgain() {
							AndroidUtils.openAndroidAppSettings(context);
						}
					});
				}
				break;
			case BUTTON_ERROR_NO_LOCATION_SERVICES:
				// Opens the personalisation settings page rather than retrying.
				EventBusImpl.post(new RequestHybridOpenEvent(HybridEntryPoint.WEATHER_PERSONALIZATION_SETTINGS));
				break;
			default:
				break;
		}
	}
}
