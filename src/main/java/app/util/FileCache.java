/*
 * Holds state for a file cache: disabled by default, maxCount 200, maxSize 104857600 (100 × 1024 ×
 * 1024), a lock, a weakly held Handler and per-path lists of File callbacks.
 */
package app.util;

import api.Callback;
import core.App;

import android.app.Application;
import android.os.Handler;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FileCache {
    final Application application = App.getInstance().application;
    private boolean enabled = false;
    private int maxCount = 200;
    private long maxSize = 104857600;
    private final Object lock = new Object();
    private WeakReference<Handler> handler = null;
    private Map<String, List<Callback<File>>> listenersByPath = new HashMap(0);
}
