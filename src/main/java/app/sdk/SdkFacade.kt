/*
 * Sets up the ad SDK once per process and tears it down. It registers modules, then resolves a
 * player id and an installation id, taking each from the config when it is non-empty and otherwise
 * from manifest meta-data. It finishes setup on an IO coroutine: that logs a lifecycle event,
 * applies session and user agent settings from ZCManager.zcConfig, and passes the installation id
 * to ZCManager. The callback from that call starts enabled modules and applies OMSDK settings. The
 * initialized flag guards against repeat calls, and uninitialize reverses the setup. The remaining
 * public functions pass settings straight to the managers.
 */
package app.sdk

import android.content.Context
import android.content.pm.PackageManager
import com.ad.core.AdSDK
import com.ad.core.AdvertisementSettings
import com.ad.core.adBaseManager.AdBaseManager
import com.ad.core.companion.AdCompanionOptions
import com.ad.core.module.ModuleLifecycleConfig
import com.ad.core.module.ModuleLifecycleManager
import com.ad.core.utils.phone.Session
import com.obleno.common.CommonContext
import com.obleno.common.analytics.AnalyticsCollector
import com.obleno.common.analytics.AnalyticsEvent
import com.obleno.core.OblenoCoreManager
import com.obleno.core.privacy.CCPAConfig
import com.obleno.core.privacy.GDPRConsent
import com.obleno.core.zc.ZCManager
import com.obleno.datacollector.DataCollectorManager
import com.obleno.interactivead.InteractivityListener
import com.obleno.interactivead.InteractivityManager
import com.obleno.mercury.plugin.MercuryAnalyticsPlugin
import com.obleno.omsdk.plugin.OmidPartner
import com.obleno.omsdk.plugin.OmsdkPlugin
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking

object SdkFacade {
    /**
     * Set before any setup work, reset to false when an id cannot be resolved or in uninitialize.
     * This is what lets a failed initialize be called again.
     */
    private var initialized: Boolean = false
    /**
     * Written only inside the background coroutine, so it can still be null after initialize
     * returns. uninitialize reads it to tag its event.
     */
    private var installationId: String? = null

    /**
     * Read once, when SdkFacade is first accessed.
     */
    val hostAppVersion: String = OmidPartner.hostAppVersion

