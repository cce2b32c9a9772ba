/*
 * Packages consent outcomes as EventBase events. Each companion factory fixes one Status, so
 * receivers switch on status rather than on the event type. Only the failure factory fills
 * message, and only the init-complete factory sets value.
 */
package de.dalvivan.android.usercentrics

import de.dalvivan.android.utils.EventBase

/**
 * value defaults to false, so it carries meaning only when a factory passes it explicitly.
 */
class UsercentricsEvent(val status: Status, val message : String?, val value: Boolean = false) : EventBase() {

    enum class Status {
        SUCCESS,
        FAILED,
        SERVICES_ACCEPTED,
        ALL_ACCEPTED,
        INIT_COMPLETE,
        INIT_FAILED,
        NO_INTERACTION
    }

    companion object {
        fun onSuccess(): UsercentricsEvent {
            return UsercentricsEvent(Status.SUCCESS, null)
        }

        fun onFailure(message: String?, code: Int?): UsercentricsEvent {
            return UsercentricsEvent(Status.FAILED, message)
        }

        fun onServicesAccepted(): UsercentricsEvent {
            return UsercentricsEvent(Status.SERVICES_ACCEPTED, null)
        }

        fun onAllAccepted(): UsercentricsEvent {
            return UsercentricsEvent(Status.ALL_ACCEPTED, null)
        }

        fun onInitComplete(shouldShowCmp: Boolean): UsercentricsEvent {
            // Receivers of an INIT_COMPLETE event read value to learn the shouldShowCmp flag.
            return UsercentricsEvent(Status.INIT_COMPLETE, null, shouldShowCmp)
        }

        fun onNoInterAction(): UsercentricsEvent {
            return UsercentricsEvent(Status.NO_INTERACTION, null)
        }
    }
}
