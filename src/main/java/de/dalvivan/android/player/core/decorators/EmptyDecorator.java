/*
 * Forwards every Player call unchanged to the wrapped player, except play(), which goes through
 * the abstract executeCallback() with the wrapped player's play as the continuation. Subclasses
 * decide whether and when the PlaybackData reaches the wrapped player, and
 * defaultCallbackImplementation() is the plain pass-through they can pick. Registering a callback
 * on a decorator registers it on the wrapped player.
 */
package de.dalvivan.android.player.core.decorators;

import de.dalvivan.android.player.core.ErrorCallback;
import de.dalvivan.android.player.core.MetadataCallback;
import de.dalvivan.android.player.core.Player;
import de.dalvivan.android.player.core.PlayerState;
import de.dalvivan.android.player.core.StateChangeCallback;
import de.dalvivan.android.player.core.exo.PlaybackData;
import de.dalvivan.android.utils.Timber;

public abstract class EmptyDecorator implements Player {

    private final Player player;

    public EmptyDecorator(Player player) {
        this.player = player;
    }

    @Override
    public PlayerState getPlayerState() {
        return player.getPlayerState();
    }

    @Override
    public void play(PlaybackData playbackData) {
        Timber.d(false, "play()");
        // player::play is bound to the wrapped player, so a stack of decorators hands the data
        // down one layer per continuation.
        executeCallback(playbackData, player::play);
    }

    void defaultCallbackImplementation(PlaybackData playbackData,
                                       OnDataCallback currentPlaybackCallback) {
        Timber.v(false, "defaultCallbackImplementation()");
        currentPlaybackCallback.onData(playbackData);
    }

    /**
     * Playback only reaches the wrapped player if the implementation invokes
     * currentPlaybackCallback; not invoking it drops the request.
     */
    protected abstract void executeCallback(
            PlaybackData playbackData,
            OnDataCallback currentPlaybackCallback
    );

    @Override
    public void stop() {
        player.stop();
    }

    @Override
    public void registerCallback(MetadataCallback callback) {
        player.registerCallback(callback);
    }

    @Override
    public void registerCallback(ErrorCallback callback) {
        player.registerCallback(callback);
    }

    @Override
    public void registerCallback(StateChangeCallback callback) {
        player.registerCallback(callback);
    }

    @Override
    public void reduceToDuckingVolume() {
        player.reduceToDuckingVolume();
    }

    @Override
    public void restoreFromDuckingVolume() {
        player.restoreFromDuckingVolume();
    }

    /**
     * Destroying a decorator also destroys the wrapped player.
     */
    @Override
    public void destroy() {
        player.destroy();
    }
}
