// Stand-in for the Obleno ad SDK's ad request callback (com.obleno.sdk.csapi.handlers.AdRequestHandlerInterface).
package com.obleno.sdk.csapi.handlers;

import com.obleno.sdk.OblenoSDKError;
import com.obleno.sdk.csapi.AdResponse;

public interface AdRequestHandlerInterface {

    void onResponseError(OblenoSDKError error);

    void onResponseReady(AdResponse adResponse);
}
