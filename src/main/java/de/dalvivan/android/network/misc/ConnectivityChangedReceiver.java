/*
 * Turns system connectivity broadcasts into ConnectivityChangedEvent posts on the app event bus,
 * but only when the connected flag actually changes. createAndRegister builds a receiver on the
 * application context and registers it for CONNECTIVITY_ACTION. The constructor primes isConnected
 * from the current network, so the first broadcast is compared against real state rather than the
 * false default. Each broadcast re-reads the active network through checkStateChanged, which
 * updates the shared flag and reports whether it differed.
 */
package de.dalvivan.android.network.misc;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import de.dalvivan.android.Application;
import de.dalvivan.android.utils.EventBusImpl;
import de.dalvivan.android.utils.Timber;

public class ConnectivityChangedReceiver extends BroadcastReceiver {

    public static void createAndRegister(Application application) {
        application.registerReceiver(
                new ConnectivityChangedReceiver(application),
                new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    private ConnectivityManager mManager;
    /**
     * Last observed state, compared and overwritten by checkStateChanged.
     */
    private boolean isConnected;

    @SuppressWarnings("WeakerAccess")
    public ConnectivityChangedReceiver(Context context) {
        mManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

        // initiate state (mManager must be set before)
        checkStateChanged();
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Broadcasts without extras are ignored and leave isConnected untouched.
        if (intent == null || intent.getExtras() == null) {
            return;
        }

        if (checkStateChanged()) {
            Timber.i(false, "ConnectivityChangedEvent | isConnected == %s", isConnected);
            EventBusImpl.post(new ConnectivityChangedEvent(isConnected));
        }
    }

    /**
     * Updates isConnected as a side effect and returns true only on a transition, e.g. false to
     * true when a network comes up; a network that is still connecting already counts as
     * connected.
     */
    private boolean checkStateChanged() {
        boolean previouslyConnected = isConnected;
        NetworkInfo activeNetwork = mManager.getActiveNetworkInfo();
        isConnected = activeNetwork != null && activeNetwork.isConnectedOrConnecting();

        return previouslyConnected != isConnected;
    }
}
