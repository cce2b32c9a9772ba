/*
 * Defaults for ScrollUtils: the delay in milliseconds and the toolbar height in dp.
 */
package com.usercentrics.sdk.utils

const val DEFAULT_DELAY = 500L

const val TOOLBAR_HEIGHT = 50
