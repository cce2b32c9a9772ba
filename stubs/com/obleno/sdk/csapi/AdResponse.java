// Stand-in for the Obleno ad SDK's answer to an ad request (com.obleno.sdk.csapi.AdResponse): the ad's audio URL
// and, if any, its companion banner's image URL.
package com.obleno.sdk.csapi;

public class AdResponse {

    private final String mediaFileUrl;
    private final String companionImageUrl;

    public AdResponse(String mediaFileUrl, String companionImageUrl) {
        this.mediaFileUrl = mediaFileUrl;
        this.companionImageUrl = companionImageUrl;
    }

    public String getMediaFileUrl() {
        return mediaFileUrl;
    }

    public String getCompanionImageUrl() {
        return companionImageUrl;
    }

    @Override
    public String toString() {
        return "AdResponse{" + mediaFileUrl + ", companion " + companionImageUrl + "}";
    }
}
