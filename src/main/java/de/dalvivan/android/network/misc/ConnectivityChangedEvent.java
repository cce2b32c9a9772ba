/*
 * Immutable event carrying whether a network connection is active, posted by
 * ConnectivityChangedReceiver only when that state flips.
 */
package de.dalvivan.android.network.misc;

import de.dalvivan.android.utils.EventBase;

public class ConnectivityChangedEvent extends EventBase {

    public final boolean isConnected;

    public ConnectivityChangedEvent(boolean isConnected) {
        this.isConnected = isConnected;
    }

    @Override
    public String toString() {
        return "isConnected = " + isConnected;
    }
}
