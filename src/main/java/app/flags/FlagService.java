/*
 * Binder-style interface for reading typed flag values by name, each with a fallback default and
 * an int source, plus init with a wrapped context.
 */
package app.flags;

import android.os.IInterface;

import com.google.android.gms.dynamic.IObjectWrapper;

public interface FlagService extends IInterface {
    String getStringFlagValue(String name, String defaultValue, int source);

    boolean getBooleanFlagValue(String name, boolean defaultValue, int source);

    int getIntFlagValue(String name, int defaultValue, int source);

    long getLongFlagValue(String name, long defaultValue, int source);

    void init(IObjectWrapper context);
}
