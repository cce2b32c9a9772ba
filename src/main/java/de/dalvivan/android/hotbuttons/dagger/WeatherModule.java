/*
 * Binds each weather type the component needs to a new instance created here, all of them from the
 * injected Context except the debug information. The @Singleton marks let the singleton component
 * keep one instance per type, so every class injected through it shares the same controller,
 * config API, data API and data provider.
 */
package de.dalvivan.android.hotbuttons.dagger;

import android.content.Context;

import dagger.Module;
import dagger.Provides;

import de.dalvivan.android.hotbuttons.weather.WeatherController;
import de.dalvivan.android.hotbuttons.weather.api.config.WeatherConfigApi;
import de.dalvivan.android.hotbuttons.weather.api.data.WeatherApi;
import de.dalvivan.android.hotbuttons.weather.api.data.WeatherDataProvider;
import de.dalvivan.android.hotbuttons.weather.debug.WeatherDebugInformation;

import javax.inject.Singleton;

@Module
public class WeatherModule {

	@Singleton
	@Provides
	WeatherConfigApi provideWeatherConfigApi(Context context) {
		return new WeatherConfigApi(context);
	}

	@Singleton
	@Provides
	WeatherDataProvider provideWeatherDataProvider(Context context) {
		return new WeatherDataProvider(context);
	}

	@Singleton
	@Provides
	WeatherController provideWeatherController(Context context) {
		return new WeatherController(context);
	}

	/**
	 * Needs no Context, so its factory takes only the module.
	 */
	@Singleton
	@Provides
	WeatherDebugInformation provideWeatherDebugInformation() {
		return new WeatherDebugInformation();
	}

	@Singleton
	@Provides
	WeatherApi provideWeatherApi(Context context) {
		return new WeatherApi(context);
	}
}
