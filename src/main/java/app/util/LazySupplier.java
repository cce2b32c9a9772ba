/*
 * Creates the value on the first get and returns it after that. The flag means a null result is
 * cached too. get is not synchronized.
 */
package app.util;

import api.ValueSupplier;

public class LazySupplier<T> implements ValueSupplier<T> {
    public final SupplierFactory<T> factory;
    private boolean initialized = false;
    private T value = null;

    public interface SupplierFactory<T> {
        T create();
    }

    public LazySupplier(SupplierFactory<T> factory) {
        this.factory = factory;
    }

    public T get() {
        if (!this.initialized) {
            this.initialized = true;
            this.value = this.factory.create();
        }
        return this.value;
    }
}
