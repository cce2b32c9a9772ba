/*
 * Declares a singleton-scoped graph that joins the boarding module with the app module and fills
 * the injected fields of four target types.
 */
package de.dalvivan.android.boarding.dagger;

import dagger.Component;

import de.dalvivan.android.MainActivity;
import de.dalvivan.android.boarding.BoardingActivity;
import de.dalvivan.android.boarding.BoardingSlideCollection;
import de.dalvivan.android.dagger.DaggerAppModule;
import de.dalvivan.android.player.service.PlaybackController;

import javax.inject.Singleton;

@Singleton
@Component(modules = {BoardingModule.class, DaggerAppModule.class})
public interface BoardingComponent {
    void inject(MainActivity target);

    void inject(PlaybackController player);

    void inject(BoardingActivity target);

    // The implementing class injects nothing here, because the collection gets its context and
    // settings through its constructor in the module.
    void inject(BoardingSlideCollection target);

}
