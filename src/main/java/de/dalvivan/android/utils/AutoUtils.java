/*
 * Reports whether the device's UI mode type is car, from the system UiModeManager.
 */
package de.dalvivan.android.utils;

import android.app.UiModeManager;
import android.content.Context;
import android.content.res.Configuration;

public class AutoUtils {
    public static boolean isCarUiMode(Context context) {
        UiModeManager uiModeManager = (UiModeManager) context.getSystemService(Context.UI_MODE_SERVICE);
        // Starting from UNDEFINED makes a missing UiModeManager give false.
        int currentModeType = Configuration.UI_MODE_TYPE_UNDEFINED;
        if (uiModeManager != null) {
            currentModeType = uiModeManager.getCurrentModeType();
        }

        return currentModeType == Configuration.UI_MODE_TYPE_CAR;
    }
}
