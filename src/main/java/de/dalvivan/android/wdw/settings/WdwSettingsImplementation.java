/*
 * Caches three values read from remote settings: the auto-dismiss offset, the page change interval
 * and whether the feature is switched off. The constructor registers on the event bus and loads
 * once. Each RemoteSettingsChangedEvent, delivered on the main thread, triggers another load. load
 * parses each raw value and keeps the current one when a key is empty or not an integer. It posts
 * a single WdwSettingsChangedEvent only if a value actually changed. Terms acceptance is not
 * cached but passed straight through to UserSettings.
 */
package de.dalvivan.android.wdw.settings;

import android.content.Context;
import android.text.TextUtils;

import de.dalvivan.android.settings.remote.RemoteSettings;
import de.dalvivan.android.settings.remote.RemoteSettingsChangedEvent;
import de.dalvivan.android.settings.user.UserSettings;
import de.dalvivan.android.utils.EventBusImpl;
import de.dalvivan.android.utils.ExceptionUtils;
import de.dalvivan.android.utils.Timber;

import javax.inject.Inject;
import javax.inject.Singleton;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@Singleton
public class WdwSettingsImplementation {

    private static final String REMOTE_SETTINGS_KEY_IS_ACTIVE = "wrongwaydriver_active";
    private static final String REMOTE_SETTINGS_KEY_DISMISS_INTERVAL = "wrongwaydriver_dismiss_interval_sec";
    private static final String REMOTE_SETTINGS_KEY_PAGE_CHANGE_INTERVAL = "wrongwaydriver_page_change_interval_sec";

    private final RemoteSettings remoteSettings;
    private final Context appContext;


    /**
     * Defaults in milliseconds, 300000 ms (300 s) and 60000 ms (60 s), used until a remote value
     * replaces them; remote values arrive in seconds.
     */
    private long autoDismissOffset = 300000L;
    private long pageChangeInterval = 60000L;
    /**
     * Stays false until the remote active flag is read as 0.
     */
    private boolean wdwDisabled = false;
    private boolean errorLogDone;

    @Inject
    public WdwSettingsImplementation(Context context, RemoteSettings remoteSettings) {
        // Only the application context is kept, so this singleton does not hold on to an Activity.
        this.appContext = context.getApplicationContext();
        this.remoteSettings = remoteSettings;
        // Registered for the object's lifetime; the load below then fills the fields from whatever
        // remote values already exist.
        EventBusImpl.register(this);
        Timber.v(false, "ctor()");
        load();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRemoteSettingsUpdateEvent(RemoteSettingsChangedEvent event) {
        Timber.v(false, "onRemoteSettingsUpdateEvent()");
        load();
    }

    private void load() {
        Timber.d(false, "load()");
        // Any of the three blocks below can set this, yet at most one change event is posted per
        // load.
        boolean changed = false;

        String remoteValue = remoteSettings.tryGetRawValue(REMOTE_SETTINGS_KEY_DISMISS_INTERVAL);
        if (!TextUtils.isEmpty(remoteValue)) {
            try {
                // Seconds to milliseconds: "300" gives 300 * 1000L = 300000, equal to the default,
                // so nothing changes; the long factor keeps the product out of int overflow. A
                // value such as "5.5" throws, is reported, and the old value stays.
                long autoDismissOffsetNew = Integer.parseInt(remoteValue) * 1000L;
                if (autoDismissOffset != autoDismissOffsetNew) {
                    Timber.v(false, "load() | autoDismissOffset:  %d | autoDismissOffsetNew: %d", autoDismissOffset, autoDismissOffsetNew);
                    autoDismissOffset = autoDismissOffsetNew;
                    changed = true;
                }
            } catch (Exception e) {
                ExceptionUtils.logAndSend("No Integer: " + remoteValue);
            }
        }

        remoteValue = remoteSettings.tryGetRawValue(REMOTE_SETTINGS_KEY_PAGE_CHANGE_INTERVAL);
        if (!TextUtils.isEmpty(remoteValue)) {
            try {
                long pageChangeIntervalNew = Integer.parseInt(remoteValue) * 1000L;
                if (pageChangeInterval != pageChangeIntervalNew) {
                    Timber.v(false, "load() | pageChangeInterval:  %d | pageChangeIntervalNew: %d", pageChangeInterval, pageChangeIntervalNew);
                    pageChangeInterval = pageChangeIntervalNew;
                    changed = true;
                }
            } catch (Exception e) {
                ExceptionUtils.logAndSend("No Integer: " + remoteValue);
            }
        }

        remoteValue = remoteSettings.tryGetRawValue(REMOTE_SETTINGS_KEY_IS_ACTIVE);
        if (!TextUtils.isEmpty(remoteValue)) {
            try {
                // Only the integer 0 disables the feature; "1" or any other integer enables it,
                // while a non-integer leaves the flag as it was.
                boolean wdwDisabledNew = Integer.parseInt(remoteValue) == 0;
                if (wdwDisabledNew != wdwDisabled) {
                    Timber.v(false, "load() | wdwDisabled:  %b | wdwDisabledNew: %b", wdwDisabled, wdwDisabledNew);
                    wdwDisabled = wdwDisabledNew;
                    changed = true;
                }
            } catch (Exception e) {
                ExceptionUtils.logAndSend("No Integer: " + remoteValue);
            }
        }

        // The event carries no data, so listeners must re-read the getters.
        if (changed) {
            EventBusImpl.post(new WdwSettingsChangedEvent());
        }
    }


    /**
     * Acceptance is persisted through UserSettings rather than held here, and changing it posts no
     * WdwSettingsChangedEvent.
     */
    public void setHasSdkTermsAccepted(boolean hasSdkTermsAccepted) {
        UserSettings.setWdwTermsAccepted(appContext, hasSdkTermsAccepted);
    }

    public boolean getHasSdkTermsAccepted() {
        return UserSettings.isWdwTermsAccepted(appContext);
    }


    public long getAutoDismissOffset() {
        return autoDismissOffset;
    }

    public long getPageChangeInterval() {
        return pageChangeInterval;
    }

    public boolean isWdwDisabled() {
        return wdwDisabled;
    }
}
