/*
 * Serializable group of three required Link values: cookie policy, imprint and privacy policy.
 */
package com.usercentrics.sdk.models.settings

import kotlinx.serialization.Serializable

@Serializable
data class Links(
        val cookiePolicy: Link,
        val imprint: Link,
        val privacyPolicy: Link
)
