/*
 * Binds RemoteGeoSettings to the traffic key set, so its getters read the traffic keys and fall
 * back to traffic defaults; injected as a singleton.
 */
package de.dalvivan.android.hotbuttons.shared.location.remote;

import de.dalvivan.android.settings.remote.RemoteSettings;

import javax.inject.Inject;
import javax.inject.Singleton;

@Singleton
public class TrafficGeoSettings extends RemoteGeoSettings {

    @Inject
    public TrafficGeoSettings(RemoteKeysTraffic remoteKeys, RemoteSettings remoteSettings) {
        super(remoteKeys, remoteSettings);
    }
}
