/*
 * Declares statistics for the feature: counters keyed by the Counter enum, read with getValue and
 * raised with inc, plus storing an SDK error and reading the last one back as text.
 */
package de.dalvivan.android.wdw.statistics;

public interface WdwStatistics {

    enum Counter {
        FullscreenDirect,
        FullscreenByNotify,
        ProxySendOk,
        ProxySendFail,
        OnAreaEntered,
        OnAreaLeft,
        SdkAvailable,
        SdkUnavailable,
        SdkDataCollected,
        SdkErrorOccured,
        SdkWarningNoWWD,
        SdkWarningIAmWWD,
        SdkWarningWWDInFront,
        SdkActivated,
        SdkDeactivated,
        FullscreenSeen;
    }

    long getValue(Counter counter);

    long inc(Counter counter);

    void storeLastError(com.bosch.wdw.Error error);

    String getLastError();
}
