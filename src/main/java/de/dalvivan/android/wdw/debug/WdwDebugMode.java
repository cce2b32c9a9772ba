/*
 * Lists the debug actions that can be scheduled. getUiName gives each one its row header in
 * WdwDebugItemView, and WdwDebugHelper.onModeExecute decides what each one does.
 */
package de.dalvivan.android.wdw.debug;

public enum WdwDebugMode {
    WARNING_I_AM_WRONG_DRIVER,
    WARNING_WRONG_DRIVER_IN_FRONT,
    SIMULATE_PROXY_CALL;

    public String getUiName() {
        switch (this) {
            case WARNING_I_AM_WRONG_DRIVER:
                return "Warning: I am wrong driver";
            case WARNING_WRONG_DRIVER_IN_FRONT:
                return "Warning: Wrong driver in front";
            case SIMULATE_PROXY_CALL:
                return "Simulate WDW proxy call";

            default:
                return "Missed Case";
        }
    }
}
