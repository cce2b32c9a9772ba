package de.dalvivan.android.push;

import com.bosch.wdw.WDWFirebaseMessagingService;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.urbanairship.push.fcm.AirshipFirebaseIntegration;

import de.dalvivan.android.utils.Timber;

/**
 * Firebase messaging service, enabling Push Messaging for our app.
 *
 */
public class AbyFirebaseMessagingService extends FirebaseMessagingService {

    /**
     * Every incoming message goes first to Airship and then to the WDW SDK; each library must
     * ignore messages it does not own, since nothing here filters by sender.
     */
    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        Timber.d("onMessageReceived() - %s", remoteMessage);
        // for airship to process the internal flow
        AirshipFirebaseIntegration.processMessageSync(getApplicationContext(), remoteMessage);
        // for SDK to use it for WDW
        WDWFirebaseMessagingService.forwardPushMessageToSDK(remoteMessage, getApplicationContext());
    }

    /**
     * A refreshed token has to reach Airship, or its channel keeps targeting the old token.
     */
    @Override
    public void onNewToken(String token) {
        // The superclass call stays first so base handling runs before the token is passed on.
        super.onNewToken(token);
        Timber.d("onNewToken() - %s", token);
        AirshipFirebaseIntegration.processNewToken(getApplicationContext(), token);
    }
}
