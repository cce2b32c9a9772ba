/*
 * Receives named player state changes, plus a reset when the service is destroyed.
 */
package app.radio;

public interface StateListener
{
    void onStateChanged(String state);

    void onReset();
}
