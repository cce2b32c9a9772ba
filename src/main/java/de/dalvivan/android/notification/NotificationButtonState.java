/*
 * The icon that the notification's single button should show.
 */
package de.dalvivan.android.notification;

enum NotificationButtonState {
    PLAY_BUTTON,
    STOP_BUTTON,
    PAUSE_BUTTON
}
