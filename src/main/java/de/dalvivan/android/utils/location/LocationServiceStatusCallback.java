package de.dalvivan.android.utils.location;

/** Told whether the device's location service is on after the settings check. */
public interface LocationServiceStatusCallback {

    void onServiceAvailable();

    void onServiceNotAvailable(boolean userWasAskedToEnableService);

    void onServiceStatusUnavailable();
}
