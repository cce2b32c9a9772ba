/*
 * Wraps the Usercentrics consent SDK in an app-wide singleton that shows the consent banner and
 * copies the user's decisions into UserSettings flags. Both initUserCentrics and a closed banner
 * lead to handleServiceResults. That method reads TCF vendor consents in an asynchronous callback
 * and per-service consents directly, sending each known service template to handleReadableResult.
 * The two "accepted all" fields are reset at the start of each pass. Each half of the pass then
 * sets its own field and calls updateAcceptedAllStatus to write the combined value.
 */
package de.dalvivan.android.usercentrics

import android.content.Context
import android.content.DialogInterface
import android.preference.PreferenceManager

import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat

import com.usercentrics.sdk.BannerSettings
import com.usercentrics.sdk.Usercentrics
import com.usercentrics.sdk.UsercentricsBanner
import com.usercentrics.sdk.UsercentricsImage
import com.usercentrics.sdk.UsercentricsLayout
import com.usercentrics.sdk.UsercentricsOptions

import de.dalvivan.android.Application
import de.dalvivan.android.R
import de.dalvivan.android.dagger.DaggerSingleton
import de.dalvivan.android.hybrid.AdexHandler
import de.dalvivan.android.hybrid.HybridEntryPoint
import de.dalvivan.android.hybrid.events.RequestHybridOpenEvent
import de.dalvivan.android.settings.user.UserSettings
import de.dalvivan.android.utils.ConstantsApplication
import de.dalvivan.android.utils.EventBusImpl
import de.dalvivan.android.utils.ExceptionUtils
import de.dalvivan.android.utils.Timber
import de.dalvivan.android.wdw.sdk.WdwControls
import de.dalvivan.android.wdw.sdk.WdwSdkStatusMonitor

import javax.inject.Inject

/**
 * The constructor is private, so the only instance comes from get(), which passes the application
 * context.
 */
class UserCentricsHelper private constructor(val context: Context) {

    @Inject
    lateinit var wdwControls: WdwControls
    @Inject
    lateinit var wdwMonitor: WdwSdkStatusMonitor

    /**
     * Set true only when every TCF vendor in the latest TCF data has consent == true; reset to
     * false at the start of each handleServiceResults pass.
     */
    private var hasAcceptedAllIABVendors = false
    /**
     * Set true only when every entry in the SDK's consents list has status true; reset together
     * with hasAcceptedAllIABVendors.
     */
    private var hasAcceptedAllConsents = false
    /**
     * Set by openCMPDialogFromPush and cleared after the first ABY_TRACKING or RA_TRACKING result
     * invokes it, so it fires at most once per push.
     */
    private var resultCallbackForPush : UsercentricsResultCallback? = null

    init {
        // Injection runs first so that wdwControls and wdwMonitor are set before any consent
        // result can reach handleReadableResult.
        DaggerSingleton.get(context).wdwComponent.inject(this)
        Usercentrics.initialize(context, UsercentricsOptions(UsercentricsUtils.getSettingsId(context)))
    }

    fun initUserCentrics() {
        // If no consent needs collecting, the stored decisions are applied at once. Either way, a
        // sticky event carries shouldCollectConsent, so subscribers that register later still
        // receive it. On failure the error is only logged and no event is posted.
        Usercentrics.isReady({ status ->
            Timber.d("usercentrics init successful")
            if (!status.shouldCollectConsent) {
                handleServiceResults()
            }
            EventBusImpl.postSticky(UsercentricsEvent.onInitComplete(status.shouldCollectConsent))
        }, { error ->
            ExceptionUtils.logAndSend("Usercentrics init failed - error: $error")
        })
    }


    private fun getCustomIcon(): UsercentricsImage.ImageDrawable? {
        // Returns null when the drawable cannot be loaded, so BannerSettings then gets a null
        // customIcon.
        val customIcon = ContextCompat.getDrawable(context, R.drawable.ic_logo)
        return customIcon?.let { UsercentricsImage.ImageDrawable(it) }
    }

