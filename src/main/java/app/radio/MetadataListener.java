/*
 * Receives stream metadata objects, parses them into a TrackInfo and pushes changes to the
 * service's current item and state listener. A static cache of artist, title and key drops
 * repeated metadata, so several sources delivering the same track cause only one update. A custom
 * MetadataHandler from the playback controller may take over the update instead.
 */
package app.radio;

import core.Central;

import model.TrackInfo;

import player.MetadataHandler;
import player.PlaybackController;

import app.util.AppLog;

/**
 * Responds to stream metadata.
 */
public class MetadataListener implements y7.e_2 {
    private final PlaybackController central;
    private final RadioService service;

    private static class MetadataCache {
        String artist = "";
        String key = "";
        String title = "";
    }

    /**
     * Static, so every listener instance shares it; a listener created for a new service still
     * suppresses the last track seen until resetCache runs.
     */
    private static MetadataCache cache = new MetadataCache();

    private static void ensureCache() {
        if (cache == null) {
            cache = new MetadataCache();
        }
    }

    /**
     * Only artist and title are cleared, not key, so the next metadata passes the duplicate check
     * unless its artist and title are both empty and its key equals the old one.
     */
    public static void resetCache() {
        ensureCache();
        cache.artist = "";
        cache.title = "";
    }

    public MetadataListener(RadioService service) {
        this.service = service;
        central = Central.instance().getController();
    }

    /**
     * Parses the received metadata and, unless artist, title and key are unchanged,
     * updates the current item or leaves it to a custom metadata handler.
     */
    @Override
    public void u(y7.a_2 media) {
        AppLog.instance().trace("" + media);
        // Stored before parsing, so currentMedia tracks the latest object even when it is unusable
        // or a repeat.
        this.service.currentMedia = media;

        TrackInfo metadata = service.metadataParser.parse(media);

        if (metadata != null) {
            // Don't bother notifying system if nothing has changed.
            ensureCache();
            // All three must match to skip; for example, the same artist and title with a
            // different key still updates.
            if (cache.artist.equals(metadata.artist) && cache.title.equals(metadata.title) && cache.key.equals(TrackInfo.keyOf(metadata))) {
                AppLog.instance().trace("Refusing metadata changed call - already received these");
                return;
            }

            // The cache is updated before the handler is consulted, so a repeat is suppressed even
            // when a custom handler took the previous update.
            cache.artist = metadata.artist;
            cache.title = metadata.title;
            cache.key = TrackInfo.keyOf(metadata);

            AppLog.instance().trace(metadata.artist + " - " + metadata.title);

            MetadataHandler listener = central.getMetadataHandler();
            // No handler or a handler returning true means the service applies the metadata
            // itself; false leaves it to the handler.
            if (listener == null || listener.onMetadata(metadata, media)) {
                AppLog.instance().trace("Updating metadata.");
                service.applyMetadata(metadata);
                service.playerStateHolder.get().onStateChanged("playerMetadata");
            } else {
                AppLog.instance().trace("Custom metadata listener will handle updating itself.");
            }
        } else {
            AppLog.instance().trace("metadata unusable");
        }
    }
}
