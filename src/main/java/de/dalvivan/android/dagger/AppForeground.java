/*
 * Abstracts the question of whether the app is currently in the foreground.
 */
package de.dalvivan.android.dagger;

public interface AppForeground {
    boolean isForeground();
}
