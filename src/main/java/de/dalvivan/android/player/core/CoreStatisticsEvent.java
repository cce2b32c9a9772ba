/*
 * Holds a fixed record of player core figures: total bytes, failed and successful connection
 * counts, current and maximum buffer, and the loading flag. All fields are public and final.
 */
package de.dalvivan.android.player.core;

import de.dalvivan.android.utils.EventBase;

public class CoreStatisticsEvent extends EventBase {
    public final long totalBytesTransferred;
    public final int failedConnectionCount;
    public final int successConnectionCount;
    public final long msBuffer;
    public final long msBufferMax;
    public final boolean isLoading;

    /**
     * The six arguments are positional and include two ints and three longs, so swapped values of
     * the same type still compile.
     */
    public CoreStatisticsEvent(long totalBytesTransferred, int failedConnectionCount, int successConnectionCount, long msBuffer, long msBufferMax, boolean isLoading) {
        this.totalBytesTransferred = totalBytesTransferred;
        this.failedConnectionCount = failedConnectionCount;
        this.successConnectionCount = successConnectionCount;
        this.msBuffer = msBuffer;
        this.msBufferMax = msBufferMax;
        this.isLoading = isLoading;
    }
}
