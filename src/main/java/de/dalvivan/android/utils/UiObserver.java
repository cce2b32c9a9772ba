/*
 * Single callback through which components are told to refresh their UI.
 */
package de.dalvivan.android.utils;

public interface UiObserver {
    void updateUi();
}
