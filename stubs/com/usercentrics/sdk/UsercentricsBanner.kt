// Stand-in for the Usercentrics version 2 consent SDK's banner (com.usercentrics.sdk.UsercentricsBanner,
// BannerSettings, UsercentricsLayout, UsercentricsImage): a plain android.app.AlertDialog listing the services,
// whose "Accept all" and "Deny all" buttons store the decisions and call the callback with them.
package com.usercentrics.sdk

import android.app.AlertDialog
import android.content.Context
import android.graphics.drawable.Drawable

class UsercentricsBanner(private val context: Context, private val settings: BannerSettings? = null) {

    fun showFirstLayer(layout: UsercentricsLayout, callback: (UsercentricsConsentUserResponse?) -> Unit) {
        val sdk = Usercentrics.getInstance()
        val builder = AlertDialog.Builder(context)
            .setTitle("Privacy settings")
            .setMessage("We use these services:\n" + sdk.cmpData.services.joinToString("\n") { it.name })
            .setCancelable(false)
            .setPositiveButton("Accept all") { _, _ ->
                callback(UsercentricsConsentUserResponse(sdk.acceptAll()))
            }
            .setNegativeButton("Deny all") { _, _ ->
                callback(UsercentricsConsentUserResponse(sdk.denyAll()))
            }
        (settings?.customIcon as? UsercentricsImage.ImageDrawable)?.let { builder.setIcon(it.image) }
        builder.show()
    }
}

class BannerSettings(val customIcon: UsercentricsImage? = null)

sealed class UsercentricsLayout {
    object Full : UsercentricsLayout()
}

sealed class UsercentricsImage {
    class ImageDrawable(val image: Drawable) : UsercentricsImage()
}

class UsercentricsConsentUserResponse(val consents: List<UsercentricsServiceConsent>)
