// Stand-in for the Accengage SDK's logger (com.ad4screen.sdk.Log); compile-only, writes to android.util.Log.
package com.ad4screen.sdk;

public final class Log {

    private Log() {
    }

    public static void info(String message) {
        android.util.Log.i("A4S", message);
    }
}
