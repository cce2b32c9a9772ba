package app.init;

import android.content.Context;

import monitoring.ActivityMonitor;
import monitoring.DeviceMonitor;
import monitoring.SessionMonitor;

import support.AppEnvironment;
import support.Preconditions;

/**
 * Sets up the SDK's components once.
 */
public final class Initializer {

    /**
     * Process-wide, so every initialize call sees one flag.
     */
    public static SdkState state = new SdkState();

    public static boolean isInitialized() {
        return state.enabled;
    }

    /**
     * Initializes the components with the application context of the given context;
     * later calls do nothing.
     *
     * @param context the context to use
     */
    public static void initialize(Context context) {
        final SdkState state = Initializer.state;
        final Context applicationContext = context.getApplicationContext();
        // Checked before the flag, so a null application context throws and leaves the SDK
        // uninitialized.
        Preconditions.checkNotNull(applicationContext, "Application Context cannot be null");
        if (!state.enabled) {
            // Set before the monitors start, so if one throws, later calls skip initialization
            // entirely.
            state.enabled = true;
            DeviceMonitor.getInstance().init(applicationContext);
            ActivityMonitor.getInstance().init(applicationContext);
            AppEnvironment.init(applicationContext);
            SessionMonitor.getInstance().init(applicationContext);
        }
    }
}
