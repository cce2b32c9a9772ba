// Stand-in for the Accengage SDK's opt-in values (com.ad4screen.sdk.OptinType); compile-only.
package com.ad4screen.sdk;

public enum OptinType {
    YES,
    NO
}
