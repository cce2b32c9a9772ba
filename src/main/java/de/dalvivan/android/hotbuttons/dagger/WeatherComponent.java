/*
 * Declares a singleton-scoped component built from the weather, location and app modules. Its
 * inject methods fill the annotated fields of the weather controller, both location classes and
 * the weather content view, and those fields stay unset until the matching inject call runs.
 */
package de.dalvivan.android.hotbuttons.dagger;

import dagger.Component;

import de.dalvivan.android.dagger.DaggerAppModule;
import de.dalvivan.android.hotbuttons.shared.location.LocationApiImpl;
import de.dalvivan.android.hotbuttons.shared.location.LocationApiWrapper;
import de.dalvivan.android.hotbuttons.weather.HotButtonContentWeather;
import de.dalvivan.android.hotbuttons.weather.WeatherController;

import javax.inject.Singleton;

@Singleton
@Component(modules = {WeatherModule.class,
		LocationModule.class,
		DaggerAppModule.class})
public interface WeatherComponent {
	void inject(WeatherController controller);

	void inject(LocationApiImpl api);

	void inject(LocationApiWrapper wrapper);

	void inject(HotButtonContentWeather wrapper);

}
