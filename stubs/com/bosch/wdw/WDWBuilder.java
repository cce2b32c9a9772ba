// Stand-in for the Bosch WDW SDK's client builder (com.bosch.wdw.WDWBuilder), which no registry serves.
package com.bosch.wdw;

import android.content.Context;

public class WDWBuilder {

    public static final String GERMANY = "DE";

    private final Context context;
    private final WDWClientCallback callback;
    private final String fleetId;
    private String[] supportedCountries = {GERMANY};

    public WDWBuilder(Context context, WDWClientCallback callback, String fleetId) {
        this.context = context.getApplicationContext();
        this.callback = callback;
        this.fleetId = fleetId;
    }

    public WDWBuilder setLogLevel(LogLevel logLevel) {
        return this;
    }

    public WDWBuilder setPushConfiguration(PushConfig pushConfig) {
        return this;
    }

    public WDWBuilder setSupportedCountries(String... countries) {
        supportedCountries = countries;
        return this;
    }

    /** The client built last is the one WDWFirebaseMessagingService forwards pushes to. */
    public WDWClient build() {
        WDWClient client = new WDWClient(context, callback, fleetId, supportedCountries[0]);
        WDWClient.current = client;
        return client;
    }
}
