/*
 * Event that carries one PlayerEventType, fixed at construction and read through
 * getPlayerEventType.
 */
package de.dalvivan.android.player.events;

import de.dalvivan.android.utils.EventBase;

public class PlayerEvent extends EventBase {
    private final PlayerEventType playerEventType;

    public PlayerEvent(PlayerEventType playerEventType) {
        this.playerEventType = playerEventType;
    }

    public PlayerEventType getPlayerEventType() {
        return playerEventType;
    }
}
