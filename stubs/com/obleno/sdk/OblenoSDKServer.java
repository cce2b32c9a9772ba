// Stand-in for the Obleno ad SDK's ad-server address (com.obleno.sdk.OblenoSDKServer); only kept, never called.
package com.obleno.sdk;

public class OblenoSDKServer {

    private final String url;

    private OblenoSDKServer(String url) {
        this.url = url;
    }

    public static OblenoSDKServer createHTTPServer(String host) {
        return new OblenoSDKServer("http://" + host);
    }

    @Override
    public String toString() {
        return url;
    }
}
