package de.dalvivan.android.wdw.debug;

/**
 * Lets debug views set and query one interval per mode; InternalCallback receives each scheduled
 * run.
 */
public interface WdwDebugInterface {

    interface InternalCallback {
        void onModeExecute(WdwDebugMode wdwDebugMode);
    }

    void setMode(WdwDebugMode wdwDebugMode, WdwDebugInterval debugState);

    boolean isActive(WdwDebugMode wdwDebugMode, WdwDebugInterval interval);

    boolean isVisibleOnHome();
}
