package de.dalvivan.android.wdw.sdk;

/**
 * Commands for starting and stopping monitoring, called by the UI and by the foreground service.
 */
public interface WdwControls {
  /** Requests start of WDW monitoring */
  void onStartRequested();

  /**
   * Requests stop of WDW monitoring. If updateSettings equals to true we should
   * also take care of updating settings to disable WDW display on launch
   */
  void onStopRequested(boolean updateSettings);

  /** @return if WDW monitoring is currently running */
  boolean isRunning();
}
