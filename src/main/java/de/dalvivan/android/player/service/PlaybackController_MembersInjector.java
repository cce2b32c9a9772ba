/*
 * Dagger members injector that sets PlaybackController's non-private mp3Factory field from a
 * provider. getInstance triggers it through the component right after constructing the singleton.
 */
package de.dalvivan.android.player.service;

import dagger.MembersInjector;

import de.dalvivan.android.mp3.Mp3Factory;

import javax.inject.Provider;

public final class PlaybackController_MembersInjector implements MembersInjector<PlaybackController> {
  private final Provider<Mp3Factory> mp3FactoryProvider;

  public PlaybackController_MembersInjector(Provider<Mp3Factory> mp3FactoryProvider) {  
    this.mp3FactoryProvider = mp3FactoryProvider;
  }

  public static MembersInjector<PlaybackController> create(Provider<Mp3Factory> mp3FactoryProvider) {  
      return new PlaybackController_MembersInjector(mp3FactoryProvider);
  }

  @Override
  public void injectMembers(PlaybackController instance) {  
    // Calls the provider once for each injection, and the binding decides whether that returns a
    // shared instance.
    injectMp3Factory(instance, mp3FactoryProvider.get());
  }

  /**
   * Assigns the field directly, so mp3Factory must stay visible within the package.
   */
  public static void injectMp3Factory(PlaybackController instance, Mp3Factory mp3Factory) {  
    instance.mp3Factory = mp3Factory;
  }
}
