/*
 * Wraps a payload of any serializable type T in a single data field.
 */
package com.usercentrics.sdk.models.api

import kotlinx.serialization.Serializable

@Serializable
internal class ResponseContainer<T> (val data: T)
