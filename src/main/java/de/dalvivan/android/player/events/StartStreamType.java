/*
 * Lists seven origins a stream start can come from, such as buttons, push and app links.
 */
package de.dalvivan.android.player.events;

public enum StartStreamType {
    PLAY_BTN_PRESS,
    CHANNEL_SELECTED,
    SIMULCAST_BUTTON,
    SIMULCAST_MENU,
    PUSH,
    APP_LINK,
    MEDIA_DEVICE
}
