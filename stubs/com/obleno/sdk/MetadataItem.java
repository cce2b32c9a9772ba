// Stand-in for the Obleno ad SDK's stream metadata (com.obleno.sdk.MetadataItem).
package com.obleno.sdk;

public class MetadataItem {

    public final String streamTitle;
    public final String url;

    public MetadataItem(String streamTitle, String url) {
        this.streamTitle = streamTitle;
        this.url = url;
    }
}
