// Stand-in for Urban Airship's push settings (com.urbanairship.push.PushManager): keeps the user opt-in and the
// last FCM token.
package com.urbanairship.push;

public class PushManager {

    private boolean userNotificationsEnabled;
    private String pushToken;

    public synchronized void setUserNotificationsEnabled(boolean enabled) {
        userNotificationsEnabled = enabled;
    }

    public synchronized boolean getUserNotificationsEnabled() {
        return userNotificationsEnabled;
    }

    public synchronized void setPushToken(String token) {
        pushToken = token;
    }

    public synchronized String getPushToken() {
        return pushToken;
    }
}
