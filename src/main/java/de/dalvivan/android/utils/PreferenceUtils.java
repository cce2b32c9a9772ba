/*
 * Static wrappers around SharedPreferences that read and write int, long, boolean and string
 * values by key in a named private preferences file. Each call opens the file with
 * getSharedPreferences(name, MODE_PRIVATE). Writes use apply, which updates the in-memory values
 * at once and saves to disk later. A null context is reported through ExceptionUtils and answered
 * with a fixed error value instead of an exception. Getters handle any read exception the same
 * way. So a returned 0, false or "ERROR" may mean a failure rather than a stored value.
 */
package de.dalvivan.android.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class PreferenceUtils {
    /**
     * Returned on a null context or a failed read, even when the caller passed a different
     * default.
     */
    private static final long ERROR_VALUE_NULL_CONTEXT_LONG = 0;
    private static final int ERROR_VALUE_NULL_CONTEXT_INT = 0;
    private static final boolean ERROR_VALUE_NULL_CONTEXT_BOOL = false;
    private static final String ERROR_VALUE_NULL_CONTEXT_STRING = "ERROR";

    /**
     * Unlike the other methods, this one has no null-context check, so a null context throws
     * NullPointerException. isSet below does the same lookup with the check.
     */
    public static boolean contains(String preferenceKey, String preferencesName, Context context) {
        SharedPreferences pref = context.getSharedPreferences(preferencesName, Context.MODE_PRIVATE);
        boolean returnValue = pref.contains(preferenceKey);
        Timber.v(false, "contains(%s , %s) | returned %s", preferenceKey, preferencesName, returnValue);
        return returnValue;
    }

    public static int getInt(String preferenceKey, int defaultValue, String preferencesName, Context context) {
        if (context == null) {
            ExceptionUtils.trackNullContextException();
            return ERROR_VALUE_NULL_CONTEXT_INT;
        }

        try {
            SharedPreferences pref = context.getSharedPreferences(preferencesName, Context.MODE_PRIVATE);
            // SharedPreferences throws ClassCastException when the key holds another type. For
            // example, a key stored as the string "5" makes this return 0, not defaultValue.
            int returnValue = pref.getInt(preferenceKey, defaultValue);
            Timber.v(false, "getInt(%s) == %d - %s", preferenceKey, returnValue, preferencesName);
            return returnValue;
        } catch (Exception e) {
            ExceptionUtils.logAndSend(e);
            return ERROR_VALUE_NULL_CONTEXT_INT;
        }
    }

    public static void setInt(String preferenceKey, int value, String preferencesName, Context context) {
        if (context == null) {
            ExceptionUtils.trackNullContextException();
            return;
        }
        Timber.v(false, "setInt(%s , %d) - %s", preferenceKey, value, preferencesName);
        SharedPreferences sharedPreferences = context.getSharedPreferences(preferencesName, Context.MODE_PRIVATE);
        // apply does not wait for the disk write; later reads in this process already see the new
        // value.
        sharedPreferences.edit().putInt(preferenceKey, value).apply();
    }

    public static long getLong(String preferenceKey, long defaultValue, String preferencesName, Context context) {
        if (context == null) {
            ExceptionUtils.trackNullContextException();
            return ERROR_VALUE_NULL_CONTEXT_LONG;
        }

        try {
            SharedPreferences pref = context.getSharedPreferences(preferencesName, Context.MODE_PRIVATE);
            long returnValue = pref.getLong(preferenceKey, defaultValue);
            Timber.v(false, "getInt(%s) == %d - %s", preferenceKey, returnValue, preferencesName);
            return returnValue;
        } catch (Exception e) {
            ExceptionUtils.logAndSend(e);
            return ERROR_VALUE_NULL_CONTEXT_LONG;
        }
    }

    public static void setLong(String preferenceKey, long value, String preferencesName, Context context) {
        if (context == null) {
            ExceptionUtils.trackNullContextException();
            return;
        }
        Timber.v(false, "setInt(%s , %d) - %s", preferenceKey, value, preferencesName);
        SharedPreferences sharedPreferences = context.getSharedPreferences(preferencesName, Context.MODE_PRIVATE);
        sharedPreferences.edit().putLong(preferenceKey, value).apply();
    }

    public static boolean getBool(String preferenceKey, String preferencesName, Context context) {
        // A missing key reads as false here, the same value used for errors.
        return getBool(preferenceKey, ERROR_VALUE_NULL_CONTEXT_BOOL, preferencesName, context);
    }

    public static boolean getBool(String preferenceKey, boolean defaultValue, String preferencesName, Context context) {
        if (context == null) {
            ExceptionUtils.trackNullContextException();
            return ERROR_VALUE_NULL_CONTEXT_BOOL;
        }
        try {
            SharedPreferences pref = context.getSharedPreferences(preferencesName, Context.MODE_PRIVATE);
            // Boolean reads are not logged, unlike the other getters.
            return pref.getBoolean(preferenceKey, defaultValue);
        } catch (Exception e) {
            ExceptionUtils.logAndSend(e);
            return ERROR_VALUE_NULL_CONTEXT_BOOL;
        }
    }

    public static void setBool(String preferenceKey, boolean value, String preferencesName, Context context) {
        if (context == null) {
            ExceptionUtils.trackNullContextException();
            return;
        }
        Timber.v(false, "setBool(%s , %b) - %s", preferenceKey, value, preferencesName);
        SharedPreferences sharedPreferences = context.getSharedPreferences(preferencesName, Context.MODE_PRIVATE);
        sharedPreferences.edit().putBoolean(preferenceKey, value).apply();
    }

    public static String getString(String preferenceKey, String preferencesName, Context context) {
        // A missing key yields "", while a null context or a failed read yields "ERROR".
        return getString(preferenceKey, "", preferencesName, context);
    }

    public static String getString(String preferenceKey, String defaultValue, String preferencesName, Context context) {
        if (context == null) {
            ExceptionUtils.trackNullContextException();
            return ERROR_VALUE_NULL_CONTEXT_STRING;
        }

        try {
            SharedPreferences pref = context.getSharedPreferences(preferencesName, Context.MODE_PRIVATE);
            String returnValue = pref.getString(preferenceKey, defaultValue);
            Timber.v(false, "getString(%s) == %s - %s", preferenceKey, returnValue, preferencesName);
            return returnValue;
        } catch (Exception e) {
            ExceptionUtils.logAndSend(e);
            return ERROR_VALUE_NULL_CONTEXT_STRING;
        }
    }

    /**
     * Same lookup as contains, but a null context returns false instead of throwing.
     */
    public static boolean isSet(String preferenceKey, String preferencesName, Context context) {
        if (context == null) {
            ExceptionUtils.trackNullContextException();
            return ERROR_VALUE_NULL_CONTEXT_BOOL;
        }
        SharedPreferences sharedPreferences = context.getSharedPreferences(preferencesName, Context.MODE_PRIVATE);
        boolean returnValue = sharedPreferences.contains(preferenceKey);
        Timber.v(false, "isSet(preferenceKey) == %b - %s ", returnValue, preferencesName);
        return returnValue;
    }

    public static void setString(String preferenceKey, String value, String preferencesName, Context context) {
        if (context == null) {
            ExceptionUtils.trackNullContextException();
            return;
        }
        Timber.v(false, "setString(%s , %s) - %s", preferenceKey, value, preferencesName);
        SharedPreferences sharedPreferences = context.getSharedPreferences(preferencesName, Context.MODE_PRIVATE);
        // SharedPreferences treats a null value as a removal, so isSet then returns false for the
        // key.
        sharedPreferences.edit().putString(preferenceKey, value).apply();
    }

    public static void clear(String preferencesName, Context context) {
        if (context == null) {
            ExceptionUtils.trackNullContextException();
            return;
        }
        Timber.v(false, "clear(%s)", preferencesName);
        // Removes every key in the named file only; other preferences files are untouched.
        context.getSharedPreferences(preferencesName, Context.MODE_PRIVATE).edit().clear().apply();
    }
}
