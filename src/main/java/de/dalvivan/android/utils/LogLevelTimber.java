/*
 * Five log severities, ordered from most verbose to error.
 */
package de.dalvivan.android.utils;

public enum LogLevelTimber {
    VERBOSE,
    DEBUG,
    INFO,
    WARN,
    ERROR,
}
