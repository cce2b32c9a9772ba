package app.logging;

/**
 * A minimal abstraction for printing messages.
 */
public interface Printer {

    /**
     * Writes the supplied message to the underlying output.
     *
     * @param message text to output
     */
    void print(String message);
}
