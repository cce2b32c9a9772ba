/*
 * Mutable holder whose enabled flag Initializer sets on first initialization.
 */
package app.init;

public class SdkState {
    public boolean enabled;
}
