/*
 * Supplies the boarding settings and the slide collection once per component, both from the app
 * context. The collection is built with the same settings instance that this module provides.
 */
package de.dalvivan.android.boarding.dagger;

import android.content.Context;

import dagger.Module;
import dagger.Provides;

import de.dalvivan.android.boarding.BoardingSettings;
import de.dalvivan.android.boarding.BoardingSlideCollection;

import javax.inject.Singleton;

@Module
class BoardingModule {
    @Provides @Singleton
    BoardingSettings provideBoardingSettings(Context context) {
        return new BoardingSettings(context);
    }

    @Provides @Singleton
    BoardingSlideCollection provideBoardingSlideCollection(Context context, BoardingSettings boardingSettings) {
        return new BoardingSlideCollection(context, boardingSettings);
    }
}
