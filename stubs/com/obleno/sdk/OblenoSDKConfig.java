// Stand-in for the Obleno ad SDK's settings (com.obleno.sdk.OblenoSDKConfig), which no registry serves.
package com.obleno.sdk;

public class OblenoSDKConfig {
}
