// Stand-in for the Obleno ad SDK's ad loader (com.obleno.sdk.csapi.AdsLoader). No ad server: each request is
// answered at once with "no ad" (onResponseError), unless a test queued a response, which the next request gets.
package com.obleno.sdk.csapi;

import com.obleno.sdk.OblenoSDKError;
import com.obleno.sdk.csapi.handlers.AdRequestHandlerInterface;

import java.util.ArrayDeque;
import java.util.Queue;

public class AdsLoader {

    private final Queue<AdResponse> queued = new ArrayDeque<>();

    public synchronized void queueAdResponse(AdResponse adResponse) {
        queued.add(adResponse);
    }

    public void requestAd(AdRequestParameters parameters, AdRequestHandlerInterface handler)
            throws IllegalAccessException, NoSuchFieldException {
        AdResponse response;
        synchronized (this) {
            response = queued.poll();
        }
        if (response != null) {
            handler.onResponseReady(response);
        } else {
            handler.onResponseError(new OblenoSDKError("no ad for zone " + parameters.zoneId));
        }
    }
}
