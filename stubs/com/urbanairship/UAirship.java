// Stand-in for Urban Airship's entry point (com.urbanairship.UAirship), which no registry serves. Plain, in memory:
// it keeps what the app sets (privacy features, push opt-in, channel tags, contact id) so it can be read back, and
// hands a push's deep link to the app's DeepLinkListener (see push.fcm.AirshipFirebaseIntegration).
package com.urbanairship;

import android.app.Application;

import com.urbanairship.actions.DeepLinkListener;
import com.urbanairship.channel.AirshipChannel;
import com.urbanairship.contacts.Contact;
import com.urbanairship.push.PushManager;

public class UAirship {

    private static UAirship shared;

    private final Application application;

    private final PrivacyManager privacyManager = new PrivacyManager();
    private final PushManager pushManager = new PushManager();
    private final AirshipChannel channel = new AirshipChannel();
    private final Contact contact = new Contact();
    private DeepLinkListener deepLinkListener;

    private UAirship(Application application) {
        this.application = application;
    }

    /** Once per application (a process has one; a test host may start several). */
    static synchronized void takeOff(Application application) {
        if (shared == null || shared.application != application) {
            shared = new UAirship(application);
        }
    }

    public static synchronized boolean isFlying() {
        return shared != null;
    }

    public static synchronized UAirship shared() {
        if (shared == null) {
            throw new IllegalStateException("Take off must be called before shared()");
        }
        return shared;
    }

    public PrivacyManager getPrivacyManager() {
        return privacyManager;
    }

    public PushManager getPushManager() {
        return pushManager;
    }

    public AirshipChannel getChannel() {
        return channel;
    }

    public Contact getContact() {
        return contact;
    }

    public void setDeepLinkListener(DeepLinkListener listener) {
        deepLinkListener = listener;
    }

    public DeepLinkListener getDeepLinkListener() {
        return deepLinkListener;
    }
}
