/*
 * Reads the WDW server settings (fleet id, push server URI, variant id and secret) from string
 * resources once, in the constructor, and exposes them through getters. Only the URI is parsed, so
 * a malformed URL string makes construction fail.
 */
package de.dalvivan.android.wdw;

import android.content.Context;

import de.dalvivan.android.R;
import de.dalvivan.android.utils.Timber;

import java.net.URI;
import java.net.URISyntaxException;

/**
 * Config to communicate with the WDW server
 */
public class WdwConfig {

    private URI pushServerURL;
    private final String variantId;
    private final String variantSecret;
    /**
     * fleetId from WDW server config
     */
    private String fleetId;


    public WdwConfig(Context context) {
        this.fleetId = context.getString(R.string.wdw_fleet_id);
        // This runs right after fleetId is assigned, and toString reads only fleetId, so the log
        // line does not depend on the fields set below.
        Timber.v(false, "new %s", toString());

        try {
            this.pushServerURL = new URI(context.getString(R.string.wdw_url));
        } catch (URISyntaxException e) {
            // The checked URISyntaxException is rethrown unchecked with the raw resource string in
            // the message, so whoever creates this config fails at that point.
            throw new RuntimeException("Invalid server URL: " + context.getString(R.string.wdw_url));
        }

        this.variantId = context.getString(R.string.wdw_variant_id);
        this.variantSecret = context.getString(R.string.wdw_variant_secret);
    }

    public String getVariantId() {
        return variantId;
    }

    public String getVariantSecret() {
        return variantSecret;
    }


    public URI getPushServerURL() {
        return pushServerURL;
    }

    public String getFleetId() {
        return fleetId;
    }

    @Override
    public String toString() {
        // Only fleetId is printed, so the variant id, secret and URL stay out of this text and out
        // of the constructor's verbose log.
        return "WdwConfig{" +
                ",\n fleetId='" + fleetId + '\'' +
                '\n' +
                '}';
    }
}
