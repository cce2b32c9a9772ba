/*
 * Holds the artist and title shown by the player, either default strings from resources or values
 * parsed from an "artist - title" stream title, together with the raw stream text and the channel.
 * The player controller creates one for each new stream title and compares raw text through
 * equals(String) to detect changes.
 */
package de.dalvivan.android.player.service;

import de.dalvivan.android.Application;
import de.dalvivan.android.R;
import de.dalvivan.android.channels.Channel;

public class PlayerMetadata {

	private String artist;
	private String title;

	private Channel channel;

	public static final String KEY_STREAM_TITLE = "StreamTitle";
	/**
	 * A regex that splits on a hyphen with whitespace on each side.
	 */
	private final String STREAM_SEPARATOR = "\\s-\\s";

	private String streamInfo;
	private final int POSITION_ARTIST = 0;
	private final int POSITION_TITLE = 1;

	private PlayerMetadata(Channel channel, String streamInfo) {
			this.channel = channel;
			this.streamInfo = streamInfo;
			getDataFromStreamInfo();
	}

	/**
	 * Default instances have a null channel and empty stream text, so tryGetChannel returns null
	 * for them.
	 */
	private PlayerMetadata(String title, String artist) {
		super();
		this.artist = artist;
		this.title = title;
		this.streamInfo = "";
	}

	public static PlayerMetadata createDefault() {
		return new PlayerMetadata(Application.getApplication().getString(R.string.player_default_title),
				Application.getApplication().getString(R.string.player_default_artist));
	}

	static PlayerMetadata create(Channel channel, String streamInfo) {
		return new PlayerMetadata(channel, streamInfo);
	}

	/**
	 * Example: "A - B" splits into [A, B], so the artist is A and the title is B. Any other count
	 * of parts, such as "A - B - C" or "AB", falls back to the default title and artist.
	 */
	private void getDataFromStreamInfo() {
		String[] data = streamInfo.split(STREAM_SEPARATOR);
		if (data.length == 2){
			this.title= data[POSITION_TITLE];
			this.artist = data[POSITION_ARTIST];
		} else {
			this.title = Application.getApplication().getString(R.string.player_default_title);
			this.artist = Application.getApplication().getString(R.string.player_default_artist);
		}
	}

	/**
	 * Compares only the raw stream text, not the parsed fields; it overloads rather than overrides
	 * Object.equals.
	 */
	public boolean equals(String otherStreamInfo) {
		return this.streamInfo.equals(otherStreamInfo);
	}

	public String getTitle() {
		return title;
	}

	public String getArtist() {
		return artist;
	}

	public Channel tryGetChannel() {
		return channel;
	}

	@Override
	public String toString() {
		return "Metadata: " + this.streamInfo + " | artist: " + this.artist + " | title: " + this.title;
	}
}
