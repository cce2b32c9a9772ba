// Stand-in for Urban Airship's privacy feature flags (com.urbanairship.PrivacyManager): a bit set, all features on
// until the app changes them.
package com.urbanairship;

public class PrivacyManager {

    private int enabledFeatures = ~0;

    public synchronized void enable(int... features) {
        for (int feature : features) {
            enabledFeatures |= feature;
        }
    }

    public synchronized void disable(int... features) {
        for (int feature : features) {
            enabledFeatures &= ~feature;
        }
    }

    /** True when every given feature is enabled. */
    public synchronized boolean isEnabled(int... features) {
        for (int feature : features) {
            if ((enabledFeatures & feature) != feature) {
                return false;
            }
        }
        return true;
    }
}
