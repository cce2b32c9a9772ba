/*
 * Supplies the news API and the news provider, each built once per component from the app context.
 */
package de.dalvivan.android.breakingnews.dagger;

import android.content.Context;

import dagger.Module;
import dagger.Provides;

import de.dalvivan.android.breakingnews.data.BreakingNewsApi;
import de.dalvivan.android.breakingnews.data.BreakingNewsProvider;

import javax.inject.Singleton;

@Module
class BreakingNewsModule {

    @Provides
    @Singleton
    BreakingNewsApi provideBreakingNewsApi(Context context) {
        return new BreakingNewsApi(context);
    }

    /**
     * Built independently of the API binding, so the two share only the context.
     */
    @Provides @Singleton
    BreakingNewsProvider provideBreakingNewsProvider(Context context) {
        return new BreakingNewsProvider(context);
    }
}
