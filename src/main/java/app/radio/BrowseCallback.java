/*
 * Callback that receives media browser availability changes and lists of loaded media items.
 */
package app.radio;

import android.support.v4.media.MediaBrowserCompat;

import java.util.List;

public interface BrowseCallback {
    void onAvailabilityChanged(boolean available);

    void onItemsLoaded(List<MediaBrowserCompat.MediaItem> items);
}
