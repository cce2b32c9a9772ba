/*
 * Holds one vendor detail section: type, title, untyped content, and optional tag.
 */
package com.usercentrics.sdk.components.tabs

data class VendorSection(var type: String, var title: String, var content: Any, var tag: String? = null)
