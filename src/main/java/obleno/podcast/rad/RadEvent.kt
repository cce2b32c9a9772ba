package obleno.podcast.rad

import java.util.Date

/**
 * Class representing an analytics event and its metadata
 *
 * @param eventTime The time of the event.
 * @param szEventTime The time of the event as a string (optional).
 * @param topParams The top-level parameters map.
 * @param params The event parameters map.
 * @param triggerTimeStamp The time at which the event was triggered (optional).
 * @param triggerTimestampIso The time at which the event was triggered in ISO format (optional).
 * @param sessionId The session the event belongs to (optional).
 * @param trackingUrl The URL the event is sent to (optional).
 */
data class RadEvent(
    val eventTime: Double,
    val szEventTime: String = "",
    val topParams: Map<String, Any>?,
    val params: Map<String, Any>?,
    var triggerTimeStamp: Date? = null,
    var triggerTimestampIso: String? = null,
    var sessionId: String = "",
    var trackingUrl: String = ""
)
