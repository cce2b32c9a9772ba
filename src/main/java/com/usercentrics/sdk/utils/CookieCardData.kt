/*
 * Pairs a title with an ordered list of content lines for one card.
 */
package com.usercentrics.sdk.utils

data class CookieCardData(val title: String, val content: List<String>)
