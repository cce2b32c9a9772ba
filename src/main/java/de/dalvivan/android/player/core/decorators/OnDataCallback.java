/*
 * Continuation through which a decorator passes PlaybackData on to the next player.
 */
package de.dalvivan.android.player.core.decorators;

import de.dalvivan.android.player.core.exo.PlaybackData;

public interface OnDataCallback {
    void onData(PlaybackData playbackData);
}
