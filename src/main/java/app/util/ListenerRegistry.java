/*
 * Maps filter values to stores of payload callbacks, and getListeners returns a filter's own
 * callbacks followed by those in a shared store, skipping duplicates. The shared store holds
 * listeners weakly or strongly according to the ReferenceMode given to the constructor. When a
 * filter's store turns out empty, it is dropped and the empty listener is told. All of this runs
 * under the lock on listenersByFilter, which the setters also take.
 */
package app.util;

import api.Callback;
import api.FilterRegistry;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ListenerRegistry<Payload, FilterType> implements FilterRegistry<Payload, FilterType> {
    private Callback<FilterType> defaultListener = null;
    private Callback<FilterType> emptyListener = null;
    private final ListenerStore<Callback<Payload>> store;
    private final Map<FilterType, ListenerStore<Callback<Payload>>> listenersByFilter = new HashMap(0);

    public enum ReferenceMode {
        Weak,
        Strong
    }

    protected static class WeakListenerStore<ReceiverType> extends ListenerStore<ReceiverType> {
        private final List<WeakReference<ReceiverType>> references = new ArrayList(0);

        protected WeakListenerStore() {
            super();
        }

        /**
         * Returns the live referents and removes references whose referent was collected, so the
         * list shrinks as listeners are garbage collected.
         */
        List<ReceiverType> snapshot() {
            List<ReceiverType> result = new ArrayList(this.references.size());
            List<WeakReference<ReceiverType>> purge = new ArrayList(0);
            for (WeakReference<ReceiverType> r : this.references) {
                ReceiverType referent = r.get();
                if (referent != null) {
                    result.add(referent);
                } else {
                    purge.add(r);
                }
            }
            this.references.removeAll(purge);
            return result;
        }
    }

    protected static class StrongListenerStore<ReceiverType> extends ListenerStore<ReceiverType> {
        private final ArrayList<ReceiverType> listeners = new ArrayList(0);

        protected StrongListenerStore() {
            super();
        }

        /**
         * Returns a copy, so callers can iterate while the store changes.
         */
        List<ReceiverType> snapshot() {
            return new ArrayList(this.listeners);
        }
    }

    protected static abstract class ListenerStore<ReceiverType> {
        abstract List<ReceiverType> snapshot();

        protected ListenerStore() {
        }
    }

    public ListenerRegistry(ReferenceMode mode) {
        this.store = mode == ReferenceMode.Weak ? new WeakListenerStore() : new StrongListenerStore();
    }

    public List<Callback<Payload>> getListeners(FilterType filter) {
        synchronized (this.listenersByFilter) {
            List<Callback<Payload>> result = new ArrayList(0);
            ListenerStore<Callback<Payload>> filterListeners = this.listenersByFilter.get(filter);
            if (filterListeners != null) {
                List<Callback<Payload>> listeners = filterListeners.snapshot();
                // An existing but empty store ends the lookup: the filter is removed,
                // emptyListener is called while the lock is held, and the empty result leaves out
                // the shared store's listeners.
                if (listeners.isEmpty()) {
                    this.listenersByFilter.remove(filter);
                    if (this.emptyListener != null) {
                        this.emptyListener.call(filter);
                    }
                    return result;
                }
                result.addAll(listeners);
            }
            // Shared listeners follow the filter's own, and contains uses equals, so a listener in
            // both appears once. Example: filter [L1, L2] and shared [L2, L3] give [L1, L2, L3].
            for (Callback<Payload> listener : this.store.snapshot()) {
                if (!result.contains(listener)) {
                    result.add(listener);
                }
            }
            return result;
        }
    }

    public void setDefaultListener(Callback<FilterType> listener) {
        synchronized (this.listenersByFilter) {
            this.defaultListener = listener;
        }
    }

    public void setEmptyListener(Callback<FilterType> listener) {
        synchronized (this.listenersByFilter) {
            this.emptyListener = listener;
        }
    }
}
