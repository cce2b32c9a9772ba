/*
 * Base for players that keeps three sets of callbacks and the last external PlayerState, and
 * gathers transfer, buffer and connection figures from the listener interfaces it implements.
 * Subclasses call onStateChange, onError and onMetadata to pass an event to each registered
 * callback, and destroy empties all three sets. After updating its figures, each listener call
 * goes through raiseEvent. Forced calls always update the timestamp; unforced calls update it at
 * most once per second.
 */
package de.dalvivan.android.player.core;

import de.dalvivan.android.utils.Timber;

import java.util.HashSet;

public abstract class AbstractPlayer implements Player, PlayerConnectionListener, PlayerTransferListener, PlayerBufferListener {

    /**
     * Because these are HashSets, registering the same callback twice still gives one
     * notification, and the order in which callbacks are called is not defined.
     */
    private final HashSet<StateChangeCallback> stateChangeCallbacks = new HashSet<>();
    private final HashSet<ErrorCallback> errorCallbacks = new HashSet<>();
    private final HashSet<MetadataCallback> metadataCallbacks = new HashSet<>();

    /**
     * Stays IDLE until a subclass first calls onStateChange.
     */
    private PlayerState currentState = PlayerState.IDLE;

    /**
     * These running totals have the same names and types as the fields of CoreStatisticsEvent.
     */
    private int connectionFailedCount;
    private int connectionSuccessCount;
    private long bytesTransferred;
    private long bufferMs;
    private long bufferMaxMs;
    private boolean isLoading;
    private long lastCoreEvent = 0;

    protected AbstractPlayer() {
        // Forcing the call sets lastCoreEvent to the construction time instead of leaving it at 0.
        raiseEvent(true);
    }

    @Override
    public PlayerState getPlayerState() {
        return currentState;
    }

    @Override
    public void registerCallback(MetadataCallback callback) {
        metadataCallbacks.add(callback);
    }

    @Override
    public void registerCallback(ErrorCallback callback) {
        errorCallbacks.add(callback);
    }

    @Override
    public void registerCallback(StateChangeCallback callback) {
        stateChangeCallbacks.add(callback);
    }

    protected void onStateChange(PlayerState currentState) {

        Timber.v(false, "onStateChange(%s)", currentState);
        // The state is stored before any callback runs, so a callback that calls getPlayerState
        // already sees the new value.
        this.currentState = currentState;

        // Callbacks run one after another on the caller's thread. If a callback registers another
        // one during this loop, the HashSet iterator throws ConcurrentModificationException.
        for (StateChangeCallback stateChangeCallback : stateChangeCallbacks) {
            stateChangeCallback.onStateChange(currentState);
        }
    }

    protected void onError(PlayerException error) {

        Timber.w(false, "onError(%s)", error);
        for (ErrorCallback errorCallback : errorCallbacks) {
            errorCallback.onError(error);
        }

    }

    protected void onMetadata(String title, String artist) {
        for (MetadataCallback metadataCallback : metadataCallbacks) {
            metadataCallback.onMetadata(title, artist);
        }
    }

    @Override
    public void destroy() {
        // Only the callbacks are dropped; the counters and currentState keep their values.
        stateChangeCallbacks.clear();
        errorCallbacks.clear();
        metadataCallbacks.clear();
    }

    @Override
    public void onBytesTransferred(long bytes) {
        // The total grows with every call. For example, 4096 and then 8192 give 12288.
        bytesTransferred += bytes;

        raiseEvent(false);
    }

    @Override
    public void onLoadingStateChanged(boolean isLoading) {
        this.isLoading = isLoading;

        raiseEvent(false);
    }

    @Override
    public void onBufferValue(long bufferMs, long bufferMaxMs) {
        this.bufferMs = bufferMs;
        this.bufferMaxMs = bufferMaxMs;

        raiseEvent(false);
    }

    @Override
    public void onConnectionFail() {
        Timber.w(false, "onConnectionFail()");
        connectionFailedCount++;
        // Connection outcomes are forced, so they update the timestamp even inside the one-second
        // window.
        raiseEvent(true);
    }

    @Override
    public void onConnectionSuccess() {
        connectionSuccessCount++;
        raiseEvent(true);
    }

    // throttles core events to at most one per second unless forced
    private void raiseEvent(boolean forceEvent) {
        // With lastCoreEvent at 10000, an unforced call at 10500 leaves it unchanged, while one at
        // 11001 sets it to 11001.
        if (lastCoreEvent + 1000 < System.currentTimeMillis() || forceEvent) {
            lastCoreEvent = System.currentTimeMillis();
        }
    }
}
