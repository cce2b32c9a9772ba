// Stand-in for the Bosch WDW SDK's client callback (com.bosch.wdw.WDWClientCallback), which no registry serves.
package com.bosch.wdw;

public interface WDWClientCallback {

    void onAreaEntered(String region);

    void onAreaLeft(String region);

    void onDataCollected(String rawData);

    void onErrorOccured(Error error);

    void onWarningReceived(WarningEvent warningEvent);
}
