/*
 * Creates the value from the first call's companion and caches it; later companions are ignored. A
 * null result is not cached, so the factory runs again on the next call.
 */
package app.util;

import api.ValueSource;

public class LazyValue<T, Companion> implements ValueSource<T, Companion> {
    public final ValueFactory<T, Companion> factory;
    private T value = null;

    public interface ValueFactory<Result, Input> {
        Result create(Input companion);
    }

    public LazyValue(ValueFactory<T, Companion> factory) {
        this.factory = factory;
    }

    public T get(Companion companion) {
        if (this.value == null) {
            this.value = this.factory.create(companion);
        }
        return this.value;
    }
}
