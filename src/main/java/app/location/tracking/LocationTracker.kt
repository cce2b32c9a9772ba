package app.location.tracking

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.location.Criteria
import android.location.Location
import android.location.LocationListener
import android.location.LocationManager
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import com.ad.core.AdSDK
import com.ad.core.AdvertisementSettings
import com.ad.core.utils.common.PermissionUtils
import com.obleno.common.SDKError
import com.obleno.common.Utils
import com.obleno.common.log.DefaultLogger
import com.obleno.core.OblenoCoreManager
import com.obleno.core.zc.ZCEventType
import com.obleno.core.zc.ZCManager
import com.obleno.core.zc.ZCManagerListener
import com.obleno.core.zc.model.ZCConfig
import com.obleno.core.zc.model.ZCConfigGeneral
import com.obleno.datacollector.DataCollectorManager
import com.obleno.datacollector.config.ConfigDataCollector
import com.obleno.datacollector.config.ConfigTracking
import com.obleno.datacollector.config.DataFormatEnum
import com.obleno.datacollector.internal.model.HeaderFieldsModel
import com.obleno.datacollector.internal.model.PrivacyRegulationsModel
import com.obleno.datacollector.internal.model.TrackingEndpointModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Sends the device location to the tracking endpoint while both location and tracking are enabled
 * in config. Location updates are registered with the main looper, and a 1000 ms retry loop keeps
 * polling until location permission is granted.
 */
internal class LocationTracker {

    private var baseUrl: String? = null
    var trackingConfig = ConfigTracking()
        private set
    var generalConfig = ZCConfigGeneral()
        private set

    private var locationManager: LocationManager? = null

    // ------------------------------------------------------------------------
    // ------------------ Implementation Logic
    // ------------------------------------------------------------------------

    private var isActive = false

    /**
     * Runs on every config event, then starts or stops the updates for the new flags. When the
     * module entry is missing or has another type, it falls back to a default ConfigDataCollector.
     */
    private val configListener = object : ZCManagerListener {
        override fun onReceiveZCEvent(zcConfig: ZCConfig, eventType: ZCEventType) {
            val config = (zcConfig.modules[DataCollectorManager.moduleId] as? ConfigDataCollector)
                ?: ConfigDataCollector()
            applyConfig(config)
            setActive(true)
        }
    }

    /**
     * generalConfig always comes from the global ZC config, not from the config passed in.
     */
    private fun applyConfig(config: ConfigDataCollector) {
        baseUrl = config.baseURL
        generalConfig = ZCManager.getZcConfig().general
        trackingConfig = config.endpoints.tracking
    }

    /**
     * The config is applied before setActive, so the enabled checks there see the new flags. The
     * last known location goes out at once instead of waiting for the first update.
     */
    fun startTracking(configDataCollector: ConfigDataCollector) {
        DefaultLogger.d("Collector",
            "tracking enabled:${configDataCollector.enabled}")
        applyConfig(configDataCollector)
        ZCManager.addListener(configListener)
        if (generalConfig.location.enabled) {
            val lastLocation = LocationCollector.getLastKnownLocation(AdSDK.getApplicationContext())
            if (lastLocation != null) {
                sendLocation(lastLocation) {}
            }
        }
        setActive(true)
    }

