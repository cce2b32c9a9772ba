/*
 * Exposes the module's app-facing binding as a Factory with four inputs: context, foreground
 * state, tracking and the sound player. get() resolves each from its provider and passes them,
 * with the stored module, to the static method. That method builds the object through the module
 * and throws NullPointerException on a null result. Nothing is stored, so every get() builds anew.
 */
package de.dalvivan.android.wdw.dagger;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import de.dalvivan.android.dagger.AppForeground;
import de.dalvivan.android.wdw.tracking.WdwTracking;
import de.dalvivan.android.wdw.views.WdwToApp;
import de.dalvivan.android.wdw.warnings.sound.WdwWarningSoundPlayer;

import javax.inject.Provider;

public final class WdwDaggerModule_ProvideInterfaceToAppFactory implements Factory<WdwToApp> {
  private final WdwDaggerModule module;

  private final Provider<Context> contextProvider;

  private final Provider<AppForeground> appForegroundProvider;

  private final Provider<WdwTracking> trackingProvider;

  private final Provider<WdwWarningSoundPlayer> soundPlayerProvider;

  /**
   * Only stores the module and the providers. No provider is asked for a value until get() runs,
   * so constructing this class triggers no dependency creation.
   */
  public WdwDaggerModule_ProvideInterfaceToAppFactory(
      WdwDaggerModule module,
      Provider<Context> contextProvider,
      Provider<AppForeground> appForegroundProvider,
      Provider<WdwTracking> trackingProvider,
      Provider<WdwWarningSoundPlayer> soundPlayerProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
    this.appForegroundProvider = appForegroundProvider;
    this.trackingProvider = trackingProvider;
    this.soundPlayerProvider = soundPlayerProvider;
  }

  @Override
  public WdwToApp get() {
    // Providers are resolved left to right: context, foreground, tracking, sound player. If an
    // earlier one throws, the later ones are never asked.
    return provideInterfaceToApp(
        module,
        contextProvider.get(),
        appForegroundProvider.get(),
        trackingProvider.get(),
        soundPlayerProvider.get());
  }

  public static WdwDaggerModule_ProvideInterfaceToAppFactory create(
      WdwDaggerModule module,
      Provider<Context> contextProvider,
      Provider<AppForeground> appForegroundProvider,
      Provider<WdwTracking> trackingProvider,
      Provider<WdwWarningSoundPlayer> soundPlayerProvider) {
    return new WdwDaggerModule_ProvideInterfaceToAppFactory(
        module, contextProvider, appForegroundProvider, trackingProvider, soundPlayerProvider);
  }

  /**
   * Static so a caller holding all four objects can get the same null-checked result without
   * creating a factory.
   */
  public static WdwToApp provideInterfaceToApp(
      WdwDaggerModule instance,
      Context context,
      AppForeground appForeground,
      WdwTracking wdwTracking,
      WdwWarningSoundPlayer wdwWarningSoundPlayer) {
    return Preconditions.checkNotNull(
        instance.provideInterfaceToApp(context, appForeground, wdwTracking, wdwWarningSoundPlayer),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
