/*
 * Wraps the module's slide-collection method as a provider. Each get resolves both the context and
 * the settings and hands them to the module. This class does no caching itself, so a single
 * instance comes only from the wrapper that the component puts around it.
 */
package de.dalvivan.android.boarding.dagger;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import de.dalvivan.android.boarding.BoardingSettings;
import de.dalvivan.android.boarding.BoardingSlideCollection;

import javax.inject.Provider;

public final class BoardingModule_ProvideBoardingSlideCollectionFactory implements Factory<BoardingSlideCollection> {
  private final BoardingModule module;

  private final Provider<Context> contextProvider;

  /**
   * In the component this is the double-checked settings provider, so every collection built here
   * receives the same settings object.
   */
  private final Provider<BoardingSettings> boardingSettingsProvider;

  public BoardingModule_ProvideBoardingSlideCollectionFactory(BoardingModule module, Provider<Context> contextProvider, Provider<BoardingSettings> boardingSettingsProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
    this.boardingSettingsProvider = boardingSettingsProvider;
  }

  @Override
  public BoardingSlideCollection get() {
    return provideBoardingSlideCollection(module, contextProvider.get(), boardingSettingsProvider.get());
  }

  public static BoardingModule_ProvideBoardingSlideCollectionFactory create(BoardingModule module, Provider<Context> contextProvider, Provider<BoardingSettings> boardingSettingsProvider) {
    return new BoardingModule_ProvideBoardingSlideCollectionFactory(module, contextProvider, boardingSettingsProvider);
  }

  /**
   * Fails with a NullPointerException if the module returns null, since this binding is not marked
   * nullable.
   */
  public static BoardingSlideCollection provideBoardingSlideCollection(BoardingModule instance, Context context, BoardingSettings boardingSettings) {
    return Preconditions.checkNotNull(instance.provideBoardingSlideCollection(context, boardingSettings), "Cannot return null from a non-@Nullable @Provides method");
  }
}
