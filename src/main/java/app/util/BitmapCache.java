/*
 * Serves bitmaps by path, keeping one entry per requested path with a weak reference, so a bitmap
 * the garbage collector reclaimed is decoded again from its file on the next request. The lock
 * guards only the copy and the append on the entry list; lookup and decoding run outside it.
 */
package app.util;

import api.BitmapProvider;
import core.App;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class BitmapCache implements BitmapProvider {
    public final App app;
    Runnable pendingTask = null;
    private final Object lock = new Object();
    private final List<CacheEntry> entries = new ArrayList(0);

    private static final class CacheEntry {
        public WeakReference<Bitmap> bitmapRef = null;
        public final String path;

        private CacheEntry(String imagePath) {
            this.path = imagePath;
        }
    }

    public BitmapCache(App application) {
        this.app = application;
    }

    /**
     * Returns the still-referenced bitmap if there is one. Otherwise it returns null when the file
     * is missing, leaving the reference untouched, or the freshly decoded bitmap, which replaces
     * the weak reference.
     */
    private static Bitmap loadBitmap(App application, CacheEntry entry) {
        Bitmap bitmap = entry.bitmapRef != null ? (Bitmap) entry.bitmapRef.get() : null;
        if (bitmap != null) {
            return bitmap;
        }
        StoredFile file = new StoredFile(application.application, entry.path);
        if (!file.getFile().exists()) {
            return bitmap;
        }
        bitmap = BitmapFactory.decodeFile(file.getFile().getAbsolutePath());
        entry.bitmapRef = new WeakReference(bitmap);
        return bitmap;
    }

    public Bitmap getBitmap(String path) {
        CacheEntry[] cacheEntryArr;
        synchronized (this.lock) {
            cacheEntryArr = (CacheEntry[]) this.entries.toArray(new CacheEntry[0]);
        }
        for (CacheEntry cacheEntry : cacheEntryArr) {
            if (cacheEntry.path.equals(path)) {
                return loadBitmap(this.app, cacheEntry);
            }
        }
        CacheEntry cacheEntry2 = new CacheEntry(path);
        synchronized (this.lock) {
            this.entries.add(cacheEntry2);
        }
        return loadBitmap(this.app, cacheEntry2);
    }
}
