/*
 * Event that holds one Song from construction; unlike its neighbours, it does not extend
 * EventBase.
 */
package de.dalvivan.android.player.events;

import de.dalvivan.android.songs.Song;

public class SongLikedEvent {
	
	private Song song;
	
	public SongLikedEvent(Song song) {
		this.song = song;
	}
	
	public Song getSong() {
		return song;
	}
}
