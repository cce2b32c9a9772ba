/*
 * Does Dagger member injection for WdwDebugMacrosView: it takes one WdwDebugInterface from its
 * Provider and assigns it to the debugControls field. injectDebugControls does the same assignment
 * for a value passed in directly.
 */
package de.dalvivan.android.wdw.debug;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class WdwDebugMacrosView_MembersInjector implements MembersInjector<WdwDebugMacrosView> {
  private final Provider<WdwDebugInterface> debugControlsProvider;

  public WdwDebugMacrosView_MembersInjector(Provider<WdwDebugInterface> debugControlsProvider) {
    this.debugControlsProvider = debugControlsProvider;
  }

  public static MembersInjector<WdwDebugMacrosView> create(
      Provider<WdwDebugInterface> debugControlsProvider) {
    return new WdwDebugMacrosView_MembersInjector(debugControlsProvider);
  }

  @Override
  public void injectMembers(WdwDebugMacrosView instance) {
    // Each new macros view triggers its own get(); sharing depends on the Provider's scope.
    injectDebugControls(instance, debugControlsProvider.get());
  }

  public static void injectDebugControls(WdwDebugMacrosView instance,
      WdwDebugInterface debugControls) {
    instance.debugControls = debugControls;
  }
}
