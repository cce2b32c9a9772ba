// Stand-in for the Obleno ad SDK's ad request (com.obleno.sdk.csapi.AdRequestParameters).
package com.obleno.sdk.csapi;

public class AdRequestParameters {

    public String zoneId;
    public String referrer;
}
