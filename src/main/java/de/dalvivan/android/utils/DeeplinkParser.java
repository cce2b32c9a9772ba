package de.dalvivan.android.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import de.dalvivan.android.Application;
import de.dalvivan.android.MainActivity;
import de.dalvivan.android.R;
import de.dalvivan.android.channels.Channel;
import de.dalvivan.android.channels.ChannelController;
import de.dalvivan.android.deeplink.AppLinkParser;
import de.dalvivan.android.hybrid.HybridEntryPoint;
import de.dalvivan.android.hybrid.events.RequestHybridOpenEvent;
import de.dalvivan.android.player.events.PlayerEvent;
import de.dalvivan.android.player.events.PlayerEventType;
import de.dalvivan.android.player.events.StartStreamType;
import de.dalvivan.android.player.service.PlaybackController;

import java.util.List;

public class DeeplinkParser {

    /**
     * Hosts compared against the URI authority in getTypeScheme; the www and app variants are
     * derived from the bare host.
     */
    private static final String SCHEME_PLAYER_NO_PREFIX = "player-links.example";
    private static final String SCHEME_PLAYER_WWW = "www." + SCHEME_PLAYER_NO_PREFIX;
    private static final String SCHEME_PLAYER_APP = "app." + SCHEME_PLAYER_NO_PREFIX;

    /**
     * Read from a resource when the class is first loaded, so Application.getApplication() must
     * already return the application by then.
     */
    private static final String SCHEME_HYBRID_NO_PREFIX =
            Application.getApplication().getString(R.string.push_hybrid_identifier);
    private static final String SCHEME_HYBRID_WWW = "www." + SCHEME_HYBRID_NO_PREFIX;
    private static final String SCHEME_HYBRID_APP = "app." + SCHEME_HYBRID_NO_PREFIX;


    private enum SchemeType {PLAYER, HYBRID, UNKNOWN}

    /**
     * A null intent is only reported to ExceptionUtils. An intent without data is logged and left
     * untouched.
     */
    public static void parseDeeplink(Intent intent, MainActivity activity) {
        if (intent == null) {
            ExceptionUtils.logAndSend("intent == null");
        } else {
            Uri uri = intent.getData();
            if (uri != null) {
                Timber.d(ConstantsLog.GLOBAL, "uri == %s", uri.toString());
                parseDeeplink(uri, activity);
                // delete the uri, otherwise it can't execute multiple times!
                intent.setData(null);
                // Stores the intent with its data cleared on the activity, so a later read of
                // getIntent() does not parse the same link again.
                activity.setIntent(intent);
            } else {
                Timber.v(ConstantsLog.GLOBAL, "uri == null");
            }
        }
    }

    /**
     * @param uri     the deeplink uri
     * @param context a context to use
     */
    public static void parseDeeplink(Uri uri, Context context) {
        // App links are checked first; only URIs AppLinkParser rejects reach the host matching
        // below.
        Timber.d(ConstantsLog.GLOBAL, "parseDeeplink (%s)", uri.toString());

        // Check for applinks
        if (AppLinkParser.isAppLink(uri, context)) {
            AppLinkParser.parseAppLink(uri);

        } else {
            // Handle all other cases
            SchemeType scheme = getTypeScheme(uri);
            switch (scheme) {
                case PLAYER:
                    handlePlayerScheme(uri, context);
                    break;

                case HYBRID:
                    handleHybridScheme(uri);
                    break;

                default:
                    Timber.w(ConstantsLog.GLOBAL, "could not parse deeplink %s", uri.toString());
                    break;
            }
        }
    }

    private static SchemeType getTypeScheme(Uri uri) {
        String scheme = uri.getAuthority().toLowerCase();
        if (TextUtils.equals(scheme, SCHEME_PLAYER_NO_PREFIX)
                || TextUtils.equals(scheme, SCHEME_PLAYER_WWW)
                || TextUtils.equals(scheme, SCHEME_PLAYER_APP)) {
            return SchemeType.PLAYER;

        } else if (TextUtils.equals(scheme, SCHEME_HYBRID_NO_PREFIX)
                || TextUtils.equals(scheme, SCHEME_HYBRID_WWW)
                || TextUtils.equals(scheme, SCHEME_HYBRID_APP)) {
            return SchemeType.HYBRID;

        } else {
            return SchemeType.UNKNOWN;
        }
    }

    /**
     * Handles a deeplink uri with the player scheme
     *
     * @param uri     the uri that indicates which channel to play
     * @param context a context to use
     */
    private static void handlePlayerScheme(Uri uri, Context context) {
        Timber.d(ConstantsLog.GLOBAL, "handlePlayerScheme, uri = %s", uri.toString());

        /// PlaybackController needed for starting and stopping.
        PlaybackController playbackController = PlaybackController.getInstance();

        // check if channel exists
        boolean channelcheck = false;
        List<String> pathSegments = uri.getPathSegments();

        // The player identifier must appear as a whole path segment, matched case-sensitively
        // against the lowercased resource string. E.g. path "/<identifier>/abc" passes and yields
        // channel id "abc" from the last segment.
        if (pathSegments.contains(context.getString(R.string.push_player_identifier).toLowerCase())) {

            Timber.d(ConstantsLog.GLOBAL, "start looking for channel...");

            // the last path segment is the channel identifier
            String idFromDeeplink = pathSegments.get(pathSegments.size() - 1);
            // Linear search over all channels; the first channel whose identifier equals the id is
            // selected and the loop stops.
            List<Channel> channels = ChannelController.getInstance().getChannels();
            for (Channel channel : channels) {
                if (TextUtils.equals(channel.getIdentifier(), idFromDeeplink)) {
                    Timber.d(ConstantsLog.GLOBAL, "channel found (%s)", channel.getName());
                    channelcheck = true;
                    channel.select();
                    break;
                }
            }
        }

        // only if channelcheck was positive = channel exists.
        if (channelcheck) {
            // Plays whatever ChannelController reports as current after select(), not the loop
            // variable directly.
            Channel channel = ChannelController.getInstance().getCurrentChannel();
            Timber.d(ConstantsLog.GLOBAL, "start playing channel %s (id = %s)", channel.getName(), channel.getIdentifier());
            // An unknown id or a path without the identifier skips playback but still opens the
            // player below.
            playbackController.startChannel(channel, StartStreamType.PUSH);
        }

        // anyway, open the player.
        EventBusImpl.postSticky(new PlayerEvent(PlayerEventType.OPEN_PLAYER));
    }



    /**
     * Handles a deeplink uri with the hybrid scheme
     */
    public static void handleHybridScheme(Uri uri) {
        Timber.d(ConstantsLog.GLOBAL, "handleDeeplink, uri = %s", uri.toString());
        // CLOSE_PLAYER is a plain post, so only subscribers registered right now see it. The
        // hybrid request is sticky and reaches subscribers that register later.
        EventBusImpl.post(new PlayerEvent(PlayerEventType.CLOSE_PLAYER));
        // add deeplink url as custom url to load
        HybridEntryPoint entryPoint = HybridEntryPoint.CUSTOM;
        // The CUSTOM entry point object is shared, so its URL is overwritten by each hybrid link
        // and the last one wins.
        entryPoint.setCustomUrl(uri.toString());
        EventBusImpl.postSticky(new RequestHybridOpenEvent(entryPoint));
    }

}
