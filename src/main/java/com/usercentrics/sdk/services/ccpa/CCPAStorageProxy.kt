/*
 * Adapts DeviceStorage to the CCPAStorage interface by passing each call on with its arguments
 * unchanged.
 */
package com.usercentrics.sdk.services.ccpa

import com.usercentrics.ccpa.CCPAStorage
import com.usercentrics.sdk.services.deviceStorage.DeviceStorage

class CCPAStorageProxy(
    val storage: DeviceStorage
): CCPAStorage {

    override fun deleteKey(key: String) {
        storage.deleteKey(key)
    }

    override fun getValue(key: String, defaultValue: String?): String? {
        return storage.getValue(key, defaultValue)
    }

    /**
     * The interface's putValue maps to DeviceStorage.setValue.
     */
    override fun putValue(key: String, value: String) {
        storage.setValue(key, value)
    }
}
