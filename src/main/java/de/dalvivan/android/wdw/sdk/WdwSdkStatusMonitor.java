package de.dalvivan.android.wdw.sdk;

/**
 * Read-only view for code that only needs to query monitoring state.
 */
public interface WdwSdkStatusMonitor {
  /** @return if WDW monitoring is currently running */
  boolean isRunning();
}
