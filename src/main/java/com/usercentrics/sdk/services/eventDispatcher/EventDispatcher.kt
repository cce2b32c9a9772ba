/*
 * Turns a consent snapshot into a single "uc_consent_status" event and passes it to the
 * EventManager, which invokes whatever listeners are registered under that name. init records name
 * lists from settings whose type equals the ordinal of DATA_LAYER or WINDOW_EVENT, and
 * resetInstance clears both lists.
 */
package com.usercentrics.sdk.services.eventDispatcher

import com.usercentrics.sdk.models.dataFacade.DataTransferObject
import com.usercentrics.sdk.models.settings.DataExchangeSetting
import com.usercentrics.sdk.models.settings.DataExchangeType
import com.usercentrics.sdk.services.events.ConsentStatusObject
import com.usercentrics.sdk.services.events.Event
import com.usercentrics.sdk.services.events.EventManager

internal class EventDispatcher(private var eventManager: EventManager) {
    private var dataLayerNames: List<String> = emptyList()
    private var eventNames: List<String> = emptyList()

    fun resetInstance() {
        this.dataLayerNames = emptyList()
        this.eventNames = emptyList()
    }

    fun init(dataExchangeSettings: List<DataExchangeSetting>) {
        for (setting in dataExchangeSettings) {
            // The type is compared with enum ordinals. If several settings share a type, the last
            // one in the list wins.
            if (setting.type == DataExchangeType.DATA_LAYER.ordinal) this.dataLayerNames = setting.names
            if (setting.type == DataExchangeType.WINDOW_EVENT.ordinal) this.eventNames = setting.names
        }
    }

    fun dispatch(dataTransferObject: DataTransferObject) {
        dispatchEvents(dataTransferObject)
        // TODO support dataLayers
    }

    private fun dispatchEvents(dataTransferObject: DataTransferObject) {
        val event = this.createConsentStatusObject(dataTransferObject)
        this.eventManager.notify(event)
    }

    private fun createConsentStatusObject(dataTransferObject: DataTransferObject): Event {
        val services = mutableListOf<ConsentStatusObject>()
        for (service in dataTransferObject.services) services.add(
            ConsentStatusObject(
                service.name,
                service.status
            )
        )
        // The name is fixed, so only listeners registered under exactly "uc_consent_status"
        // receive this event.
        return Event("uc_consent_status", dataTransferObject.consent.type, services)
    }
}