    companion object {

        private val trackingModelAdapter: of.h_2<TrackingEndpointModel> =
            of.v_2.a_2().c().c(TrackingEndpointModel::class.java)

        fun sendTrackingRequest(listenerID: String?,
                                limitAdTracking: Boolean,
                                location: Location,
                                maxPrecision: Int,
                                dataFormat: DataFormatEnum,
                                blockCallback: (Boolean, Map<String, String>, ByteArray) -> Unit) {
            // The body is built inside withContext. blockCallback runs after that block returns,
            // back on the launching scope's context.
            CoroutineScope(ls.f1_2.c()).launch {
                try {
                    withContext(ls.f1_2.b()) {
                        // Fallback chain: the first BuildConfig, then the second, then "UNKNOWN".
                        var clientVersion = Utils.getBuildVersionName(
                            "com.obleno.sdk.BuildConfig")
                        if (clientVersion == null) {
                            clientVersion = Utils.getBuildVersionName("com.ad.core.BuildConfig")
                        }
                        if (clientVersion == null) {
                            clientVersion = "UNKNOWN"
                        }

                        // One timestamp feeds both the HTTP headers and the body header, so the
                        // two always match.
                        val createdAtInMill = System.currentTimeMillis()
                        val gdprConsent = OblenoCoreManager.gdprConsent.rawValue
                        val ccpaConsent = OblenoCoreManager.ccpaConfig.stringValue()
                        val gppConsent = OblenoCoreManager.gppConsent ?: ""

                        // Header values must be strings, so Booleans and numbers are stringified.
                        // Missing IDs become "", except PlayerID, which becomes "UNKNOWN".
                        val headers = mapOf(
                            "ListenerID" to (listenerID ?: ""),
                            "LimitAdTracking" to limitAdTracking.toString(),
                            "PlayerID" to (OblenoCoreManager.playerId ?: "UNKNOWN"),
                            "InstallationID" to (ZCManager.getInstallationId() ?: ""),
                            "SchemaVersion" to 2.toString(),
                            "ClientVersion" to clientVersion,
                            "Timestamp" to createdAtInMill.toString(),
                            "GDPRConsentValue" to gdprConsent,
                            "CCPAConsentValue" to ccpaConsent,
                            "GPPConsentValue" to gppConsent,
                            "Content-Type" to "application/json"
                        )

                        val requestHeader = HeaderFieldsModel(
                            listenerID ?: "",
                            limitAdTracking,
                            OblenoCoreManager.playerId ?: "UNKNOWN",
                            ZCManager.getInstallationId() ?: "",
                            2,
                            clientVersion,
                            createdAtInMill,
                            PrivacyRegulationsModel(
                                gdprConsent,
                                ccpaConsent,
                                gppConsent),
                        )

                        val requestData = TrackingEndpointModel(
                            requestHeader,
                            LocationCollector.buildLocationModel(AdSDK.getApplicationContext(),
                                location,
                                maxPrecision)
                        )

                        // With PROTOBUF and a null protoStructure, the body is zero-length rather
                        // than an error.
                        val body = when(dataFormat) {
                            DataFormatEnum.JSON -> {
                                trackingModelAdapter.f(requestData).toByteArray()
                            }
                            DataFormatEnum.PROTOBUF -> {
                                requestData.protoStructure?.toByteArray() ?: "".toByteArray()
                            }
                        }
                        return@withContext Pair<Map<String, String>, ByteArray>(headers, body)
                    }.let {
                        blockCallback(true, it.first, it.second)
                    }
                } catch (e: Exception) {
                    blockCallback(false, emptyMap(), ByteArray(0))
                }
            }
        }
    }

    // ------------------------------------------------------------------------
    // ------------------ Location Management
    // ------------------------------------------------------------------------

    private val handler = Handler(Looper.getMainLooper())

    /**
     * Either coarse or fine permission is enough. When one is granted, updates are stopped before
     * starting so the listener is never registered twice.
     */
    private val retryTask = object : Runnable {
        override fun run() {
            val context = AdSDK.getApplicationContext()
            val hasPermission =
                context?.let {
                    PermissionUtils.checkCallingOrSelfPermission(
                        it,
                        Manifest.permission.ACCESS_COARSE_LOCATION
                    ) == PackageManager.PERMISSION_GRANTED ||
                        PermissionUtils.checkCallingOrSelfPermission(
                            it,
                            Manifest.permission.ACCESS_FINE_LOCATION
                        ) == PackageManager.PERMISSION_GRANTED
                } ?: false

            if (hasPermission) {
                stopLocationUpdates()
                startLocationUpdates()
            } else {
                // Reposts itself every 1000 ms until permission is granted or stopLocationUpdates
                // removes it.
                handler.postDelayed(this, 1000)
            }
        }
    }

    private val locationListener = object : LocationListener {

        override fun onLocationChanged(location: Location) {
            sendLocation(location) {}
        }

        override fun onStatusChanged(provider: String?, status: Int, extras: Bundle?) {}
        override fun onProviderEnabled(provider: String) {}
        override fun onProviderDisabled(provider: String) {}
    }

    fun stopTracking() {
        ZCManager.removeListener(configListener)
        setActive(false)
    }

