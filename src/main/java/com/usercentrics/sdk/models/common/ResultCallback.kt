/*
 * Internal callback that receives either a result of type T or a UCError.
 */
package com.usercentrics.sdk.models.common

internal interface ResultCallback<T> {
    fun onSuccess(result: T)
    fun onError(error: UCError)
}
