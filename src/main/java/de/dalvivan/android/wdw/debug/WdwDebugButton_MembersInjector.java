/*
 * Does Dagger member injection for WdwDebugButton: it takes one WdwDebugInterface from its
 * Provider and assigns it to the button's field. injectDebugInterface does the same assignment for
 * a value passed in directly.
 */
package de.dalvivan.android.wdw.debug;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class WdwDebugButton_MembersInjector implements MembersInjector<WdwDebugButton> {
  private final Provider<WdwDebugInterface> debugInterfaceProvider;

  public WdwDebugButton_MembersInjector(Provider<WdwDebugInterface> debugInterfaceProvider) {
    this.debugInterfaceProvider = debugInterfaceProvider;
  }

  public static MembersInjector<WdwDebugButton> create(
      Provider<WdwDebugInterface> debugInterfaceProvider) {
    return new WdwDebugButton_MembersInjector(debugInterfaceProvider);
  }

  @Override
  public void injectMembers(WdwDebugButton instance) {
    // Each button instance triggers its own get(); whether buttons share an instance depends on
    // the Provider's scope.
    injectDebugInterface(instance, debugInterfaceProvider.get());
  }

  public static void injectDebugInterface(WdwDebugButton instance,
      WdwDebugInterface debugInterface) {
    instance.debugInterface = debugInterface;
  }
}