    /**
     * Existing updates are always stopped first, so calling this with true again restarts updates
     * instead of stacking them. isActive drops back to false when either flag is off.
     */
    fun setActive(isActive: Boolean) {
        this.isActive = isActive
        stopLocationUpdates()
        if (isActive) {
            if (!generalConfig.location.enabled) {
                this.isActive = false
                return
            }
            if (!trackingConfig.enabled) {
                this.isActive = false
                return
            }
            startLocationUpdates()
        }
    }

    private fun startLocationUpdates(): Boolean {
        val context = AdSDK.getApplicationContext()
        val hasPermission = context?.let{
            PermissionUtils.checkCallingOrSelfPermission(
                context,
                Manifest.permission.ACCESS_COARSE_LOCATION
            ) == PackageManager.PERMISSION_GRANTED ||
                    PermissionUtils.checkCallingOrSelfPermission(
                        context,
                        Manifest.permission.ACCESS_FINE_LOCATION
                    ) == PackageManager.PERMISSION_GRANTED
        } ?: false

        if (hasPermission) {
            try {
                locationManager = context?.getSystemService(Context.LOCATION_SERVICE) as LocationManager
                val criteria = Criteria()
                criteria.powerRequirement = Criteria.POWER_LOW
                criteria.accuracy = Criteria.ACCURACY_COARSE
                criteria.isSpeedRequired = true
                criteria.isAltitudeRequired = true
                criteria.isBearingRequired = false
                criteria.isCostAllowed = false

                // minUploadInterval is multiplied by 1000 for the millisecond argument, so 30
                // becomes 30000 ms. The minimum distance is 1 metre.
                locationManager?.requestLocationUpdates(
                    (trackingConfig.minUploadInterval).times(1000).toLong(),
                    1f,
                    criteria,
                    locationListener,
                    Looper.getMainLooper())
                return true
            }
             catch (e: Exception) {
                // Ignored
            }
        }

        // No permission yet or the request failed: try again later
        handler.postDelayed(retryTask, 1000)
        return false
    }

    /**
     * Also cancels a pending retry, so stopping ends the permission polling as well.
     */
    private fun stopLocationUpdates() {
        handler.removeCallbacks(retryTask)

        try {
            locationManager?.removeUpdates(locationListener)
        } catch (e: Exception) {
            // Ignored
        }

        // Cleared so a later stop does not call removeUpdates on a stale manager.
        locationManager = null
    }

    // ------------------------------
    // ----- Data Sender
    // ------------------------------

    fun sendLocation(location: Location, completionBlock: (Boolean) -> Unit) {
        // The local copy lets the mutable property smart-cast, and a config change during this
        // call cannot null it.
        val baseUrl = baseUrl
        // A null baseUrl is logged as MALFORMED_URL and reported to the caller as false.
        if (baseUrl == null) {
            DataCollectorManager.analyticsLogError(
                SDKError.SDKErrorCode.MALFORMED_URL,
                "tracking")
        } else if (trackingConfig.enabled) {
            DataCollectorManager.analyticsLogStart("tracking")
            var finalUrl = baseUrl
            if (baseUrl.isNotEmpty() && finalUrl.last() != '/') {
                finalUrl += '/'
            }

            // completionBlock is called only from the request callback: false when the body could
            // not be built, else whether the endpoint took it. The early return keeps false from
            // being reported a second time.
            AdvertisementSettings.getAdvertisingSettings { listenerID, limitAdTracking ->
                sendTrackingRequest(
                    listenerID = listenerID,
                    limitAdTracking = limitAdTracking,
                    location = location,
                    maxPrecision = generalConfig.location.maxPrecisionDecimals,
                    dataFormat = trackingConfig.dataFormat
                ){
                    valid, headers, body ->
                    if (!valid) {
                        completionBlock(false)
                    } else {
                        CoroutineScope(Dispatchers.IO).launch {
                            val status = Utils.synchronousApiCallWithStatus(finalUrl + "tracking",
                                Utils.HttpMethodEnum.POST, headers, body, 3000, 0)
                            completionBlock(status in 200..299)
                        }
                    }
                }
            }
            return
        }
        // Reached when baseUrl is null or tracking is disabled.
        completionBlock(false)
    }
}
