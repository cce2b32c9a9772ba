/*
 * Exposes the module's sound-player method through Dagger's Factory interface. get() takes the
 * context from its provider and calls the static method, which builds the player through the
 * module and rejects a null result.
 */
package de.dalvivan.android.wdw.dagger;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import de.dalvivan.android.wdw.warnings.sound.WdwWarningSoundPlayer;

import javax.inject.Provider;

public final class WdwDaggerModule_ProvidePlayerFactory implements Factory<WdwWarningSoundPlayer> {
  private final WdwDaggerModule module;

  private final Provider<Context> contextProvider;

  public WdwDaggerModule_ProvidePlayerFactory(
      WdwDaggerModule module, Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public WdwWarningSoundPlayer get() {
    // This class keeps no player, so repeated get() calls each produce a new
    // WdwWarningSoundPlayer.
    return providePlayer(module, contextProvider.get());
  }

  public static WdwDaggerModule_ProvidePlayerFactory create(
      WdwDaggerModule module, Provider<Context> contextProvider) {
    return new WdwDaggerModule_ProvidePlayerFactory(module, contextProvider);
  }

  /**
   * Usable without a factory instance. It throws NullPointerException if the module returns null.
   */
  public static WdwWarningSoundPlayer providePlayer(WdwDaggerModule instance, Context context) {
    return Preconditions.checkNotNull(
        instance.providePlayer(context),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
