// Stand-in for Urban Airship's start hook (com.urbanairship.Autopilot), which no registry serves.
package com.urbanairship;

import android.app.Application;

public class Autopilot {

    public static void automaticTakeOff(Application application) {
        UAirship.takeOff(application);
    }
}
