/*
 * Adapts a base media browser so that browse requests and transport commands are served either by
 * the base class or by every registered method channel client. Folder contents become playable
 * items for streams followed by browsable items for subfolders. For podcast paths, each client is
 * first asked to load episodes, and the folder is sent once any client replies. Play and resume
 * calls look the stream up in a fixed series of root subfolders to tag the forwarded call with a
 * type. With no registered clients, each transport override falls back to the base class.
 */
package app.media

import android.net.Uri
import android.os.Bundle
import android.support.v4.media.MediaBrowserCompat.MediaItem
import android.support.v4.media.MediaDescriptionCompat
import app.util.AppLog
import app.radio.BrowseCallback
import de.nuuk.streamonkey_flutter_plugin.MyApplication
import java.util.concurrent.CompletableFuture
import sf.StreamonkeyContext
import so.MethodChannel
import tf.Folder
import vf.BaseMediaBrowser

class AutoMediaBrowser(context: StreamonkeyContext) : BaseMediaBrowser(context) {
    /**
     * Starts true and is cleared on the first load of "/", so "androidAutoConnected" reaches
     * clients at most once per instance. Nothing in this class sets it back.
     */
    private var connectNotified = true
    /**
     * Null until getLoader first runs, which happens on the first setPlaybackFolder call for a
     * non-root folder.
     */
    private var loader: PlaybackTracker? = null

    /**
     * Clients receive forwarded calls in the order they were added. A duplicate add is kept as a
     * second entry, and removeClient drops only the first matching entry.
     */
    private val clients = arrayListOf<MethodChannel>()

    private fun getLoader(): PlaybackTracker {
        // Reads the property into a local so the null check smart-casts, then stores the new
        // tracker so later calls return that same instance.
        var loader = loader
        if (loader == null) {
            loader = PlaybackTracker()
            this.loader = loader
        }
        return loader
    }

    /**
     * The client result is ignored. The folder is looked up again after clients answered, and if
     * it is missing or its path differs from parentId, only a warning is logged and the callback
     * receives nothing.
     */
    private fun onAnyChildrenLoaded(parentId: String, callback: BrowseCallback?, result: Any?) {
        val folder = findFolder(parentId)
        if (folder == null || folder.path != parentId) {
            AppLog.getLogger().warn("The current pending item selector's companion did not match its companion's value.")
            return
        }

        sendFolderItems(folder, callback)
    }

    private fun sendFolderItems(folder: Folder, callback: BrowseCallback?) {
        // Items go out in a fixed order: parent items, then one playable item per stream, then
        // browsable subfolders. The capacity counts only streams.
        val items = ArrayList<MediaItem>(folder._list.size)
        addParentItems(items, folder)

        for (stream in folder._list) {
            val builder = MediaDescriptionCompat.Builder()
            val id = stream.identifier

            builder.setMediaId(id)
            builder.setTitle(stream.title)

            if (stream.meta?.imageUrl != null) {
                builder.setIconUri(Uri.parse(stream.meta?.imageUrl ?: ""))
            }

            // Only podcast streams get a subtitle, so radio items show just the title.
            if (stream.meta?.isPodcast == true) {
                builder.setSubtitle(stream.meta?.subtitle)
            }

            builder.setMediaUri(Uri.parse(stream.url))

            // This runs after the fields above and before the icon plugin, so whatever either one
            // sets on the builder replaces the earlier values.
            populateStreamDescription(id, builder)

            if (streamIconCallback != null) {
                AppLog.getLogger().debug("Calling stream icon plugin")
                streamIconCallback?.bind(builder, stream)
            }

            items.add(MediaItem(builder.build(), MediaItem.FLAG_PLAYABLE))
        }

        addFolderItems(items, folder)
        callback?.onItemsLoaded(items)
    }

    override fun setPlaybackFolder(parentFolderId: String) {
        AppLog.getLogger().info("Playback folder: $parentFolderId")

        // The root is ignored. Every other folder attaches the tracker again on each call.
        if (parentFolderId == "/") {
            return
        }

        getLoader().attach(streamonkey.streamController)
    }

    fun addClient(methodChannel: MethodChannel) {
        clients.add(methodChannel)
    }

    fun getCurrentFolder(): Folder? {
        return currentFolder
    }

