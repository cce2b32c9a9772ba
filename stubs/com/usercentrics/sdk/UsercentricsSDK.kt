// Stand-in for the Usercentrics version 2 consent SDK's instance (com.usercentrics.sdk.UsercentricsSDK) and the
// data it returns. Decisions live in the SharedPreferences file "usercentrics_consents": one boolean per service
// template id and one per TCF vendor ("vendor_<id>"); a service without a stored decision counts as refused.
package com.usercentrics.sdk

import android.content.Context
import org.json.JSONArray
import org.json.JSONObject
import java.util.UUID

class UsercentricsSDK internal constructor(internal val context: Context, private val options: UsercentricsOptions) {

    private val prefs = context.getSharedPreferences("usercentrics_consents", Context.MODE_PRIVATE)

    val cmpData = UsercentricsCMPData(UsercentricsSettingsData.services)

    val consents: List<UsercentricsServiceConsent>
        get() = cmpData.services.map { UsercentricsServiceConsent(it.templateId!!, prefs.getBoolean(it.templateId, false)) }

    fun shouldCollectConsent(): Boolean = cmpData.services.any { !prefs.contains(it.templateId) }

    fun getTCFData(callback: (TCFData) -> Unit) {
        callback(TCFData(UsercentricsSettingsData.vendors.map { (id, name) ->
            val key = "vendor_$id"
            TCFVendor(id, name, if (prefs.contains(key)) prefs.getBoolean(key, false) else null)
        }))
    }

    fun acceptAll(): List<UsercentricsServiceConsent> = saveDecisions(true)

    fun denyAll(): List<UsercentricsServiceConsent> = saveDecisions(false)

    private fun saveDecisions(status: Boolean): List<UsercentricsServiceConsent> {
        val editor = prefs.edit()
        cmpData.services.forEach { editor.putBoolean(it.templateId, status) }
        UsercentricsSettingsData.vendors.forEach { editor.putBoolean("vendor_${it.first}", status) }
        editor.apply()
        return consents
    }

    /** The session as JSON, for web pages that take over the app's consent. */
    fun getUserSessionData(): String {
        var controllerId = prefs.getString("controller_id", null)
        if (controllerId == null) {
            controllerId = UUID.randomUUID().toString()
            prefs.edit().putString("controller_id", controllerId).apply()
        }
        val services = JSONArray()
        consents.forEach { services.put(JSONObject().put("templateId", it.templateId).put("status", it.status)) }
        return JSONObject()
            .put("settingsId", options.settingsId)
            .put("controllerId", controllerId)
            .put("consents", services)
            .toString()
    }
}

class UsercentricsCMPData(val services: List<UsercentricsService>)

class UsercentricsService(val templateId: String?, val name: String)

class UsercentricsServiceConsent(val templateId: String, val status: Boolean)

class TCFData(val vendors: List<TCFVendor>)

class TCFVendor(val id: Int, val name: String, val consent: Boolean?)
