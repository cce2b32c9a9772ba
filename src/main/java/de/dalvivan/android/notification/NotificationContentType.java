/*
 * Tells whether notification content comes from a channel stream or an Mp3.
 */
package de.dalvivan.android.notification;

public enum NotificationContentType {
    STREAM, MP3
}