    /**
     * Throws when playerId or installationId is null or empty in both the config and the manifest
     * meta-data.
     */
    @Throws(Exception::class)
    fun initialize(context: Context, config: SdkConfig?) {
        // A second call returns at once, even if the first call's coroutine has not run yet.
        if (initialized) {
            return
        }
        initialized = true

        AdSDK.initialize(context)

        // Modules are only registered here. They are started later by initializeEnabledModules in
        // the ZC callback.
        ModuleLifecycleManager.addModule(InteractivityManager)
        ModuleLifecycleManager.addModule(DataCollectorManager)
        ModuleLifecycleManager.addModule(OmsdkPlugin)
        ModuleLifecycleManager.addModule(MercuryAnalyticsPlugin)

        // playerId
        val playerId = config?.playerId.takeIf { !it.isNullOrEmpty() }
            ?: context.packageManager
                .getApplicationInfo(context.packageName, PackageManager.GET_META_DATA)
                .metaData.getString("com.obleno.core.playerId").also {
                    // Reached only when the config playerId is null or empty. For example, a
                    // config playerId of "" with meta-data "abc" yields "abc". A null meta-data
                    // value resets the flag, logs an error event and throws.
                    if (it == null)
                    {
                        initialized = false
                        reportMissingPlayerId()
                        throw Exception("playerId is null. You should set it in your manifest or pass it using OblenoSDK initialize method. Template for manifest: <meta-data android:name=\"com.obleno.core.playerId\" android:value=\"YOUR_PLAYER_ID\" />. The playerId should be obtained from an Obleno Engineer or PIM.")
                    }
                    // By this point the value is non-null, so this catches an empty manifest value
                    // such as android:value="".
                    if (it?.isEmpty() == true)
                    {
                        initialized = false
                        reportMissingPlayerId()
                        throw Exception("playerId is empty. You should set its value in your manifest or using OblenoSDK initialize method. Template for manifest: <meta-data android:name=\"com.obleno.core.playerId\" android:value=\"YOUR_PLAYER_ID\" />. The playerId should be obtained from an Obleno Enginner or PIM.")
                    } }
        OblenoCoreManager.initialize(playerId)

        // The callback only prints the cached advertising id and ignores its other two arguments.
        AdvertisementSettings.start { adId, _, _ ->
            println("cached advertising id: " + adId)
        }

        // initialize does not wait for this block, so installationId can still be null right after
        // it returns. resolveInstallationId runs before the block, so its exceptions reach
        // initialize's caller.
        val resolvedInstallationId = resolveInstallationId(context, config)
        // The Job is not kept, so neither initialize nor uninitialize waits for this work or
        // cancels it.
        CoroutineScope(Dispatchers.IO).launch {
            installationId = resolvedInstallationId

            // The event is logged only when an installation id is set and AdSDK.analytics is
            // non-null.
            installationId?.let {
                val analyticsEvent = AnalyticsEvent(
                    "sdk-initialize",
                    "LIFECYCLE",
                    AnalyticsCollector.Level.INFO,
                    mapOf("installationId" to (it))
                )
                AdSDK.analytics?.log(analyticsEvent)
            }

            // Session lifetime
            ZCManager.zcConfig.general.sessionIdLifetime?.let {
                // The lifetime is passed as a Double; a value of 30 becomes 30.0.
                Session.updateSessionRefreshInterval(it.toDouble())
            }

            // UserAgent
            var userAgent: String? = null
            // With application name "MyApp" and version "2.0", the user agent is "MyApp/2.0". Any
            // other type leaves it null.
            if (ZCManager.zcConfig.general.userAgentType == "webWithAppInfo") {
                userAgent = AdSDK.applicationName + "/" + AdSDK.applicationVersion
            }
            CommonContext.setUserAgentType(ZCManager.zcConfig.general.userAgentType, userAgent)

            // The callback runs on both success and failure, so modules start and OMSDK is set up
            // either way.
            ZCManager.setInstallationId(installationId) { success ->
                if (!success) {
                    // nothing is reported when the ZC call fails
                    installationId
                }

                ModuleLifecycleManager.initializeEnabledModules(ModuleRegistry.modules)

                val omsdkModuleConfig = ZCManager.zcConfig.modules["omsdk"]
                // If the "omsdk" entry is missing or is not a ModuleLifecycleConfig, the plugin's
                // default configuration decides whether OMSDK is enabled.
                val moduleLifecycleConfig : ModuleLifecycleConfig = (omsdkModuleConfig as? ModuleLifecycleConfig) ?: OmsdkPlugin.defaultConfiguration()
                // API frameworks and the partner string are set only when the resolved OMSDK
                // config is enabled.
                if (moduleLifecycleConfig.enabled) {
                    OblenoCoreManager.setApiFrameworks("7,501")
                    // A host app version of "1.2" gives "Obleno/1.2".
                    OblenoCoreManager.setOmidPartner("Obleno/" + OmidPartner.hostAppVersion);
                }

                // On success the session lifetime and user agent steps run again, using zcConfig
                // as it reads after the call.
                if (success) {
                    // Session lifetime
                    ZCManager.zcConfig.general.sessionIdLifetime?.let {
                        Session.updateSessionRefreshInterval(it.toDouble())
                    }

                    // UserAgent
                    userAgent = if (ZCManager.zcConfig.general.userAgentType == "webWithAppInfo") {
                        AdSDK.applicationName + "/" + AdSDK.applicationVersion
                    } else {
                        null
                    }
                    CommonContext.setUserAgentType(ZCManager.zcConfig.general.userAgentType, userAgent)
                }
            }

        }

        // blocks until an empty coroutine completes
        runBlocking {
        }

    }

