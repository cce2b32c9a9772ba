/*
 * A single notification with no arguments; the call carries no data.
 */
package de.dalvivan.android.utils;

/**
 * interface for callbacks which can be notified on global loading state changes; register using {@link LoadingStateCallbackList}
 */
public interface LoadingStateCallback {
    void onLoadingStateChanged();
}
