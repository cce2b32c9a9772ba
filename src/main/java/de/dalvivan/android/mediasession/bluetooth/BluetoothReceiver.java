/*
 * Turns the platform's Bluetooth ACL connect and disconnect broadcasts into BluetoothEvent posts
 * on the app event bus and ignores every other action.
 */
package de.dalvivan.android.mediasession.bluetooth;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import de.dalvivan.android.utils.EventBusImpl;
import de.dalvivan.android.utils.Timber;

public class BluetoothReceiver extends BroadcastReceiver {
	/**
	 * These are the action strings of the platform's BluetoothDevice ACL broadcasts. The equals
	 * checks below compare against them, so they must match exactly.
	 */
	private final String CONNECTED = "android.bluetooth.device.action.ACL_CONNECTED";
	private final String DISCONNECTED = "android.bluetooth.device.action.ACL_DISCONNECTED";

	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		if (CONNECTED.equals(action)) {
			Timber.v(false, "bluetooth device connected");
			EventBusImpl.post(new BluetoothEvent(true));
		} else if (DISCONNECTED.equals(action)) {
			Timber.v(false, "bluetooth device disconnected");
			EventBusImpl.post(new BluetoothEvent(false));
		}
	}
}
