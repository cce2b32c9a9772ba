package de.dalvivan.android.utils.location;

import de.dalvivan.android.utils.Timber;

/** Told how a location permission request ended. */
public interface LocationPermissionCallback {

    void onPermissionsGranted();

    void onPermissionsNotGranted();

    void onNeverShowAgain();

    /** A callback that does nothing but log (when log is true) which result arrived. */
    static LocationPermissionCallback getEmpty(boolean log) {
        return new LocationPermissionCallback() {
            @Override
            public void onPermissionsGranted() {
                Timber.v(log, "onPermissionsGranted()");
            }

            @Override
            public void onPermissionsNotGranted() {
                Timber.v(log, "onPermissionsNotGranted()");
            }

            @Override
            public void onNeverShowAgain() {
                Timber.v(log, "onNeverShowAgain()");
            }
        };
    }
}
