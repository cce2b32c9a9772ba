/*
 * Creates each traffic object from the app Context alone, one constructor call per method. The
 * @Singleton marks let a component cache every result, so each object is built at most once per
 * component instance. DaggerTrafficComponent reads the config API, data provider and controller
 * methods, and DaggerLocationComponent reads provideTrafficApi.
 */
package de.dalvivan.android.hotbuttons.dagger;

import android.content.Context;

import dagger.Provides;

import de.dalvivan.android.hotbuttons.traffic.TrafficController;
import de.dalvivan.android.hotbuttons.traffic.api.config.TrafficConfigApi;
import de.dalvivan.android.hotbuttons.traffic.data.TrafficApi;
import de.dalvivan.android.hotbuttons.traffic.data.TrafficDataProvider;

import javax.inject.Singleton;

@dagger.Module
class TrafficModule {

    @Provides
    @Singleton
    TrafficConfigApi provideTrafficConfigApi(Context context) {
        return new TrafficConfigApi(context);
    }

    @Provides
    @Singleton
    TrafficDataProvider provideTrafficDataProvider(Context context) {
        return new TrafficDataProvider(context);
    }

    @Provides
    @Singleton
    TrafficController provideTrafficController(Context context) {
        return new TrafficController(context);
    }

    /**
     * Requested by DaggerLocationComponent for TrafficDataProvider injection;
     * DaggerTrafficComponent never asks for it.
     */
    @Provides
    @Singleton
    TrafficApi provideTrafficApi(Context context) {
        return new TrafficApi(context);
    }
}
