/*
 * Event that carries a PlaybackController in a public final field; MusicService republishes
 * session state when it sees one.
 */
package de.dalvivan.android.player.events;

import de.dalvivan.android.player.service.PlaybackController;
import de.dalvivan.android.utils.EventBase;

public class PlayerStateChangedEvent extends EventBase {
	public final PlaybackController playbackController;

	public PlayerStateChangedEvent(PlaybackController playbackController) {
		this.playbackController = playbackController;
	}
}
