/*
 * Lets callers outside this package create the package-private module.
 */
package de.dalvivan.android.breakingnews.dagger;

public final class BreakingNewsModule_Proxy {
  private BreakingNewsModule_Proxy() {}

  public static BreakingNewsModule newInstance() {
    return new BreakingNewsModule();
  }
}