    fun removeClient(methodChannel: MethodChannel) {
        clients.remove(methodChannel)
    }

    /**
     * Like the other transport overrides, this is handled locally only when no client is
     * registered. Otherwise the command goes to every client, and the base class is not called.
     */
    override fun onPause() {
        if (clients.isEmpty()) {
            super.onPause()
            return
        }

        for (client in clients) {
            client.invokeMethod("pause", null)
        }
    }

    override fun onSkipToNext() {
        if (clients.isEmpty()) {
            super.onSkipToNext()
            return
        }

        for (client in clients) {
            client.invokeMethod("skipToNext", null)
        }
    }

    override fun onPlayFromMediaId(mediaId: String?, extras: Bundle?) {
        if (clients.isEmpty()) {
            super.onPlayFromMediaId(mediaId, extras)
            return
        }

        // If any link in this chain is null, stream stays null and "play" is sent with a null
        // type.
        val app = MyApplication.instance as? MyApplication
        val context = app?.streamonkey
        val root = context?.pluginHost?.rootFolder

        // Look the stream up in the known folders, first match wins
        var stream = root?.findSubfolder("/favorites")?.streams?.find { it.identifier == mediaId }
        // The search order is favorites, radio, playlist, then the streams of every child folder
        // under the three podcast roots. An id present in both favorites and radio takes its meta
        // from the favorites copy.
        if (stream == null) {
            stream = root?.findSubfolder("/radio")?.streams?.find { it.identifier == mediaId }
        }
        if (stream == null) {
            stream = root?.findSubfolder("/playlist")?.streams?.find { it.identifier == mediaId }
        }
        if (stream == null) {
            stream = root?.findSubfolder("/podcasts")?.folders?.flatMap { f -> f.streams.toList() }?.find { it.identifier == mediaId }
        }
        if (stream == null) {
            stream = root?.findSubfolder("/podcasts-playlist")?.folders?.flatMap { f -> f.streams.toList() }?.find { it.identifier == mediaId }
        }
        if (stream == null) {
            stream = root?.findSubfolder("/podcasts-favorites")?.folders?.flatMap { f -> f.streams.toList() }?.find { it.identifier == mediaId }
        }

        for (client in clients) {
            // isPodcast true maps to "withoutAds", false to "withAds", and missing meta to null.
            // The value is identical for each client.
            val isPodcast =
                    if (stream?.meta?.isPodcast == true) "withoutAds" else if (stream?.meta?.isPodcast == false) "withAds" else null

            client.invokeMethod("play", mapOf(
                    "id" to mediaId,
                    "type" to isPodcast
            ))
        }
    }

    override fun onPrepare() {
        if (clients.isEmpty()) {
            super.onPrepare()
            return
        }

        val app = MyApplication.instance as? MyApplication
        val context = app?.streamonkey
        val controller = context?.streamController
        // removePrefix leaves ids without the prefix unchanged. For example, "ads/abc" is searched
        // as "abc" and resumed under that id.
        val currentId = controller?.currentStream?.identifier?.removePrefix("ads/")
        val root = context?.pluginHost?.rootFolder

        // Look the current stream up in the known folders, first match wins
        var stream = root?.findSubfolder("/favorites")?.streams?.find { it.identifier == currentId }
        // This search stops at "/podcasts-playlist", so a stream found only under
        // "/podcasts-favorites" resumes with a null type. The labels here are "podcast" and
        // "radio", not the ones play uses.
        if (stream == null) {
            stream = root?.findSubfolder("/radio")?.streams?.find { it.identifier == currentId }
        }
        if (stream == null) {
            stream = root?.findSubfolder("/playlist")?.streams?.find { it.identifier == currentId }
        }
        if (stream == null) {
            stream = root?.findSubfolder("/podcasts")?.folders?.flatMap { f -> f.streams.toList() }?.find { it.identifier == currentId }
        }
        if (stream == null) {
            stream = root?.findSubfolder("/podcasts-playlist")?.folders?.flatMap { f -> f.streams.toList() }?.find { it.identifier == currentId }
        }

        for (client in clients) {
            val isPodcast =
                    if (stream?.meta?.isPodcast == true) "podcast" else if (stream?.meta?.isPodcast == false) "radio" else null

            client.invokeMethod("resume", mapOf(
                    "id" to currentId,
                    "type" to isPodcast
            ))
        }
    }

