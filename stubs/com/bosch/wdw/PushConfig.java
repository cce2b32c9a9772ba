// Stand-in for the Bosch WDW SDK's push registration settings (com.bosch.wdw.PushConfig); only kept.
package com.bosch.wdw;

import java.net.URI;

public class PushConfig {

    final URI pushServerUrl;
    final String variantId;
    final String variantSecret;

    public PushConfig(URI pushServerUrl, String variantId, String variantSecret) {
        this.pushServerUrl = pushServerUrl;
        this.variantId = variantId;
        this.variantSecret = variantSecret;
    }
}
