/*
 * Listener for an MP3 file's download progress and its state changes.
 */
package de.dalvivan.android.mp3;

import android.content.Context;

public interface Mp3FileCallback {
    void onDownloadProgress(long currentProgress, long size);
    void onDownloadStateChange(final Mp3FileStatus status, final Context context);
}
