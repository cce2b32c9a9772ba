/*
 * Supplies a LocationApiWrapper built from the app Context; the @Singleton mark lets a component
 * cache one wrapper per component instance.
 */
package de.dalvivan.android.hotbuttons.dagger;

import android.content.Context;

import dagger.Provides;

import de.dalvivan.android.hotbuttons.shared.location.LocationApiWrapper;

import javax.inject.Singleton;

@dagger.Module
class LocationModule {
    @Provides
    @Singleton
    LocationApiWrapper provideLocationApiWrapper(Context context) {
        return new LocationApiWrapper(context);
    }
}
