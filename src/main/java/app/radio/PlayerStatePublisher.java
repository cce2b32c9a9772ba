/*
 * Maps a numeric player state and a play flag to a state name, stores it in the given observable
 * and notifies the service's state listener.
 */
package app.radio;

import state.Observable;
import app.util.AppLog;

public class PlayerStatePublisher
{
    /**
     * For example, state 2 gives "playerLoading"; an unlisted state such as 7 falls to
     * "playerIdle". The listener receives the value read back from forwarder.
     */
    public static void publishState(RadioServiceBase rs, int state, boolean playWhenReady, Observable<String> forwarder) {
        AppLog.instance().trace(null);

        // Player states: 1 idle, 2 buffering, 3 ready, 4 ended
        switch (state) {
            case 1:
                forwarder.setValue("playerIdle");
                break;
            case 2:
                forwarder.setValue("playerLoading");
                break;
            case 3:
                forwarder.setValue(playWhenReady ? "playerPlaying" : "playerPaused");
                break;
            case 4:
                forwarder.setValue("playerStopped");
                break;
            default:
                forwarder.setValue("playerIdle");
                break;
        }
        AppLog.instance().trace(forwarder.getValue());
        rs.playerStateHolder.get().onStateChanged(forwarder.getValue());
    }
}
