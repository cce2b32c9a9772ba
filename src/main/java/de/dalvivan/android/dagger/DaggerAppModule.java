/*
 * Supplies the application context and an AppForeground to the components that use this module.
 */
package de.dalvivan.android.dagger;

import android.content.Context;

import dagger.Module;
import dagger.Provides;

import javax.inject.Singleton;

@Module
public class DaggerAppModule {

    private final Context context;

    /**
     * Keeps only the application context, so the providers never hold the activity or view that
     * was passed in.
     */
    public DaggerAppModule(Context context) {
        this.context = context.getApplicationContext();
    }

    @Provides
    Context provideAppContext() {
        return context;
    }

    @Provides
    @Singleton
    AppForeground provideAppForeground(Context context) {
        return new AppForegroundImplementation(context);
    }

}
