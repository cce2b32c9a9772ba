/*
 * Routes an incoming deep-link Uri to a handler. parseAppLink sorts the link by its query text: a
 * stream link starts a channel's playback, and any other link goes to DeeplinkParser's hybrid
 * handling. isAppLink only compares the host with a string resource and is a separate check.
 */
package de.dalvivan.android.deeplink

import android.content.Context
import android.net.Uri
import de.dalvivan.android.R
import de.dalvivan.android.channels.ChannelController
import de.dalvivan.android.player.events.PlayerEvent
import de.dalvivan.android.player.events.PlayerEventType
import de.dalvivan.android.player.events.StartStreamType
import de.dalvivan.android.player.service.PlaybackController
import de.dalvivan.android.utils.DeeplinkParser
import de.dalvivan.android.utils.EventBusImpl
import de.dalvivan.android.utils.ExceptionUtils
import de.dalvivan.android.utils.Timber
import java.net.URLDecoder

object AppLinkParser {

    @JvmStatic
    fun isAppLink(uri: Uri, context: Context): Boolean {
        return uri.host == context.getString(R.string.deeplink_host)
    }

    @JvmStatic
    fun parseAppLink(uri: Uri) {
        Timber.d(false, "parseDeeplink (%s)", uri.toString())

          when (getSchemeType(uri)) {
              AppLinkParser.SchemeType.STREAM ->
                handlePlayerScheme(uri)
            AppLinkParser.SchemeType.HYBRID ->
                DeeplinkParser.handleHybridScheme(uri)
            else ->
                Timber.w(false, "could not parse deeplink %s", uri.toString())
        }
    }

    private fun handlePlayerScheme(uri: Uri) {
        Timber.d(false, "handlePlayerScheme, uri = %s", uri.toString())

        val channelSlug: String? = uri.getQueryParameter(STREAM_QUERY)
        // A missing server parameter stays null; only a given one is decoded.
        val playerQueryString: String? = uri.getQueryParameter(SERVER_QUERY)?.let { URLDecoder.decode(it, "UTF-8") }

        // Takes the first channel whose slug equals the stream parameter, and logs each channel it
        // checks as a warning.
        val channel = ChannelController.getInstance().channels.firstOrNull { Timber.w(it.toString()); it.slug == channelSlug }
        if (channel != null) {
            // Set before startChannel so the channel carries this link's server query when
            // playback begins; a missing parameter writes null.
            channel.streamServerQuery = playerQueryString
            PlaybackController.getInstance().startChannel(channel, StartStreamType.APP_LINK)
            EventBusImpl.postSticky(PlayerEvent(PlayerEventType.OPEN_PLAYER))
        } else {
            ExceptionUtils.logAndSend("No Channel found with slug = $channelSlug");
        }
    }

    private fun getSchemeType(uri: Uri): SchemeType {
        val query = uri.query
        // Matches the raw query text, not a parameter name, so "ref=stream_deeplink" also counts
        // as STREAM. A link with no query is HYBRID.
        return if (query != null && query.contains(STREAM_QUERY)) {
            SchemeType.STREAM
        } else {
            SchemeType.HYBRID
        }
    }


    private const val STREAM_QUERY = "stream_deeplink"
    private const val SERVER_QUERY = "streamserver_query"


    enum class SchemeType {
        STREAM,
        HYBRID
    }
}
