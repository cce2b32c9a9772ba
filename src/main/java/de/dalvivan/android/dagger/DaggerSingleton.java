/*
 * Holds one process-wide set of dependency components, all built from one shared DaggerAppModule
 * so they share the same application context. The instance is created lazily by the first get
 * call, from whichever Context, View or Activity that caller passes, and every later call returns
 * it unchanged. Callers then read the public component fields directly to inject their objects.
 */
package de.dalvivan.android.dagger;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import de.dalvivan.android.boarding.dagger.BoardingComponent;
import de.dalvivan.android.boarding.dagger.DaggerBoardingComponent;
import de.dalvivan.android.breakingnews.dagger.BreakingNewsComponent;
import de.dalvivan.android.breakingnews.dagger.DaggerBreakingNewsComponent;
import de.dalvivan.android.hotbuttons.dagger.DaggerLocationComponent;
import de.dalvivan.android.hotbuttons.dagger.DaggerTrafficComponent;
import de.dalvivan.android.hotbuttons.dagger.DaggerWeatherComponent;
import de.dalvivan.android.hotbuttons.dagger.LocationComponent;
import de.dalvivan.android.hotbuttons.dagger.TrafficComponent;
import de.dalvivan.android.hotbuttons.dagger.WeatherComponent;
import de.dalvivan.android.wdw.dagger.DaggerWdwComponent;
import de.dalvivan.android.wdw.dagger.WdwComponent;

public class DaggerSingleton {

    private static DaggerSingleton instance;

    public LocationComponent locationComponent;

    public WeatherComponent weatherComponent;

    public TrafficComponent trafficComponent;

    public WdwComponent wdwComponent;

    public AppComponent appComponent;

    public BoardingComponent boardingComponent;

    public BreakingNewsComponent breakingNewsComponent;

    /**
     * Shared by every component built in the constructor; each builder receives this same module
     * object.
     */
    private final DaggerAppModule appModule;

    /**
     * Builds all seven components eagerly, so the first get pays for every builder even when the
     * caller needs only one.
     */
    private DaggerSingleton(Context context) {
        appModule = new DaggerAppModule(context);
        appComponent = DaggerAppComponent.builder()
                .daggerAppModule(appModule)
                .build();


        wdwComponent = DaggerWdwComponent.builder()
                .daggerAppModule(appModule)
                .build();

        locationComponent = DaggerLocationComponent.builder()
                .daggerAppModule(appModule)
                .build();

        weatherComponent = DaggerWeatherComponent.builder()
                .daggerAppModule(appModule)
                .build();

        trafficComponent = DaggerTrafficComponent.builder()
                .daggerAppModule(appModule)
                .build();

        boardingComponent = DaggerBoardingComponent.builder()
                .daggerAppModule(appModule)
                .build();

        breakingNewsComponent = DaggerBreakingNewsComponent.builder()
                .daggerAppModule(appModule)
                .build();
    }

    /**
     * Each overload reduces its argument to the application context, so the stored context is the
     * application's and not an activity's.
     */
    public static synchronized DaggerSingleton get(Context context) {
        return getOrCreateInstance(context.getApplicationContext());
    }

    public static synchronized DaggerSingleton get(View view) {
        return getOrCreateInstance(view.getContext().getApplicationContext());
    }

    public static synchronized DaggerSingleton get(Activity activity) {
        return getOrCreateInstance(activity.getApplicationContext());
    }

    /**
     * Synchronized on the class like the public overloads, so two threads cannot both see null and
     * build two instances; the context matters only on the first call and is ignored afterwards.
     */
    private static synchronized DaggerSingleton getOrCreateInstance(
            Context context) {
        if (instance == null) {
            instance = new DaggerSingleton(context);
        }
        return instance;
    }

}
