/*
 * Defines the contract for an interaction detector. Each detector holds its MethodTypeData and
 * reports lifecycle changes, progress, errors, found detections and tracking events to a weakly
 * referenced DetectorListener. DetectorFactory picks a concrete detector from the method's
 * DetectionId.
 */
package com.obleno.interactivead.internal.detection

import com.obleno.interactivead.detection.shake.ShakeDetectorSettings
import com.obleno.interactivead.internal.model.MethodTypeData
import java.lang.ref.WeakReference
import notification.InAppNotificationDetector
import shake.ShakeDetector
import speech.SpeechDetector
import taptap.TapTapDetector
import tracking.TrackingEvent

internal interface Detector {
    val methodData: MethodTypeData

    fun setListener(listener: WeakReference<DetectorListener>)

    interface DetectorListener {
        fun onDetectorStarted(detector: Detector)
        fun onDetectorStopped(detector: Detector)
        fun onDetectorError(detector: Detector, error: Error)
        fun onDetectionFound(detector: Detector)
        // params and methodId default to null, so simple events can be reported with just a
        // detector and an event type.
        fun onDetectionEvent(detector: Detector, eventType: TrackingEvent, params: Map<String, String>? = null, methodId: Int? = null)
        fun onDetectorPaused(detector: Detector)
        fun onDetectorResumed(detector: Detector)
        fun onDetectorReset(detector: Detector)
        fun onDetectorProgress(detector: Detector, progress: Int)
    }

    class DetectorFactory {
        fun create(method: MethodTypeData): Detector? {
            return when (method.id) {
                // The shake detector is built with the builder's default settings; none are read
                // from the method data.
                DetectionId.SHAKE -> ShakeDetector(
                    method,
                    ShakeDetectorSettings.Builder().build()
                )

                DetectionId.IN_APP_NOTIFICATION -> InAppNotificationDetector(method)
                DetectionId.SPEECH -> SpeechDetector(method)
                DetectionId.TAP_TAP -> TapTapDetector(method)

                else -> null
            }
        }
    }

    enum class DetectionId(val value: String) {
        SHAKE("shake"),
        IN_APP_NOTIFICATION("in-app-notification"),
        SPEECH("speech"),
        TAP_TAP("tap-tap"),
        /**
         * NONE, like any other id without a branch, makes the factory return null.
         */
        NONE("none"),
    }
}
