/*
 * Layout variants for hot buttons; doNotTrack is true only for MEDIA_DEVICE and NOTIFICATION.
 */
package de.dalvivan.android.mp3;

/**
 * Identifies the used layout.
 */
public enum HotbuttonVersion {
	SMALL,
	LARGE,
	MEDIA_DEVICE,
	NOTIFICATION;

	public boolean doNotTrack() {
		switch (this) {
			case MEDIA_DEVICE:
			case NOTIFICATION:
				return true;
			default:
				return false;
		}
	}
}
