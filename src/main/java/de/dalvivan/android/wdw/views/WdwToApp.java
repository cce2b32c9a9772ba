package de.dalvivan.android.wdw.views;

import de.dalvivan.android.wdw.sdk.WdwWarning;

/**
 * What the Wdw SDK side hands to the app: warnings and the service's connection state.
 */
public interface WdwToApp {

    void onWarningReceived(WdwWarning warning);

    void onServiceConnected();

    void onServiceDisconnected();
}
