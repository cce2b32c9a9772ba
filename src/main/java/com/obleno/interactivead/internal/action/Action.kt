/*
 * Defines the contract for an interactive ad action. Each action carries its ActionTypeData, is
 * started with start(), and reports back through an ActionListener for its end, tracking events,
 * URI checks and interactivity events. ActionFactory turns action data into a concrete
 * implementation by matching its ActionId, and ActionId lists the recognised string identifiers.
 */
package com.obleno.interactivead.internal.action

import app.interactive.BrowseAction
import app.interactive.CalendarAction
import app.interactive.CallAction
import app.interactive.DownloadImageFileAction
import app.interactive.DownloadPassAction
import app.interactive.NavigateAction
import app.interactive.PermissionAction
import app.interactive.PlayMediaFileAction
import app.interactive.SendEmailAction
import app.interactive.SkipAction
import android.net.Uri
import com.obleno.interactivead.InteractivityEvent
import com.obleno.interactivead.internal.model.ActionTypeData
import java.lang.ref.WeakReference
import tracking.TrackingEvent

internal interface Action {
    val data: ActionTypeData
    fun start()
    /**
     * The listener arrives wrapped in a WeakReference, so an action cannot keep it alive. Once its
     * owner drops it, callbacks have nowhere to go.
     */
    fun setListener(listener: WeakReference<ActionListener>)

    interface ActionListener {
        fun onActionEnded(action: Action)
        fun onActionTrackEvent(action: Action, event: TrackingEvent, params: Map<String, String>? = null)
        fun canHandleUri(uri: Uri): Boolean
        fun onInteractivityEvent(action: Action, interactivityEvent: InteractivityEvent)
    }

    class ActionFactory {
        fun create(actionData: ActionTypeData?): Action? {
            if (actionData == null) return null
            // Returns null when the data is null, when its id is null, or when the id has no
            // implementation here. For example, IN_APP_NOTIFICATION_DISMISS and NONE fall to the
            // else branch.
            val action = when (actionData.id ?: return null) {
                ActionId.BROWSE -> BrowseAction(actionData)
                ActionId.CALENDAR -> CalendarAction(actionData)
                ActionId.CALL -> CallAction(actionData)
                ActionId.DOWNLOAD_IMAGE_FILE -> DownloadImageFileAction(actionData)
                ActionId.DOWNLOAD_PASS_FILE -> DownloadPassAction(actionData)
                ActionId.NAVIGATE -> NavigateAction(actionData)

                ActionId.PERMISSION -> PermissionAction(actionData)
                ActionId.PLAY_MEDIA_FILE -> PlayMediaFileAction(actionData)

                ActionId.SEND_EMAIL -> SendEmailAction(actionData)
                ActionId.SKIP -> SkipAction(actionData)

                else -> null
            }
            return action
        }
    }

    enum class ActionId(val value: String) {
        BROWSE("browse"),
        CALENDAR("calendar"),
        CALL("call"),
        DOWNLOAD_IMAGE_FILE("downloadImageFile"),
        DOWNLOAD_PASS_FILE("downloadPassFile"),
        NAVIGATE("navigate"),

        PERMISSION("permission"),
        PLAY_MEDIA_FILE("playMediaFile"),

        SEND_EMAIL("sendEmail"),
        SKIP("skip"),

        /**
         * Recognised by the enum, but ActionFactory produces no action for it.
         */
        IN_APP_NOTIFICATION_DISMISS("in-app-notification-dismiss"),

        NONE("none"),
    }
}
