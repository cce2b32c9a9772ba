/*
 * Event announcing a login or logout. Instances come only from postAndNotify, which first changes
 * the push uuid and then posts on the event bus.
 */
package de.dalvivan.android.network.oauth;

import de.dalvivan.android.push.PushWrapper;
import de.dalvivan.android.utils.EventBase;
import de.dalvivan.android.utils.EventBusImpl;

public class LoginStatusChangedEvent extends EventBase {

    public static void postAndNotify(boolean isLoggedIn) {
        // refresh the push uuid
        PushWrapper.changeUuid();

        // notify other parts of the app
        EventBusImpl.post(new LoginStatusChangedEvent(isLoggedIn));
    }


    public final boolean isLoggedIn;

    /**
     * Private, so that every post also passes through the push uuid change.
     */
    private LoginStatusChangedEvent(boolean isLoggedIn) {
        this.isLoggedIn = isLoggedIn;
    }
}
