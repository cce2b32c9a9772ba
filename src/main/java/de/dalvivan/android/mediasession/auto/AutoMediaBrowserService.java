/*
 * Publishes the app's channels to media browsing clients through the MediaBrowserServiceCompat
 * framework. onCreate binds to MusicService, and the connection callback hands that service's
 * media session token to the framework, so browsing shares the player's session. onGetRoot always
 * returns the same root id, with a hint for laying out playable items. onLoadChildren lists every
 * channel under that root and nothing under any other id.
 */
package de.dalvivan.android.mediasession.auto;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.support.v4.media.MediaBrowserCompat;

import androidx.media.MediaBrowserServiceCompat;

import de.dalvivan.android.channels.Channel;
import de.dalvivan.android.channels.ChannelController;
import de.dalvivan.android.player.service.MusicService;
import de.dalvivan.android.settings.debug.DeveloperSettings;
import de.dalvivan.android.utils.ExceptionUtils;

import java.util.ArrayList;
import java.util.List;

public class AutoMediaBrowserService extends MediaBrowserServiceCompat {
	/**
	 * The only id onGetRoot hands out, and the only parentId for which onLoadChildren returns
	 * items.
	 */
	private static final String ROOT = "_root";
	/**
	 * Extras key that tells the client how to draw playable items; the value is 1 for a list or 2
	 * for a grid.
	 */
	public static final String CONTENT_STYLE_PLAYABLE_HINT = "android.media.browse.CONTENT_STYLE_PLAYABLE_HINT";
	public static final int CONTENT_STYLE_LIST_ITEM_HINT_VALUE = 1;
	public static final int CONTENT_STYLE_GRID_ITEM_HINT_VALUE = 2;

	/**
	 * Runs after the bind started in onCreate completes. The cast holds only while MusicService
	 * returns its own MusicServiceBinder from onBind.
	 */
	private ServiceConnection serviceConnection = new ServiceConnection() {
		@Override
		public void onServiceConnected(ComponentName name, IBinder service) {
			MusicService boundService = ((MusicService.MusicServiceBinder) service).getService();
			setSessionToken(boundService.getMediaSessionToken());
		}

		@Override
		public void onServiceDisconnected(ComponentName name) {

		}
	};

	private ChannelController channelController;

	@Override
	public void onCreate() {
		super.onCreate();
		// BIND_AUTO_CREATE starts MusicService if it is not running; the session token arrives
		// later, in serviceConnection.
		bindService(new Intent(this, MusicService.class), serviceConnection, Context.BIND_AUTO_CREATE);
		channelController = ChannelController.getInstance();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Releases the binding made in onCreate with the same connection object.
		unbindService(serviceConnection);
	}

	@Override
	public BrowserRoot onGetRoot(String clientPackageName, int clientUid, Bundle rootHints) {
		Bundle extras = new Bundle();
		// The developer setting is read on every onGetRoot call, so a change takes effect the next
		// time a client connects.
		extras.putInt(CONTENT_STYLE_PLAYABLE_HINT, DeveloperSettings.getInstance(this).shouldAutoShowGridAsList() ? CONTENT_STYLE_LIST_ITEM_HINT_VALUE : CONTENT_STYLE_GRID_ITEM_HINT_VALUE);
		return new BrowserRoot(ROOT, extras);
	}

	@Override
	public void onLoadChildren(String parentId, Result<List<MediaBrowserCompat.MediaItem>> result) {
		List<MediaBrowserCompat.MediaItem> mediaItems = new ArrayList<>();
		switch (parentId) {
			case ROOT:
				// Each channel becomes one MediaItem, in the order getChannels returns them, and
				// the list is sent within this same call.
				result.detach();
				for (Channel channel : channelController.getChannels()) {
					mediaItems.add(channel.asMediaItem());
				}
				result.sendResult(mediaItems);
				break;
			// Every other parentId, including a channel's id, gets a null result, which the library
			// delivers to the subscriber as an error, so channels are not browsable.
			default:
				ExceptionUtils.logAndSend("no media items to present for parentId = " + parentId);
				result.sendResult(null);
		}
	}
}
