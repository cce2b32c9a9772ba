/*
 * Serializable service record whose fields all have defaults, so missing keys decode as empty
 * strings.
 */
package com.usercentrics.sdk.models.api

import kotlinx.serialization.Serializable

@Serializable
internal data class ApiBaseService(
    override var description: String? = "",
    override var templateId: String = "",
    override var version: String = ""
) : ApiBaseServiceInterface
