/*
 * Callback interface that receives the bytes read so far against a download's total bytes.
 */
package de.dalvivan.android.mp3;

public interface MP3DownloadProgressObserver {
	public void onDownloadProgress(long bytesRead, long totalBytes);
}
