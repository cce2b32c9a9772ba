/*
 * Receives the settings outcome and passes its status, the outcome wrapped in mb.n_2, and the task
 * callback to pa.m_2.a.
 */
package location;

import tb.k_2;

/**
 * Listener for request to check location settings
 *
 */
final class LocationSettingsResultCallback extends SettingsCallbackStub {
    final k_2 callback;

    LocationSettingsResultCallback(k_2 callback) {
        this.callback = callback;
    }

    @Override
    public final void onSettingsResult(mb.o_2 result) {
        pa.m_2.a(result.getStatus(), new mb.n_2(result), this.callback);
    }
}
