package obleno.podcast.rad

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Handler
import android.os.Looper
import com.ad.core.AdSDK
import com.ad.core.podcast.internal.model.RadAudioSessionModel
import com.obleno.common.Utils
import com.obleno.common.analytics.AnalyticsCollector
import com.obleno.common.analytics.AnalyticsEvent
import com.obleno.core.podcast.internal.rad.db.EventModel
import com.squareup.moshi.Moshi
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import java.util.concurrent.CopyOnWriteArrayList
import kotlin.math.pow

object RadSessionUploader {
    private var appContext: Context? = null
    /**
     * Coroutines remove sessions while run() iterates; this list's iterators work on a snapshot,
     * so removal mid-loop cannot throw ConcurrentModificationException.
     */
    private var pendingSessions = CopyOnWriteArrayList<UploadSession>()
    private var apiRetryCount: Int = 3 // number of retries for API NWUtil call
    private var backoffBase: Int = 10      // base for exponential backoff
    private var maxSessionRetries: Int = 3 // maximum number of retries across different NWUtil calls for same session event
    private var extraHeaders: Map<String, Any> = mapOf("X-RAD-Version" to "3.4")
    /**
     * Runs of the progress updater are always posted to the main thread; only the uploads move to
     * Dispatchers.IO.
     */
    private val mainHandler = Handler(Looper.getMainLooper())
    private val progressUpdater = ProgressUpdater()

    private class ProgressUpdater: Runnable {

        override fun run() {
            val hasNetwork: Boolean = hasNetwork(appContext)
            // Handled in seconds while there is a network (converted when posting),
            // used as milliseconds otherwise
            var delay = 1000L * 10
            if (hasNetwork) {
                for (session in pendingSessions) {
                    val nowSec: Long = System.currentTimeMillis() / 1000

                    // With a base of 10, retry counts 0, 1, 2 and 3 wait 1, 10, 100 and 1000
                    // seconds after lastRetryTimestamp.
                    val curSessionDelay: Long = backoffBase.toDouble().pow(
                        session.retryCount.toDouble()
                    ).toLong()     //exponential backoff based on retry count
                    // A specific session might need to be retried much later but this also means
                    // it will need to be retried sooner so attempt to use the soonest time out
                    // amongst all pending sessions
                    // Note: developer must be aware that if a large amount of spaced sessions need
                    // to be retried in the near future, this might affect future timely
                    // scheduling
                    val nextSessionDelay: Long =
                        backoffBase.toDouble().pow(minOf(session.retryCount + 1, maxSessionRetries).toDouble()).toLong()
                    if (nextSessionDelay < delay) {
                        // This is the seconds left until the next backoff step. For example, a
                        // session at retryCount 0 whose last attempt was 4 s ago gives 10 + last -
                        // now = 6.
                        delay = session.lastRetryTimestamp + nextSessionDelay - nowSec
                        // Expect a minimum delay of 100 seconds
                        if (delay <= 0) {
                            delay = 100L
                        }
                    }

                    // A non-null job means a POST for this session is still in flight, so it is
                    // not sent twice.
                    if (nowSec < session.lastRetryTimestamp + curSessionDelay || session.job != null) {     // not time yet
                        continue
                    }
                    session.job =
                        CoroutineScope(Dispatchers.IO).launch {
                            val retCode: Int = Utils.synchronousApiCallWithStatus(
                                session.url,
                                Utils.HttpMethodEnum.POST,
                                extraHeaders,
                                session.content.toByteArray(Charsets.UTF_8),
                                3000,
                                apiRetryCount
                            )

                            // Both 2xx and 4xx end the session and delete its stored events. Codes
                            // below 200 or in 3xx leave retryCount and the timestamp unchanged.
                            if (retCode in 200..299 || retCode in 400..499) {
                                // A 4xx answer is not retried, the bundle is dropped
                                logUploadStatus(session.url, session.listEventsId.size, if (retCode in 200..299) "ok" else "drop")
                                pendingSessions.remove(session)
                                // Clean up the stored events of this bundle
                                RadPersistentStore.deleteEvents(session.listEventsId)
                            } else if (retCode >= 500) {
                                session.lastRetryTimestamp = System.currentTimeMillis() / 1000
                                // retryCount goes 0 to 3 through failed 5xx calls, so a bundle
                                // gets at most four scheduled attempts before it is dropped.
                                if (session.retryCount == maxSessionRetries) {
                                    logUploadStatus(session.url, session.listEventsId.size, "fail")
                                    RadPersistentStore.deleteEvents(session.listEventsId)
                                    pendingSessions.remove(session)
                                } else {
                                    logUploadStatus(session.url, session.listEventsId.size, "retry")
                                    session.retryCount++
                                }
                            }
                            // Clearing the job lets a later run pick this session up again.
                            session.job = null
                        }
                }

                // If there are still pending sessions, check back in a while so we can try flushing them
                // as well. If there are no pending events, let's not waste time by looping for no reason.
                if (pendingSessions.size > 0) {
                    // Converts the seconds-based delay to the milliseconds postDelayed expects.
                    mainHandler.postDelayed(this, delay * 1000)
                }
            } else {
                // If there are still pending sessions, check back in a while so we can try flushing them
                // as well. If there are no pending events, let's not waste time by looping for no reason.
                if (pendingSessions.size > 0) {
                    // Without network the delay was never changed, so this is a flat 10-second
                    // poll.
                    mainHandler.postDelayed(this, delay)
                }
            }
        }

