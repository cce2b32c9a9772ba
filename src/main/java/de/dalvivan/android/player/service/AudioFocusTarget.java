package de.dalvivan.android.player.service;

/**
 * Which player asked for audio focus; callbacks use it to route the change.
 */
public enum AudioFocusTarget {
	MP3, Radio
}
