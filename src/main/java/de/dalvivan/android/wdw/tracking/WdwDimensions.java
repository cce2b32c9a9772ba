/*
 * Declares one query, isRunning, reporting a boolean state.
 */
package de.dalvivan.android.wdw.tracking;

public interface WdwDimensions {

    boolean isRunning();
}
