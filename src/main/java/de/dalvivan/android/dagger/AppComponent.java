/*
 * Declares the single injection target, SmallHotButtonView, for the app-wide dependency graph
 * built from DaggerAppModule.
 */
package de.dalvivan.android.dagger;

import dagger.Component;

import de.dalvivan.android.hotbuttons.strip.SmallHotButtonView;

import javax.inject.Singleton;

@Component(modules = DaggerAppModule.class)
@Singleton
public interface AppComponent {
    void inject(SmallHotButtonView smallHotButtonView);
}