        private fun hasNetwork(context: Context?): Boolean {
            var isConnected = false // Initial Value
            if (context != null) {
                val connectivityManager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
                val activeNetwork = connectivityManager.getNetworkCapabilities(connectivityManager.activeNetwork)
                // Only cellular, Wi-Fi and Ethernet transports count. A null context or no active
                // network yields false.
                isConnected =
                    activeNetwork != null && (activeNetwork.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) || activeNetwork.hasTransport(
                        NetworkCapabilities.TRANSPORT_WIFI
                    ) || activeNetwork.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET))
            }
            return isConnected
        }
    }

    fun enqueueEvents(trackingUrl: String, listEvents: List<EventModel>) {
        val sessions:MutableList<Map<String, Any>> = mutableListOf()
        val radAudioSessionModel  = RadAudioSessionModel (sessions)
        for (event in listEvents) {
            var topParamsEvent = event.k()
            var eventSessIdx:Int = -1
            var matchedBundle = false // flag to chekc if we have a structured entry
            // Find a match within the existing sessions array for the same params as the event
            for (i in radAudioSessionModel.a().indices) {
                var returnedEventItem = radAudioSessionModel.a()[i]
                var topParamsForBundleItem: HashMap<String,Any> = LinkedHashMap()
                var bundleSessionId = ""
                for (k in returnedEventItem.keys) {
                    // Find topParams in each bundle item
                    if (k == "sessionId") {
                        bundleSessionId = returnedEventItem[k].toString()
                        continue
                    }
                    // "events" is left out so only the top-level params are compared.
                    if (k != "events") {
                        returnedEventItem[k]?.let { topParamsForBundleItem.put(k, it) }
                    }
                }
                // If we find these topParams, we need to add the event in the event list
                if (bundleSessionId == event.e() && topParamsEvent == topParamsForBundleItem) {
                    eventSessIdx = i
                    matchedBundle = true
                    break
                }
            }
            if (matchedBundle) {
                // Matched bundle found, append the event to its list
                val temp = (radAudioSessionModel.a()[eventSessIdx]).get("events")
                if (temp != null) {
                    (temp as? MutableList<Any>)?.add(event.j())
                }
            } else {
                // Add a new entry to the bundle
                var tempArr = mutableListOf(event.j())
                // Each bundle keeps sessionId, the top params and "events" as sibling keys, which
                // the matching loop above relies on.
                var newMap: MutableMap<String,Any> = mutableMapOf("sessionId" to event.e())
                for (item in topParamsEvent) {
                    newMap.put(item.key, item.value)
                }
                newMap.put("events", tempArr)
                radAudioSessionModel.a().add(radAudioSessionModel.a().size, newMap)
            }
        }
        // Serialize the sessions to JSON
        val moshi = Moshi.Builder().build()
        val adapter = moshi.adapter(RadAudioSessionModel::class.java)
        var jsonString = adapter.toJson(radAudioSessionModel)


        // Ids of the stored events, used to delete their rows once the bundle is sent, dropped or
        // exhausted.
        val eventsId: MutableList<Int> = mutableListOf()
        for (event in listEvents) {
            eventsId.add(eventsId.size, event.b())
        }

        val nowSec: Long = System.currentTimeMillis() / 1000
        val sessionContent = jsonString.toString()
        // Starting at retryCount 0 with the current time puts the first attempt 1 second after
        // enqueueing.
        val newSession = UploadSession(
            trackingUrl,
            0,
            nowSec,
            sessionContent,
            eventsId,
            null
        )
        // Enqueueing does not schedule anything; triggerProgress starts the loop.
        pendingSessions.add(pendingSessions.size, newSession)
    }

    /**
     * Needed after enqueueing, because run() stops rescheduling itself once the list is empty.
     */
    fun triggerProgress() {
        progressUpdater.run()
    }

    /**
     * Pending sessions stay in the list; only scheduled runs and in-flight uploads stop.
     */
    fun cancel() {
        mainHandler.removeCallbacks(progressUpdater)
        for (session in pendingSessions) {
            if (session.job != null) {
                session.job!!.cancel()
            }
        }
    }

    fun logUploadStatus(trackingUrl: String, bundleSize: Int, status: String) {

        val event: AnalyticsEvent =
            AnalyticsEvent(
                "rad-events-bundle-received-status",
                "RAD",
                AnalyticsCollector.Level.INFO,
                mutableMapOf("status" to status, "url" to trackingUrl, "count" to bundleSize)
            )

        AdSDK.analytics?.log(event)
    }

    fun init(context: Context, httpHeaders:Map<String,Any>) {
        // Caller headers are put after the default version header, so they can override it. An
        // empty map keeps the current headers.
        if (httpHeaders.size > 0) {
            extraHeaders =
                mutableMapOf<String, Any>("X-RAD-Version" to "3.4")
                    .apply { putAll(httpHeaders) }
                    .toMap()
        }
        // The application context is held so this object does not hold a shorter-lived context.
        this.appContext = context.applicationContext
    }
}
