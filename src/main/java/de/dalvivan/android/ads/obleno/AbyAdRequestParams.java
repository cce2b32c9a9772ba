/*
 * Ad request parameters for a channel: its ad zone id as a decimal string, plus a fixed referrer.
 */
package de.dalvivan.android.ads.obleno;

import com.obleno.sdk.csapi.AdRequestParameters;

import de.dalvivan.android.channels.Channel;

public class AbyAdRequestParams extends AdRequestParameters {
    public AbyAdRequestParams(Channel channel) {
        zoneId = channel.getChannelZoneId() + "";
        referrer = "http://foobar";

    }


}
