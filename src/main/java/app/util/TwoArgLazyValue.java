/*
 * Wraps a TwoInputFactory in a public field beside a null value; the factory interface declares no
 * methods.
 */
package app.util;

public class TwoArgLazyValue<T, A, B> {
    public final TwoInputFactory<T, A, B> factory;
    private T value = null;

    public interface TwoInputFactory<Result, Input1, Input2> {
    }

    public TwoArgLazyValue(TwoInputFactory<T, A, B> factory) {
        this.factory = factory;
    }
}
