/*
 * Runnable whose run method does nothing.
 */
package app.util;

class NoOpRunnable implements Runnable {
    NoOpRunnable() {
    }

    public void run() {
    }
}
