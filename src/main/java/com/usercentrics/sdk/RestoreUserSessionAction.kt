/*
 * Restores a stored user session for a controller id. On completion it hands control to
 * ShowViewOnVersionChange, which reuses this action's callback and onFailure.
 */
package com.usercentrics.sdk

import com.usercentrics.sdk.models.common.UCError

internal class RestoreUserSessionAction(
    val usercentrics: Usercentrics,
    val controllerId: String,
    val callback: (UserResponse) -> Unit,
    val onFailure: (UCError) -> Unit
) : () -> Unit {

    override fun invoke() {
        // The flag is read before the restore starts and travels with ShowViewOnVersionChange.
        val shouldShowFirstLayerOnVersionChange = usercentrics.settingsInstance.shouldShowFirstLayerOnVersionChange()
        usercentrics.eventDispatcherInstance.init(
            usercentrics.settingsInstance.getDataExchangeSettings() ?: emptyList()
        )
        usercentrics.dataFacadeInstance.restoreUserSession(
            controllerId,
            ShowViewOnVersionChange(this, shouldShowFirstLayerOnVersionChange),
            onFailure
        )
    }
}
