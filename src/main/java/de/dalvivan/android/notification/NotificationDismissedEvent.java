/*
 * Empty marker event posted on the bus when the notification is dismissed.
 */
package de.dalvivan.android.notification;

import de.dalvivan.android.utils.EventBase;

class NotificationDismissedEvent extends EventBase {}
