/*
 * Offers exactly two theme choices, dark and light, carrying no other state.
 */
package com.usercentrics.sdk.models.settings

enum class ThemeSettings {
    DARK, LIGHT;
}
