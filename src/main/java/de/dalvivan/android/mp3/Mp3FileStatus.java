/*
 * States reported to Mp3FileCallback during an update check and download.
 */
package de.dalvivan.android.mp3;

public enum Mp3FileStatus {
    UP_TO_DATE,
    DOWNLOAD_CREATE_URL,
    DOWNLOAD_CHECKING,
    DOWNLOAD_RUNNING,
    DOWNLOAD_FINISHED,
    DOWNLOAD_FAILED,
    DOWNLOAD_CANCELLED
}
