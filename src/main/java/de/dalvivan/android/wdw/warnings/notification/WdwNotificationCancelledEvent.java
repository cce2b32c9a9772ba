package de.dalvivan.android.wdw.warnings.notification;

import de.dalvivan.android.utils.EventBase;
import de.dalvivan.android.wdw.sdk.WdwWarning;

/**
 * event that is send when a notification is cancelled so that a running timer can be cancelled
 */
class WdwNotificationCancelledEvent extends EventBase {
  /**
   * Warning type whose pending auto-dismiss timer should be removed; it doubles as the lookup key
   * into the controller's runnables.
   */
  final WdwWarning.Type type;

  WdwNotificationCancelledEvent(WdwWarning.Type type) {
    this.type = type;
  }
}
