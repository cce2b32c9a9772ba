/*
 * Bridges Android broadcasts to a FilterRegistry keyed by strings. Each Intent becomes keys built
 * from its action, categories, scheme and type, and dispatch calls every listener the router
 * returns for those keys. The router in turn drives registration: its default listener registers a
 * fresh receiver for a key's IntentFilter, and its empty listener unregisters it. Both go through
 * the Context given to setContext, which must be set before either runs.
 */
package app.util;

import api.BroadcastDispatcher;
import api.Callback;
import api.FilterRegistry;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.util.Log;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class BroadcastRegistry implements BroadcastDispatcher {
    Context context = null;
    /**
     * One live receiver per key. RegisterListener replaces entries here and UnregisterListener
     * removes them, keeping the map in step with what is registered on the Context.
     */
    final Map<String, RegistryReceiver> receivers = new HashMap(0);
    /**
     * IntentFilter per key, read when RegisterListener registers a receiver for that key.
     */
    Map<String, IntentFilter> filters = new HashMap(0);
    private final FilterRegistry<Intent, String> router;

    protected interface Extractor<T> {
        String extract(T target, int index);

        String name();
    }

    protected static class KeyPartCollector<T> {
        Extractor<T> extractor;
        List<String> values;

        KeyPartCollector() {
        }

        // Collects "name:value;" parts for index 0, 1, ... until the extractor yields null or fails
        void collect(T target) {
            // values is created on first use and only appended to, so after collect it is non-null
            // even when no part was found; combine would fail on a null list.
            String key = this.extractor.name();
            if (this.values == null) {
                this.values = new ArrayList(0);
            }
            int index = 0;
            while (true) {
                String result;
                try {
                    result = this.extractor.extract(target, index);
                } catch (IndexOutOfBoundsException e) {
                    return;
                } catch (NullPointerException e2) {
                    return;
                }
                index++;
                if (result == null) {
                    return;
                }
                this.values.add(key + ":" + result + ";");
            }
        }
    }

    private static class IntentKeys {
        /**
         * Folds the part lists left to right, starting from an empty list. An empty part list
         * leaves the running keys unchanged, so only non-empty parts shape the keys.
         */
        private static List<String> cartesianProduct(List<List<String>> keyLists) {
            List<String> output = new ArrayList(0);
            for (List<String> current : keyLists) {
                output = combine(output, current);
            }
            return output;
        }

        /**
         * Pairs each element of the longer list with each element of the shorter one, longer
         * first, with b counting as longer on ties. If the shorter list is empty, the longer one
         * is returned unchanged. Example: combine([a:X;], [c:C1;, c:C2;]) gives [c:C1;a:X;,
         * c:C2;a:X;], so the order of parts in a key depends on list sizes.
         */
        private static List<String> combine(List<String> a, List<String> b) {
            List<String> result = new ArrayList(0);
            List<String> primary = a.size() > b.size() ? a : b;
            if (primary == a) {
                a = b;
            }
            for (String value : primary) {
                if (a.isEmpty()) {
                    return primary;
                }
                for (String current : a) {
                    result.add(String.format("%s%s", new Object[]{value, current}));
                }
            }
            return result;
        }

        /**
         * Action, scheme and type each give at most one part, because their extractors return null
         * from index 1 on or when the Intent field is null; categories give one part each.
         * Example: action X, categories C1 and C2, and no scheme or type yield c:C1;a:X; and
         * c:C2;a:X;. An Intent with none of the four yields no keys.
         */
        static List<String> keysFor(Intent intent) {
            Extractor<Intent> intentExtractor = new Extractor<Intent>() {
                public String name() {
                    return "a";
                }

                public String extract(Intent intent, int index) {
                    return index == 0 ? intent.getAction() : null;
                }
            };
            String[] categories = new String[0];
            if (intent.getCategories() != null) {
                categories = (String[]) intent.getCategories().toArray(categories);
            }
            final String[] categories2 = categories;
            KeyPartCollector extractor = new KeyPartCollector();
            extractor.extractor = new Extractor<Intent>() {
                public String name() {
                    return "c";
                }

                public String extract(Intent target, int index) {
                    if (index < categories2.length) {
                        return categories2[index];
                    }
                    return null;
                }
            };
            KeyPartCollector extractor2 = new KeyPartCollector();
            extractor2.extractor = new Extractor<Intent>() {
                public String name() {
                    return "s";
                }

                public String extract(Intent intent, int index) {
                    return index == 0 ? intent.getScheme() : null;
                }
            };
            KeyPartCollector extractor3 = new KeyPartCollector();
            extractor3.extractor = new Extractor<Intent>() {
                public String name() {
                    return "t";
                }

                public String extract(Intent intent, int index) {
                    return index == 0 ? intent.getType() : null;
                }
            };
            KeyPartCollector action = new KeyPartCollector();
            action.extractor = intentExtractor;
            action.collect(intent);
            extractor.collect(intent);
            extractor2.collect(intent);
            extractor3.collect(intent);
            List<List<String>> keyValues = new ArrayList(4);
            keyValues.add(action.values);
            keyValues.add(extractor.values);
            keyValues.add(extractor2.values);
            keyValues.add(extractor3.values);
            return cartesianProduct(keyValues);
        }
    }

    private static final class RegisterListener implements Callback<String> {
        private final BroadcastRegistry registry;

        RegisterListener(BroadcastRegistry registry) {
            this.registry = registry;
        }

        /**
         * Unregisters any receiver already held for the key before registering a new one, so
         * repeated calls for one key leave a single registered receiver.
         */
        public void call(String key) {
            if (this.registry.receivers.get(key) != null) {
                this.registry.context.unregisterReceiver((BroadcastReceiver) this.registry.receivers.get(key));
            }
            RegistryReceiver receiver = new RegistryReceiver(this.registry);
            this.registry.receivers.put(key, receiver);
            IntentFilter filter = this.registry.filters.get(key);
            Log.v("Broadcast", "registering " + key);
            this.registry.context.registerReceiver(receiver, filter);
        }
    }

    private static final class RegistryReceiver extends BroadcastReceiver {
        final BroadcastRegistry registry;

        RegistryReceiver(BroadcastRegistry registry) {
            this.registry = registry;
        }

        /**
         * Every receiver forwards to the shared dispatch, which recomputes keys from the Intent
         * rather than using the key it was registered for.
         */
        public void onReceive(Context c, Intent intent) {
            this.registry.dispatch(c, intent, this);
        }
    }

    private static final class UnregisterListener implements Callback<String> {
        private final BroadcastRegistry registry;

        UnregisterListener(BroadcastRegistry registry) {
            this.registry = registry;
        }

        /**
         * A key without a receiver is ignored, so a repeated call for the same key does nothing.
         */
        public void call(String key) {
            RegistryReceiver receiver = this.registry.receivers.get(key);
            if (receiver != null) {
                this.registry.context.unregisterReceiver(receiver);
                this.registry.receivers.remove(key);
                Log.v("Broadcast", "unregistering " + key);
            }
        }
    }

    private BroadcastRegistry(FilterRegistry<Intent, String> router) {
        this.router = router;
    }

    /**
     * Hooks both callbacks right after construction, so the router can register and unregister
     * receivers for this instance.
     */
    private static void bindListeners(FilterRegistry<Intent, String> router, BroadcastRegistry registry) {
        router.setDefaultListener(new RegisterListener(registry));
        router.setEmptyListener(new UnregisterListener(registry));
    }

    public static BroadcastRegistry create(FilterRegistry<Intent, String> router) {
        BroadcastRegistry registry = new BroadcastRegistry(router);
        bindListeners(router, registry);
        return registry;
    }

    public void setContext(Context c) {
        this.context = c;
    }

    /**
     * Collects listeners for all keys before calling any, concatenating the lists as returned, so
     * a listener the router returns for several keys is called once per key.
     */
    public void dispatch(Context c, Intent intent, RegistryReceiver receiver) {
        List<Callback<Intent>> list = new ArrayList(0);
        for (String key : IntentKeys.keysFor(intent)) {
            list.addAll(this.router.getListeners(key));
        }
        for (Callback<Intent> listener : list) {
            listener.call(intent);
        }
    }
}
