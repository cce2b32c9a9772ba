// Stand-in for the Obleno ad SDK's request error (com.obleno.sdk.OblenoSDKError).
package com.obleno.sdk;

public class OblenoSDKError {

    private final String message;

    public OblenoSDKError(String message) {
        this.message = message;
    }

    @Override
    public String toString() {
        return "OblenoSDKError: " + message;
    }
}
