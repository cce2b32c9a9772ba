/*
 * Mutable holder for one section's type, title, optional description, content and tag.
 */
package com.usercentrics.sdk.components.tabs

data class ServiceSection(
    var type: String,
    var title: String,
    var description: String?,
    var content: Any,
    var tag: String? = null
)
