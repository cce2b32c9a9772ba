package app.logging;

/**
 * Simple implementation that prints messages to {@link System#out}.
 */
public final class ConsolePrinter implements Printer {

    @Override
    public void print(String message) {
        // Each message ends with the platform line separator, added by println.
        System.out.println(message);
    }
}
