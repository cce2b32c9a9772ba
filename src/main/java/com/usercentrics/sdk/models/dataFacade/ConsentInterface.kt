/*
 * Mutable action, status and type fields, implemented by ConsentHistory.
 */
package com.usercentrics.sdk.models.dataFacade

internal interface ConsentInterface {
    var action: ConsentAction
    var status: Boolean
    var type: ConsentType
}
