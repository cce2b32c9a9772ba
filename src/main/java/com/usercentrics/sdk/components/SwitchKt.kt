/*
 * Default preset sizes that Switch converts through getIntPixels or getFloatPixels.
 */
@file:JvmName("SwitchKt")

package com.usercentrics.sdk.components

const val DEFAULT_RADIUS = 19

const val DEFAULT_TRACK_WIDTH = 50

const val DEFAULT_TRACK_HEIGHT = 25

const val DEFAULT_THUMB_SIZE = 24

const val DEFAULT_THUMB_STOKE = 3

const val DEFAULT_CONTAINER_HEIGHT = 32
