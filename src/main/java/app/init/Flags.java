/*
 * Holds one shared boxed Boolean constant set to false.
 */
package app.init;

public final class Flags {
    public static final Boolean FALSE_VALUE = false;
}
