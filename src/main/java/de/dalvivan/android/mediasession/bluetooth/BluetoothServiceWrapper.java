/*
 * Process-wide singleton that binds to MusicService and passes requests to register or unregister
 * as the preferred media button listener on to it. A request that arrives before the bind
 * completes is stored in registerPending and replayed in onServiceConnected. The last register or
 * unregister made before binding decides the outcome. Every call catches its exceptions and
 * reports them, so callers never see a failure.
 */
package de.dalvivan.android.mediasession.bluetooth;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;

import de.dalvivan.android.player.service.MusicService;
import de.dalvivan.android.utils.ExceptionUtils;
import de.dalvivan.android.utils.Timber;

public class BluetoothServiceWrapper {
	private static BluetoothServiceWrapper instance = new BluetoothServiceWrapper();
	private MusicService boundService;
	/**
	 * Set by a register request made while unbound; an unregister while unbound clears it.
	 */
	private boolean registerPending;

	public static void connect(Context context) {
		instance.doConnect(context);
	}

	public static void registerAsPreferredMediaButtonListener() {
		instance.doRegisterAsPreferredMediaButtonListener();
	}

	public static void unregisterAsPreferredMediaButtonListener() {
		instance.doUnregisterAsPreferredMediaButtonListener();
	}

	private void doUnregisterAsPreferredMediaButtonListener() {
		try {
			if (boundService != null) {
				boundService.unregisterAsPreferredMediaButtonListener();
			} else {
				// Not bound yet, so this only cancels a pending register; the later bind then does
				// nothing.
				registerPending = false;
			}
		} catch (Exception e) {
			ExceptionUtils.logAndSend(e);
		}
	}

	private void doRegisterAsPreferredMediaButtonListener() {
		try {
			if (boundService != null) {
				boundService.registerAsPreferredMediaButtonListener();
			} else {
				registerPending = true;
			}
		} catch (Exception e) {
			ExceptionUtils.logAndSend(e);
		}
	}

	private void doConnect(Context context) {
		// Only an already stored service stops a new bind.
		if (this.boundService != null) {
			Timber.v(false, "doConnect() | aborting, already bound");
			return;
		}
		Timber.v(false, "doConnect() | binding BluetoothControlsService");
		try {
			context.bindService(new Intent(context, MusicService.class), new ServiceConnection() {
				@Override
				public void onServiceConnected(ComponentName name, IBinder service) {
					MusicService.MusicServiceBinder aBinder = (MusicService.MusicServiceBinder) service;
					boundService = aBinder.getService();
					Timber.v(false, "doConnect() | bound BluetoothControlsService");
					try {
						// Replays the register request that arrived early. The flag is cleared
						// only after the call returns, so if register throws, the request stays
						// pending.
						if (registerPending) {
							boundService.registerAsPreferredMediaButtonListener();
							registerPending = false;
						}
					} catch (Exception e) {
						ExceptionUtils.logAndSend(e);
					}
				}

				@Override
				public void onServiceDisconnected(ComponentName name) {
				}
			}, Context.BIND_AUTO_CREATE);
		} catch (Exception e) {
			ExceptionUtils.logAndSend(e);
		}
	}
}
