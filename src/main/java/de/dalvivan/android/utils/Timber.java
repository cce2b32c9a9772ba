package de.dalvivan.android.utils;

import android.util.Log;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * The app's logger. Calls with a leading boolean are area logs (the switches in ConstantsLog): they are
 * written only when that switch is true. Calls without it are always written. Every written line goes to
 * logcat, to the recent-lines buffer that LogActivity shows, and to each planted tree (the FabricTree
 * that Application plants when Firebase consent is given).
 */
public final class Timber {

    private static final int MAX_RECENT_LINES = 500;
    private static final ArrayDeque<String> RECENT = new ArrayDeque<>();
    private static final List<Tree> TREES = new ArrayList<>();
    private static final String DEFAULT_TAG = "Radio";

    private Timber() {
    }

    /** A destination for log lines beside logcat. */
    public abstract static class Tree {
        protected abstract void log(int priority, String tag, String message, Throwable t);
    }

    /** Sends warnings and errors to Crashlytics: the message as a log line, a throwable as a non-fatal. */
    public static class FabricTree extends Tree {
        @Override
        protected void log(int priority, String tag, String message, Throwable t) {
            if (priority < Log.WARN) {
                return;
            }
            FirebaseCrashlytics crashlytics = FirebaseCrashlytics.getInstance();
            crashlytics.log(tag + ": " + message);
            if (t != null) {
                crashlytics.recordException(t);
            }
        }
    }

    public static void plant(Tree tree) {
        synchronized (TREES) {
            TREES.add(tree);
        }
    }

    public static void uprootAll() {
        synchronized (TREES) {
            TREES.clear();
        }
    }

    /** The recent lines, oldest first. */
    public static List<String> recentLines() {
        synchronized (RECENT) {
            return new ArrayList<>(RECENT);
        }
    }

    public static void v(boolean enabled, String message, Object... args) {
        if (enabled) log(Log.VERBOSE, null, null, message, args);
    }

    public static void d(boolean enabled, String message, Object... args) {
        if (enabled) log(Log.DEBUG, null, null, message, args);
    }

    public static void i(boolean enabled, String message, Object... args) {
        if (enabled) log(Log.INFO, null, null, message, args);
    }

    public static void w(boolean enabled, String message, Object... args) {
        if (enabled) log(Log.WARN, null, null, message, args);
    }

    public static void v(String message, Object... args) {
        log(Log.VERBOSE, null, null, message, args);
    }

    public static void d(String message, Object... args) {
        log(Log.DEBUG, null, null, message, args);
    }

    public static void i(String message, Object... args) {
        log(Log.INFO, null, null, message, args);
    }

    public static void w(String message, Object... args) {
        log(Log.WARN, null, null, message, args);
    }

    public static void e(String message, Object... args) {
        log(Log.ERROR, null, null, message, args);
    }

    public static void e(Throwable t, String message, Object... args) {
        log(Log.ERROR, null, t, message, args);
    }

    public static void e(Throwable t) {
        log(Log.ERROR, null, t, String.valueOf(t), new Object[0]);
    }

    /** An error log tagged with the source class, with the throwable as the message's argument. */
    public static void auto(String message, Throwable t, Class<?> source) {
        log(Log.ERROR, source.getSimpleName(), t, message, new Object[]{t});
    }

    private static void log(int priority, String tag, Throwable t, String message, Object[] args) {
        String text = message;
        if (args != null && args.length > 0 && message != null) {
            try {
                text = String.format(Locale.US, message, args);
            } catch (RuntimeException formatError) {
                text = message;
            }
        }
        String usedTag = tag != null ? tag : DEFAULT_TAG;
        if (t != null) {
            Log.println(priority, usedTag, text + '\n' + Log.getStackTraceString(t));
        } else {
            Log.println(priority, usedTag, String.valueOf(text));
        }
        synchronized (RECENT) {
            if (RECENT.size() == MAX_RECENT_LINES) {
                RECENT.removeFirst();
            }
            RECENT.addLast("VDIWE".charAt(Math.max(0, Math.min(4, priority - Log.VERBOSE))) + "/" + usedTag + ": " + text);
        }
        List<Tree> trees;
        synchronized (TREES) {
            trees = new ArrayList<>(TREES);
        }
        for (Tree tree : trees) {
            tree.log(priority, usedTag, text, t);
        }
    }
}
