/*
 * Forwards loading-state notifications to registered callbacks that it holds only through weak
 * references, so registering does not keep a listener alive. The list implements the callback
 * itself. Calling its onLoadingStateChanged notifies every still-reachable listener in
 * registration order and drops entries whose listeners were collected.
 */
package de.dalvivan.android.utils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashSet;

public class LoadingStateCallbackList implements LoadingStateCallback {

    private final ArrayList<WeakReference<LoadingStateCallback>> observers = new ArrayList<>();

    /**
     * Duplicates are allowed here, so a listener added twice is notified twice. A null callback is
     * reported and ignored.
     */
    public void add(LoadingStateCallback callback) {
        if (callback == null) {
            ExceptionUtils.logAndSend(new IllegalArgumentException());
            return;
        }
        Timber.v(false, "add(%s)", callback.getClass().getSimpleName());
        observers.add(new WeakReference<>(callback));
    }

    public void addIfNotPresent(LoadingStateCallback callback) {
        if (callback == null) {
            ExceptionUtils.logAndSend(new IllegalArgumentException());
            return;
        }

        if (!isAlreadyPresent(callback)) {
            add(callback);
        } else {
            Timber.v(false, "addIfNotPresent(%s) - already present", callback.getClass().getSimpleName());
        }
    }

    @Override
    public void onLoadingStateChanged() {
        // Dead references are gathered and removed after the loop, because removing inside a
        // for-each makes the iterator throw ConcurrentModificationException. For the same reason a
        // listener must not add callbacks while it is being notified.
        ArrayList<WeakReference<LoadingStateCallback>> weakReferencesToRemove = new ArrayList<>();
        for (WeakReference<LoadingStateCallback> obs : observers) {
            LoadingStateCallback listener = obs.get();
            if (listener != null) {
                listener.onLoadingStateChanged();
            } else {
                weakReferencesToRemove.add(obs);
            }
        }
        observers.removeAll(weakReferencesToRemove);
    }

    private boolean isAlreadyPresent(LoadingStateCallback callback) {
        // Presence is decided by equals and hashCode of live listeners only; cleared references
        // never match.
        HashSet<LoadingStateCallback> presentCallbacks = new HashSet<>();
        for (WeakReference<LoadingStateCallback> obs : observers) {
            LoadingStateCallback listener = obs.get();
            if (listener != null) {
                presentCallbacks.add(listener);
            }
        }
        return presentCallbacks.contains(callback);
    }

}