    override fun onLoadChildren(parentId: String, callback: BrowseCallback?) {
        // Only a root load triggers the notice, and only while connectNotified is still set.
        if (parentId == "/" && connectNotified) {
            connectNotified = false

            for (client in clients) {
                client.invokeMethod("androidAutoConnected", null)
            }
        }

        if (streamonkey.streamController.isDebugEnabled) {
            AppLog.getLogger().info("Media browser client is loading children of '$parentId'")
        }

        if (streamIconCallback == null) {
            AppLog.getLogger().debug("No stream icon plugin available")
        }

        // The prefix match also covers "/podcasts-playlist", "/podcasts-favorites" and any deeper
        // podcast path.
        if (parentId.startsWith("/podcasts")) {
            callback?.onAvailabilityChanged(true)
            // Ask every client to load the episodes and continue once any of them answers
            val evaluations = clients.map { client ->
                return@map CompletableFuture<Unit>().also {
                    // ChildLoadCallback completes the future on success, error or notImplemented,
                    // so any kind of reply counts as loaded.
                    client.invokeMethod("loadEpisodes", mapOf("id" to parentId),
                            ChildLoadCallback(it))
                }
            }

            // Completes as soon as the first client answers. With no clients, the folder is
            // sent as it stands.
            if (evaluations.isEmpty()) {
                onAnyChildrenLoaded(parentId, callback, null)
                return
            }

            // anyOf completes with the first finished future. If no client ever replies, the
            // callback never receives items. thenAccept runs on whichever thread completes that
            // future.
            CompletableFuture.anyOf(*evaluations.toTypedArray())
                    .thenAccept {
                        onAnyChildrenLoaded(parentId, callback, it)
                    }
        } else {
            val folder = findFolder(parentId)

            // An unknown folder is answered with an empty list. A path mismatch, however, leaves
            // the callback without any answer.
            if (folder == null) {
                callback?.onItemsLoaded(emptyList())
                return
            }

            if (folder.path != parentId) {
                AppLog.getLogger().warn("The current pending item selector's companion did not match its companion's value.")
                return
            }

            sendFolderItems(folder, callback)
        }
    }

    /**
     * A stop command is forwarded to every client; the base class stops only when no client is
     * registered.
     */
    override fun onStop() {
        if (clients.isEmpty()) {
            super.onStop()
            return
        }

        for (client in clients) {
            client.invokeMethod("stop", null)
        }
    }

    override fun onSkipToPrevious() {
        if (clients.isEmpty()) {
            super.onSkipToPrevious()
            return
        }

        for (client in clients) {
            client.invokeMethod("skipToPrevious", null)
        }
    }

    override fun addFolderItems(list: MutableList<MediaItem>?, folder: Folder?) {
        // A null folder yields no items. A null list means the built items are discarded, though
        // the callbacks still run.
        val childFolders = folder?.folders ?: emptyArray()
        for (f in childFolders) {
            // Exact path matches only, so a folder such as "/playlist/x" is still listed.
            if (f.path == "/ads" ||
                    f.path == "/podcasts-playlist" ||
                    f.path == "/playlist") {
                continue
            }

            val builder = MediaDescriptionCompat.Builder()
            builder.setTitle(f.name)
            builder.setMediaId(f.path)
            // Only LinkedFolder instances supply an icon. Any other folder sets a null icon URI.
            builder.setIconUri((f as? LinkedFolder)?.iconUri)

            populateFolderDescription(f, builder)
            folderIconCallback?.bind(builder, f)
            list?.add(MediaItem(builder.build(), MediaItem.FLAG_BROWSABLE))
        }
    }

    /**
     * Every outcome completes the future with null, so the reply content is dropped and only the
     * fact of a reply matters. A second completion has no effect.
     */
    class ChildLoadCallback(
        private val future: CompletableFuture<Unit>
    ) : MethodChannel.Result {
        override fun error(errorCode: String, errorMessage: String?, errorDetails: Any?) {
            future.complete(null)
        }

        override fun notImplemented() {
            future.complete(null)
        }

        override fun success(result: Any?) {
            future.complete(null)
        }
    }

    companion object
}