    private fun updateAcceptedAllStatus() {
        // Example: every vendor accepted but one service consent false gives false. Because both
        // halves of a pass call this method, whichever finishes last decides the stored value.
        val accepted = hasAcceptedAllIABVendors && hasAcceptedAllConsents
        Timber.d(false, "hasAccepted %s", accepted)
        UserSettings.getInstance().setHasAcceptedAllUSercentricVendors(context, accepted)
    }

    private fun showCMP(context: Context) {
        Usercentrics.isReady({
            val settings = BannerSettings(customIcon = getCustomIcon())
            val banner = UsercentricsBanner(context, settings)
            // The banner response is ignored. Instead, all consents are re-read from the SDK after
            // the first layer closes.
            banner.showFirstLayer(UsercentricsLayout.Full, { response ->
                handleServiceResults()
            })
        }, {
            ExceptionUtils.logAndSend("Usercentrics not ready, unable to show CMP - error: $it")
        })
    }

    private fun handleReadableResult(context: Context, result: UsercentricResult, status: Boolean) {
        when (result) {
            UsercentricResult.FIREBASE -> UserSettings.getInstance().setUserCentricsFirebaseEnabled(context, status)
            UsercentricResult.CRASHLYTICS -> UserSettings.getInstance().setUserCentricsCrashlyticsEnabled(context, status)
            // ABY_TRACKING and RA_TRACKING each set two settings to the same status. When consent
            // is denied and the monitored SDK is running, it is asked to stop.
            UsercentricResult.ABY_TRACKING -> {
                UserSettings.getInstance().setUserCentricsAbyBoschWDWEnabled(context, status)
                UserSettings.getInstance().setUserCentricsAbyQuantyooEnabled(context, status)
                if (wdwMonitor.isRunning() && !status) {
                    wdwControls.onStopRequested(true)
                }
                resultCallbackForPush?.onServiceResults()
                resultCallbackForPush = null
            }
            UsercentricResult.RA_TRACKING -> {
                UserSettings.getInstance().setUserCentricsRaQuantyooEnabled(context, status)
                UserSettings.getInstance().setUserCentricsRaBoschWDWEnabled(context, status)
                if (wdwMonitor.isRunning() && !status) {
                    wdwControls.onStopRequested(true)
                }
                resultCallbackForPush?.onServiceResults()
                resultCallbackForPush = null
            }
            UsercentricResult.ACCENGAGE -> {
                // Accengage is enabled only if its own consent and the tracking consent for the
                // current flavour (RA when isRock, else ABY) are both granted. Example: status
                // true but no RA consent entry gives raConsent null, so the setting is false.
                if (ConstantsApplication.isRock()) {
                    val raConsent = Usercentrics.getInstance().consents.firstOrNull { it.templateId == UsercentricResult.RA_TRACKING.templateId }?.status
                    if (raConsent != null && raConsent && status) {
                        UserSettings.getInstance().setUserCentricsRaAccengageEnabled(context, true)
                    } else {
                        UserSettings.getInstance().setUserCentricsRaAccengageEnabled(context, false)
                    }
                } else {
                    val abyConsent = Usercentrics.getInstance().consents.firstOrNull { it.templateId == UsercentricResult.ABY_TRACKING.templateId }?.status
                    if (abyConsent != null && abyConsent && status) {
                        UserSettings.getInstance().setUserCentricsAbyAccengageEnabled(context, true)
                    } else {
                        UserSettings.getInstance().setUserCentricsAbyAccengageEnabled(context, false)
                    }
                }
            }
        }
    }


