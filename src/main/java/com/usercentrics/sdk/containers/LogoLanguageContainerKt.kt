/*
 * Holds the spinner's corner radius and minimum height, both passed to the pixel helpers.
 */
@file:JvmName("LogoLanguageContainerKt")

package com.usercentrics.sdk.containers

const val CORNER_RADIUS_SIZE = 5
const val ANDROID_MIN_SIZE = 48
