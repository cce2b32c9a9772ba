/*
 * Wraps the module's settings method as a provider with no caching of its own. Each get pulls a
 * context from the context provider and calls the module again. The component adds caching by
 * wrapping this factory.
 */
package de.dalvivan.android.boarding.dagger;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import de.dalvivan.android.boarding.BoardingSettings;

import javax.inject.Provider;

public final class BoardingModule_ProvideBoardingSettingsFactory implements Factory<BoardingSettings> {
  private final BoardingModule module;

  private final Provider<Context> contextProvider;

  public BoardingModule_ProvideBoardingSettingsFactory(BoardingModule module, Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public BoardingSettings get() {
    return provideBoardingSettings(module, contextProvider.get());
  }

  public static BoardingModule_ProvideBoardingSettingsFactory create(BoardingModule module, Provider<Context> contextProvider) {
    return new BoardingModule_ProvideBoardingSettingsFactory(module, contextProvider);
  }

  /**
   * Throws a NullPointerException with the given message if the module method returns null,
   * because this binding is not marked nullable.
   */
  public static BoardingSettings provideBoardingSettings(BoardingModule instance, Context context) {
    return Preconditions.checkNotNull(instance.provideBoardingSettings(context), "Cannot return null from a non-@Nullable @Provides method");
  }
}
