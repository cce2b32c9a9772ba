// Stand-in for the Obleno ad SDK's companion banner request (com.obleno.sdk.companionView.CompanionViewRequestParameters).
package com.obleno.sdk.companionView;

public class CompanionViewRequestParameters {

    public String zoneId;
    public String fallbackZoneId;
    public boolean alwaysDisplayAds;
}
