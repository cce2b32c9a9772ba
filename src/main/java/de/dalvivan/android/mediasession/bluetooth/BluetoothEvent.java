/*
 * Event posted on the app event bus that carries whether a Bluetooth device connected (true) or
 * disconnected (false).
 */
package de.dalvivan.android.mediasession.bluetooth;

import de.dalvivan.android.utils.EventBase;

public class BluetoothEvent extends EventBase {
	private final boolean isConnected;

	public BluetoothEvent(boolean isConnected) {
		this.isConnected = isConnected;
	}

	public boolean isConnected() {
		return isConnected;
	}
}