    /**
     * Follows the same rules as playerId: a non-empty config value is used first, then manifest
     * meta-data. A null or empty meta-data value resets initialized, logs an error event and
     * throws. For example, a null config with meta-data "xyz" returns "xyz".
     */
    private fun resolveInstallationId(context: Context, config: SdkConfig?): String? {
        return config?.installationId.takeIf { !it.isNullOrEmpty() } ?:
            // <meta-data android:name="com.obleno.core.installationId" android:value="${installationId}" />
            context.packageManager
                .getApplicationInfo(context.packageName, PackageManager.GET_META_DATA)
                .metaData.getString("com.obleno.core.installationId").also {
                    if (it == null)
                    {
                        initialized = false
                        reportMissingInstallationId()
                        throw Exception("installationId is null. You should set it in your manifest or pass it using OblenoSDK initialize method. Template for manifest: <meta-data android:name=\"com.obleno.core.installationId\" android:value=\"YOUR_INSTALLATION_ID\" />. The installationId should be obtained from an Obleno Engineer or PIM.")
                    }
                    if (it?.isEmpty() == true)
                    {
                        initialized = false
                        reportMissingInstallationId()
                        throw Exception("installationId is empty. You should set its value in your manifest or pass it using OblenoSDK initialize method. Template for manifest: <meta-data android:name=\"com.obleno.core.installationId\" android:value=\"YOUR_INSTALLATION_ID\" />. The installationId should be obtained from an Obleno Engineer or PIM.")
                    }

                }
    }

    /**
     * Forwards the listener for this ad manager without checking initialized.
     */
    fun setInteractivityListener(adManager: AdBaseManager, listener: InteractivityListener) {
        InteractivityManager.setInteractivityListener(adManager, listener)
    }

    /**
     * Passed straight to AdSDK, whether or not the SDK is initialized.
     */
    fun setAdCompanionOptions(adCompanionOptions: AdCompanionOptions) {
        AdSDK.setAdCompanionOptions(adCompanionOptions)
    }

    /**
     * Stored on OblenoCoreManager, so it can be set before or after initialize.
     */
    fun setGdprConsent(value: GDPRConsent) {
        OblenoCoreManager.gdprConsent = value
    }

    /**
     * Stored on OblenoCoreManager, in the same way as the GDPR consent.
     */
    fun setCcpaConfig(value: CCPAConfig) {
        OblenoCoreManager.ccpaConfig = value
    }

    /**
     * Logs an INTEGRATION error event with no properties. Nothing is logged when AdSDK.analytics
     * is null.
     */
    private fun reportMissingInstallationId() {
        val analyticsEvent = AnalyticsEvent("missing-installationId", "INTEGRATION", AnalyticsCollector.Level.ERROR, mutableMapOf(
        ))
        // Log the event
        AdSDK.analytics?.log(analyticsEvent)
    }

    /**
     * Works like reportMissingInstallationId, under the event name "missing-playerId".
     */
    private fun reportMissingPlayerId() {
        val analyticsEvent = AnalyticsEvent("missing-playerId", "INTEGRATION", AnalyticsCollector.Level.ERROR, mutableMapOf(
        ))
        // Log the event
        AdSDK.analytics?.log(analyticsEvent)
    }

    /**
     * Does nothing unless initialized. Teardown runs in this order: modules, ZCManager, core
     * manager, the lifecycle event, and AdSDK.cleanup last.
     */
    fun uninitialize() {
        if (!initialized) {
            return
        }
        initialized = false
        ModuleLifecycleManager.uninitialize()
        ZCManager.cleanup();
        OblenoCoreManager.cleanup()

        // No event is logged if the initialize coroutine has not yet stored an installation id.
        installationId?.let {
            val analyticsEvent = AnalyticsEvent(
                "sdk-uninitialize",
                "LIFECYCLE",
                AnalyticsCollector.Level.INFO,
                mapOf("installationId" to (it))
            )
            AdSDK.analytics?.log(analyticsEvent)
        }


        // Runs after the event has been logged through AdSDK.analytics.
        AdSDK.cleanup()
    }

}
