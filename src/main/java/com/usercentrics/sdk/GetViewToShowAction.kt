/*
 * Decides which consent UI to show once the caller knows whether all services should be accepted
 * implicitly. On a first visit it records an implicit consent through the data facade and resolves
 * the view straight away. On later visits it first merges settings from storage and resolves the
 * view inside that completion. In both cases isInitialized is set before resolveInitialView runs.
 * For the TCF variant the TCF UI is marked open or closed before the callback receives the
 * resolved values; other variants get the callback directly.
 */
package com.usercentrics.sdk

import com.usercentrics.sdk.models.common.InitialUIValues
import com.usercentrics.sdk.models.common.InitialView
import com.usercentrics.sdk.models.common.UCError
import com.usercentrics.sdk.models.common.UIVariant
import com.usercentrics.sdk.models.dataFacade.ConsentAction
import com.usercentrics.sdk.models.dataFacade.ConsentType
import com.usercentrics.sdk.models.settings.ConsentStatus

/**
 * Used in [Usercentrics.getViewToShow]
 */
internal class GetViewToShowAction(
    private val usercentrics: Usercentrics,
    private val isFirstTimePageVisit: Boolean,
    private val shouldShowFirstLayerOnVersionChange: Boolean,
    private val callback: (InitialUIValues) -> Unit,
    private val onFailure: (UCError) -> Unit
): (Boolean) -> Unit {

    override operator fun invoke(shouldAcceptAllImplicitly: Boolean) {

        // Only FIRST_LAYER marks the TCF UI as open and any other initial layer marks it closed;
        // both paths pass the resolved values to the callback on success and forward onFailure
        // unchanged.
        fun setTCFLayer(resolvedInitialView: InitialUIValues) {
            when (resolvedInitialView.initialLayer) {
                InitialView.FIRST_LAYER -> {
                    usercentrics.tcfInstance.setUIAsOpen({
                        callback(resolvedInitialView)
                    }, onFailure)
                }
                else -> {
                    usercentrics.tcfInstance.setUIAsClosed({
                        callback(resolvedInitialView)
                    }, onFailure)
                }
            }
        }

        if (isFirstTimePageVisit) {
            // Example: on a first visit with shouldAcceptAllImplicitly true, services updated to
            // ConsentStatus.TRUE are stored as NON_EU_REGION; with false, the current services are
            // stored unchanged as INITIAL_PAGE_LOAD. Both cases use the IMPLICIT consent type.
            if (shouldAcceptAllImplicitly) {
                usercentrics.dataFacadeInstance.execute(
                    controllerId = usercentrics.activeControllerId,
                    services = usercentrics.settingsInstance.updateServicesWithConsent(
                        serviceList = usercentrics.settingsInstance.services,
                        status = ConsentStatus.TRUE
                    ),
                    consentAction = ConsentAction.NON_EU_REGION,
                    consentType = ConsentType.IMPLICIT
                )
            } else {

                usercentrics.dataFacadeInstance.execute(
                    controllerId = usercentrics.activeControllerId,
                    services = usercentrics.settingsInstance.services,
                    consentAction = ConsentAction.INITIAL_PAGE_LOAD,
                    consentType = ConsentType.IMPLICIT
                )
            }

            // isInitialized is set before the view is resolved and before any callback, so code
            // reached from the callback already sees the instance as initialized.
            usercentrics.isInitialized = true

            val resolvedInitialView = usercentrics.resolveInitialView(
                shouldAcceptAllImplicitly,
                isFirstTimePageVisit,
                shouldShowFirstLayerOnVersionChange
            )

            if (resolvedInitialView.variant == UIVariant.TCF) {
                setTCFLayer(resolvedInitialView)
            } else {
                callback(resolvedInitialView)
            }
        } else {
            // No consent is written on a repeat visit; everything after this point waits until
            // mergeSettingsFromStorage calls its completion lambda.
            usercentrics.dataFacadeInstance.mergeSettingsFromStorage(
                usercentrics.activeControllerId
            ) {
                usercentrics.isInitialized = true

                val resolvedInitialView = usercentrics.resolveInitialView(
                    shouldAcceptAllImplicitly,
                    isFirstTimePageVisit,
                    shouldShowFirstLayerOnVersionChange
                )

                if (resolvedInitialView.variant == UIVariant.TCF) {
                    setTCFLayer(resolvedInitialView)
                } else {
                    callback(resolvedInitialView)
                }
            }
        }
    }
}
