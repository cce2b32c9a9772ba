/*
 * Empty marker event posted on the bus when the notification button is pressed.
 */
package de.dalvivan.android.notification;

import de.dalvivan.android.utils.EventBase;

class NotificationButtonClickEvent extends EventBase {}
