// Stand-in for Urban Airship's start hook (com.urbanairship.Autopilot), which no registry serves.
package com.urbanairship;

import android.app.Application;

public class Autopilot {

    /** Takes off once per process; later calls keep the instance that exists. */
    public static void automaticTakeOff(Application application) {
        UAirship.takeOff(application);
    }
}
