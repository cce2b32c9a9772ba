package de.dalvivan.android.hotbuttons.strip;

import dagger.MembersInjector;

import de.dalvivan.android.mp3.Mp3Factory;

import javax.inject.Provider;

/**
 * Sets the injected factory field of SmallHotButtonView from the given provider.
 */
public final class SmallHotButtonView_MembersInjector implements MembersInjector<SmallHotButtonView> {
  private final Provider<Mp3Factory> factoryProvider;

  public SmallHotButtonView_MembersInjector(Provider<Mp3Factory> factoryProvider) {
    this.factoryProvider = factoryProvider;
  }

  public static MembersInjector<SmallHotButtonView> create(Provider<Mp3Factory> factoryProvider) {
    return new SmallHotButtonView_MembersInjector(factoryProvider);
  }

  @Override
  public void injectMembers(SmallHotButtonView instance) {
    injectFactory(instance, factoryProvider.get());
  }

  public static void injectFactory(SmallHotButtonView instance, Mp3Factory factory) {
    instance.factory = factory;
  }
}
