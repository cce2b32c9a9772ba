// Stand-in for the Accengage SDK's profile update (com.ad4screen.sdk.service.modules.profile.DeviceInformation);
// compile-only, keeps the values set.
package com.ad4screen.sdk.service.modules.profile;

import java.util.HashMap;
import java.util.Map;

public class DeviceInformation {

    private final Map<String, String> values = new HashMap<>();

    public void set(String key, String value) {
        values.put(key, value);
    }
}
