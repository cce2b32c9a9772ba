/*
 * Declares the mutable description, template id and version that ApiBaseService implements.
 */
package com.usercentrics.sdk.models.api

internal interface ApiBaseServiceInterface {
    var description: String?
    var templateId: String
    var version: String
}
