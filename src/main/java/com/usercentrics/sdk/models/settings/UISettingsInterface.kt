/*
 * Read-only UI settings contract: nullable sections plus one non-null embeddings flag that
 * implementers supply.
 */
package com.usercentrics.sdk.models.settings

interface UISettingsInterface {
    val customization: Customization?

    val language: Language?

    val links: Links?

    val poweredBy: PoweredBy?

    val privacyButton: Button?

    val isEmbeddingsEnabled: Boolean
}