    internal fun handleServiceResults() {
        //Handle data from all services and set user settings accordingly
        hasAcceptedAllIABVendors = false
        hasAcceptedAllConsents = false

        val services = Usercentrics.getInstance().cmpData.services
        val consents = Usercentrics.getInstance().consents


        // The callback may run after the services loop below. Vendor settings change only when the
        // vendor exists and its consent is non-null.
        Usercentrics.getInstance().getTCFData { tcfData ->
            tcfData.vendors.firstOrNull { it.id == OBLENO_GVL_ID }?.consent?.let { oblenoConsent ->
                UserSettings.getInstance().setUserCentricsOblenoEnabled(context, oblenoConsent)
            }
            tcfData.vendors.firstOrNull { it.id == OBLENO_ADX_ID }?.consent?.let { oblenoAdxConsent ->
                UserSettings.getInstance().setUserCentricsAdexEnabled(context, oblenoAdxConsent)
                // The Adex id is fetched asynchronously and stored when it arrives. When consent
                // is denied, the stored id is cleared to null.
                if (oblenoAdxConsent) {
                    AdexHandler.getAdexId(context) { adexId ->
                        UserSettings.getInstance().setUserAdexId(context, adexId)
                    }
                } else {
                    UserSettings.getInstance().setUserAdexId(context, null)
                }
            }
            // A vendor with null consent counts as not accepted. An empty vendor list gives true.
            hasAcceptedAllIABVendors = tcfData.vendors.all { it.consent == true }
            updateAcceptedAllStatus()
        }

        services.forEach { service ->
            val id = service.templateId
            if (id != null) {
                // Services with no templateId, or with an id that UsercentricResult does not list,
                // are skipped.
                val resultEnum = UsercentricResult.find(id)
                // A service with no matching consent entry is treated as denied.
                val serviceConsent = consents.firstOrNull { it.templateId == id }?.status ?: false
                if (resultEnum != null) {
                    android.util.Log.d("#_#", "result found: $resultEnum - consent: $serviceConsent")
                    handleReadableResult(context, resultEnum, serviceConsent)
                }
            }
        }
        // Track if all consents have been accepted
        hasAcceptedAllConsents = consents.all { it.status }
        updateAcceptedAllStatus()
    }

    /**
     * Only builds the dialog; the caller must show it. Positive opens the WDW privacy hybrid page,
     * neutral just dismisses it, and negative reopens the consent banner.
     */
    fun showWDWConsentMissingDialog(context: Context): AlertDialog {
        val alertDialog = AlertDialog.Builder(context)
        alertDialog.setTitle(R.string.settings_usercentrics_wdw_consent_title)
        alertDialog.setMessage(R.string.settings_usercentrics_wdw_consent_message)
        alertDialog.setPositiveButton(R.string.settings_usercentrics_wdw_consent_positive, DialogInterface.OnClickListener { dialogInterface, i ->
            EventBusImpl.post(RequestHybridOpenEvent(HybridEntryPoint.WDW_PRIVACY))
        })
        alertDialog.setNeutralButton(R.string.settings_usercentrics_wdw_consent_neutral, DialogInterface.OnClickListener { dialogInterface, i ->
            //do nothing
        })
        alertDialog.setNegativeButton(R.string.settings_usercentrics_wdw_consent_negative, DialogInterface.OnClickListener { dialogInterface, i ->
            openCMPDialog(context)
        })
        return alertDialog.create()
    }

    fun openCMPDialogFromPush(context: Context, callback:UsercentricsResultCallback) {
        // A second call before a result arrives replaces the earlier callback, and the earlier one
        // is never invoked.
        resultCallbackForPush = callback
        openCMPDialog(context)
    }

    fun openCMPDialog(context: Context) {
        showCMP(context)
    }

    fun getTCString(): String? {
        // Reads the IAB TCF standard key from the application's default preferences, not from
        // this.context. Returns null when no TC string has been stored.
        val defaultSharedPrefs = PreferenceManager.getDefaultSharedPreferences(Application.instance.getApplicationContext());
        val tcString = defaultSharedPrefs.getString("IABTCF_TCString", null)
        Timber.d(false, "tc string is - %s", tcString)
        return tcString
    }

    companion object {
        /**
         * Lazily created by get() with double-checked locking. Creating it also initializes the
         * Usercentrics SDK.
         */
        private var instance: UserCentricsHelper? = null

        /**
         * Matched against tcfData.vendors ids to drive the Obleno setting.
         */
        private const val OBLENO_GVL_ID = 507

        /**
         * Matched against tcfData.vendors ids to drive the Adex setting and the stored Adex id.
         */
        private const val OBLENO_ADX_ID = 44

        @JvmStatic
        fun get(): UserCentricsHelper {
            if (instance == null) {
                synchronized(this) {
                    if (instance == null) {
                        instance = UserCentricsHelper(Application.instance.getApplicationContext())
                    }
                }
            }
            return instance!!
        }
 }

}
