/*
 * Wraps an IOException or another Throwable as a player error whose toString shows class names
 * instead of the full message.
 */
package de.dalvivan.android.player.core;

import java.io.IOException;

public class PlayerException extends Throwable {
    public PlayerException(IOException e) {
        super(e);
    }

    public PlayerException(Throwable e) {
        super(e);
    }

    @Override
    public String toString() {
        // Throwable(Throwable) with a null cause leaves the message null, so this branch then
        // prints just "PlayerException".
        if (getCause() == null) {
            if (getMessage() == null) {
                return getClass().getSimpleName();
            }
            return getClass().getSimpleName() + " | " + getMessage();
        }

        // Wrapping a SocketTimeoutException gives "PlayerException | SocketTimeoutException".
        return getClass().getSimpleName() + " | " + getCause().getClass().getSimpleName();
    }
}
