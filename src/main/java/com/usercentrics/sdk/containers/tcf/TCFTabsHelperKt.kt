/*
 * Holds the default margin used below section titles.
 */
@file:JvmName("TCFTabsHelperKt")

package com.usercentrics.sdk.containers.tcf

internal const val DEFAULT_MARGIN: Int = 16
