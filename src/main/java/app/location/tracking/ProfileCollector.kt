/*
 * Builds a device profile and sends it to the data collector's profile endpoint. start copies the
 * base URL and profile endpoint settings from a ConfigDataCollector and registers a ZC listener
 * that overwrites them on every ZC event; stop unregisters the listener and resets both.
 * collectProfile checks those settings and reads the advertising ID and tracking-limit flag. It
 * passes them to constructHeadersAndBody, which builds header strings and a JSON or protobuf body
 * off the main thread. The result goes to a ProfileBlockCallback along with the slash-terminated
 * base URL and the caller's completion block.
 */
package app.location.tracking

import android.os.Build
import com.ad.core.AdSDK
import com.ad.core.AdvertisementSettings
import com.obleno.common.SDKError
import com.obleno.common.Utils
import com.obleno.common.log.DefaultLogger
import com.obleno.core.OblenoCoreManager
import com.obleno.core.zc.ZCEventType
import com.obleno.core.zc.ZCManager
import com.obleno.core.zc.ZCManagerListener
import com.obleno.core.zc.model.ZCConfig
import com.obleno.datacollector.DataCollectorManager
import com.obleno.datacollector.config.ConfigDataCollector
import com.obleno.datacollector.config.ConfigProfile
import com.obleno.datacollector.config.DataFormatEnum
import com.obleno.datacollector.internal.model.HeaderFieldsModel
import com.obleno.datacollector.internal.model.PrivacyRegulationsModel
import com.obleno.datacollector.internal.model.ProfileEndpointModel
import com.squareup.moshi.Moshi
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class ProfileCollector {
    /**
     * Null until start or a ZC event supplies it; collectProfile treats null as a malformed URL.
     */
    private var baseUrl: String? = null
    /**
     * Replaced wholesale by start and ZC events and reset to a default instance by stop; its
     * enabled flag gates collectProfile and its dataFormat picks the body encoding.
     */
    var profile: ConfigProfile = ConfigProfile()
    /**
     * Kept as one instance so stop removes the same listener that start added.
     */
    private val zcListener = ZcListener()

    /**
     * Shared by start and the ZC listener; both fields are overwritten, so the latest config wins.
     */
    private fun updateFromConfig(collector: ConfigDataCollector) {
        DefaultLogger.d("Collector", "profile enabled:" + collector.enabled.toString())
        baseUrl = collector.baseURL
        profile = collector.endpoints.profile
    }

    fun stop() {
        ZCManager.removeListener(zcListener)
        baseUrl = null
        profile = ConfigProfile()
    }

    /**
     * The config is applied before registering, so the fields are set even if no ZC event ever
     * arrives.
     */
    fun start(configDataCollector: ConfigDataCollector) {
        updateFromConfig(configDataCollector)
        ZCManager.addListener(zcListener)
    }

    /**
     * The outcome is discarded because the completion block does nothing.
     */
    fun collect() {
        collectProfile {}
    }

    fun collectProfile(completionBlock: ((Boolean) -> Unit)) {
        // The fields are read into locals so the null and enabled checks each act on a single
        // read.
        val configBaseURL = baseUrl
        val endpoint = profile
        // Both early exits call the completion block with false; only a missing URL is also logged
        // as an error.
        if (configBaseURL == null) {
            DataCollectorManager.analyticsLogError(SDKError.SDKErrorCode.MALFORMED_URL, "profile")
            completionBlock(false)
            return
        } else if (!endpoint.enabled) {
            completionBlock(false)
            return
        }
        DataCollectorManager.analyticsLogStart("profile")

        // make sure the base URL ends with a slash
        var baseApiURL = configBaseURL
        // The emptiness check keeps last() from throwing on an empty string; for example "base"
        // becomes "base/", "base/" is left alone, and an empty URL stays empty.
        if (baseApiURL.isNotEmpty() && baseApiURL.last() != '/') {
            baseApiURL += "/"
        }

        // Headers and body are built only once the advertising settings callback supplies the ID,
        // which may be null, and the tracking-limit flag.
        AdvertisementSettings.getAdvertisingSettings { adsID, isTrackingLimited ->
            constructHeadersAndBody(adsID, isTrackingLimited, profile.dataFormat, ProfileBlockCallback(baseApiURL, this, completionBlock))
        }
    }

    private inner class ZcListener : ZCManagerListener {
        override fun onReceiveZCEvent(zcConfig: ZCConfig, eventType: ZCEventType) {
            // If the event's module map has no entry for this module ID, or the entry is not a
            // ConfigDataCollector, a default ConfigDataCollector is applied, so the fields are
            // replaced on every event.
            val config =
                zcConfig.modules[DataCollectorManager.getModuleId()] as? ConfigDataCollector
                    ?: ConfigDataCollector()
            updateFromConfig(config)
        }
    }

    companion object {
        /**
         * Built once and shared by every call.
         */
        private val profileModelJsonAdapter = Moshi.Builder().build().adapter(ProfileEndpointModel::class.java)

        fun constructHeadersAndBody(
            listenerID: String?, limitAdTracking: Boolean, dataFormat: DataFormatEnum,
            blockCallback: (Boolean, Map<String, String>, ByteArray) -> Unit
        ) {
            // Each call starts its own scope, so the work is not tied to start or stop; the
            // callback runs on the IO dispatcher after the Default block returns.
            CoroutineScope(Dispatchers.IO).launch {
                try {
                    val result = withContext(Dispatchers.Default) {

                        // Tries the first BuildConfig class, then the second, and falls back to
                        // UNKNOWN.
                        val clientVersion = Utils.getBuildVersionName("com.obleno.sdk.BuildConfig")
                            ?: Utils.getBuildVersionName("com.ad.core.BuildConfig")
                            ?: "UNKNOWN"
                        // One timestamp serves both the header map and the model, so they carry
                        // the same value.
                        val timestamp = System.currentTimeMillis()

                        val gdprConsentValue = OblenoCoreManager.getGdprConsent().rawValue
                        val ccpaConsentValue = OblenoCoreManager.getCcpaConfig().stringValue()
                        val appGPPString = OblenoCoreManager.getGppConsent() ?: ""
                        // Formatted as versionName:versionCode, for example 3.1:42; null when no
                        // application context is available.
                        val appPackageName = AdSDK.getApplicationContext()?.let {
                            "${Utils.getPackageVersionName(it)}:${Utils.getPackageVersionCode(it)}"
                        }

                        // String forms of the values also placed in HeaderFieldsModel below;
                        // missing IDs become empty strings, except PlayerID, which becomes
                        // UNKNOWN.
                        val httpHeaderParams: MutableMap<String, String> = mutableMapOf(
                            "ListenerID" to (listenerID ?: ""),
                            "LimitAdTracking" to (limitAdTracking.toString()),
                            "PlayerID" to (OblenoCoreManager.getPlayerId() ?: "UNKNOWN"),
                            "InstallationID" to (ZCManager.getInstallationId() ?: ""),
                            "SchemaVersion" to "2",
                            "ClientVersion" to clientVersion,
                            "Timestamp" to (timestamp.toString()),
                            "GDPRConsentValue" to gdprConsentValue,
                            "CCPAConsentValue" to ccpaConsentValue,
                            "GPPConsentValue" to appGPPString,
                            "Content-Type" to "application/json",
                        )

                        // Typed counterpart of the header map: schemaVersion is the Int 2 here and
                        // the string "2" there, and the consent values sit in a nested
                        // PrivacyRegulationsModel.
                        val headerFieldsModel = HeaderFieldsModel(
                            listenerId = listenerID ?: "",
                            limitAdTracking = limitAdTracking,
                            playerId = OblenoCoreManager.getPlayerId() ?: "UNKNOWN",
                            installationId = ZCManager.getInstallationId() ?: "",
                            schemaVersion = 2,
                            clientVersion = clientVersion,
                            timestamp = timestamp,
                            PrivacyRegulationsModel(
                                gdprConsentValue = gdprConsentValue,
                                ccpaConsentValue = ccpaConsentValue,
                                gppConsentValue = appGPPString,
                            )
                        )

                        // Arguments are positional, so their order must match
                        // ProfileEndpointModel's constructor; each DeviceInfo call receives the
                        // possibly null application context.
                        val profileEndpointModel = ProfileEndpointModel(
                            headerFieldsModel,
                            AdSDK.getApplicationContext()?.packageName,
                            appPackageName,
                            null,
                            DeviceInfo.locale(AdSDK.getApplicationContext()),
                            DeviceInfo.timeZone(AdSDK.getApplicationContext()),
                            DeviceInfo.networkOperatorName(AdSDK.getApplicationContext()),
                            DeviceInfo.networkCountryIso(AdSDK.getApplicationContext()),
                            DeviceInfo.simOperatorName(AdSDK.getApplicationContext()),
                            DeviceInfo.simCountryIso(AdSDK.getApplicationContext()),
                            DeviceInfo.screenDensity(AdSDK.getApplicationContext()),
                            Build.DEVICE,
                            DeviceInfo.installerPackageName(AdSDK.getApplicationContext()),
                            DeviceInfo.screenWidth(AdSDK.getApplicationContext()),
                            Build.MODEL,
                            Build.MANUFACTURER,
                            Build.BOARD,
                            Build.BRAND,
                            Build.PRODUCT,
                            Build.VERSION.RELEASE,
                            DeviceInfo.deviceType(AdSDK.getApplicationContext()),
                            null,
                        )

                        // JSON is the Moshi output encoded as UTF-8; a null protobuf structure
                        // yields a zero-length body, which still counts as success.
                        val body = when (dataFormat) {
                            DataFormatEnum.JSON -> profileModelJsonAdapter.toJson(profileEndpointModel).toByteArray()
                            DataFormatEnum.PROTOBUF -> profileEndpointModel.getProtoStructure()?.toByteArray() ?: "".toByteArray()
                        }

                        httpHeaderParams to body
                    }
                    // On success, the header map and body computed in the Default block are handed
                    // over.
                    blockCallback(true, result.first, result.second)
                } catch (e: Exception) {
                    // Any exception thrown while building is reported as failure, with no headers
                    // and an empty body.
                    blockCallback(false, emptyMap(), byteArrayOf())
                }
            }
        }
    }
}
