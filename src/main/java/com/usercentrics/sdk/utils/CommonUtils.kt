/*
 * Collects helpers that build shared parts of the consent screens: URL normalising, icon views,
 * the list of header links and the pair of top action buttons. Button and link choices come from
 * the settings models. The button helper wires each click to the callbacks the caller passes in,
 * so no state is kept between calls.
 */
package com.usercentrics.sdk.utils

import android.content.Context
import android.graphics.Color
import android.graphics.ColorMatrix
import android.graphics.ColorMatrixColorFilter
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import com.usercentrics.sdk.Theme
import com.usercentrics.sdk.components.createButton
import com.usercentrics.sdk.getGeneratedImages
import com.usercentrics.sdk.models.gdpr.Buttons
import com.usercentrics.sdk.models.settings.Links
import com.usercentrics.sdk.models.tcf.TCFButtons

fun getValidUrl(url: String): String {
    return if (url.startsWith("http://") || url.startsWith("https://"))
        url
    else
        "http://$url"
}

fun getIcon(context: Context, iconSize: Int, iconName: String): ImageView {
    val iconColor = Theme.getFontColorPalette().secondary

    // Sets both the layout size and the minimum size to iconSize so the square icon keeps its
    // size; the drawable is looked up by name through getGeneratedImages.
    val image = ImageView(context).apply {
        layoutParams = LinearLayout.LayoutParams(iconSize, iconSize)
        minimumWidth = iconSize
        minimumHeight = iconSize
        setImageResource(getGeneratedImages(iconName).getDrawableResId())
    }
    val matrix = ColorMatrix()
    matrix.set(
        floatArrayOf(
            1f, 0f, 0f, 0f, Color.red(iconColor).toFloat(),
            0f, 1f, 0f, 0f, Color.green(iconColor).toFloat(),
            0f, 0f, 1f, 0f, Color.blue(iconColor).toFloat(),
            0f, 0f, 0f, 1f, 0f
        )
    )
    matrix.setSaturation(1f)
    image.colorFilter = ColorMatrixColorFilter(matrix)

    return image

}

fun getHeaderLinks(linksData: Links, showCookie: Boolean = false): List<Pair<String, String?>> {
    val links = mutableListOf<Pair<String, String?>>()
    val privacy = linksData.privacyPolicy.label to linksData.privacyPolicy.url
    val cookie = linksData.cookiePolicy.label to linksData.cookiePolicy.url
    val imprint = linksData.imprint.label to linksData.imprint.url
    // Links are only shown when either the privacy policy or the imprint is usable
    if (!(privacy.first.isNotBlank() && !privacy.second.isNullOrBlank()) &&
        (imprint.first.isBlank() || imprint.second.isNullOrBlank())) {
        return links.toList()
    }

    // Once the check passes, privacy and imprint are both added even if one has a blank label or
    // URL. For example, a usable privacy link with a blank imprint label still yields both pairs.
    links.add(privacy)

    // The cookie link sits between the other two, and only when the caller asks for it and it has
    // both a label and a URL.
    if (showCookie && cookie.first.isNotBlank() && !cookie.second.isNullOrBlank()) {
        links.add(cookie)
    }

    links.add(imprint)

    return links.toList()
}

fun getTopButtons(context: Context, isTCF: Boolean, buttons: Buttons? = null, tcfButtons: TCFButtons? = null,
                  acceptAllServices: () -> Unit, denyAllServices: () -> Unit, updateServicesLabel: String? = null,
                  updateServices: () -> Unit, dismissView: () -> Unit): List<Button> {

    // Every flag and label is read from buttons when isTCF is false and from tcfButtons when it is
    // true, so only the selected object needs to be supplied.
    val showDenyAll = if (!isTCF) buttons?.denyAll?.isEnabled else tcfButtons?.denyAll?.isEnabled
    val acceptAllLabel = if (!isTCF) buttons?.acceptAll?.label else tcfButtons?.acceptAll?.label
    val denyAllLabel = if (!isTCF) buttons?.denyAll?.label else tcfButtons?.denyAll?.label

    // A non-blank updateServicesLabel overrides the save label from the settings.
    val updateLabel = if (updateServicesLabel.isNullOrBlank()) {
        if (!isTCF) buttons?.save?.label else tcfButtons?.save?.label
    } else {
        updateServicesLabel
    }

    // The accept-all label must be present: the !! throws if the selected buttons object or its
    // label is null.
    val acceptAllButton = createButton(context, acceptAllLabel!!, Theme.getColorPalette().background, Theme.getColorPalette().primary).apply {
        contentDescription = "acceptAllButton"

        setOnClickListener {
            acceptAllServices()
            dismissView()
        }
    }

    // With deny-all enabled, the second button denies and dismisses. Otherwise it becomes a save
    // button that calls updateServices and leaves the view open. A null enabled flag throws here.
    val denyAllButton = if (showDenyAll!!) {
        createButton(context, denyAllLabel!!, Theme.getFontColorPalette().primary, Theme.getFontColorPalette().quaternary).apply {
            contentDescription = "denyAllButton"

            setOnClickListener {
                denyAllServices()
                dismissView()
            }
        }
    } else {
        createButton(context, updateLabel!!, Theme.getFontColorPalette().primary, Theme.getFontColorPalette().quaternary).apply {
            contentDescription = "saveChangesButton"

            setOnClickListener {
                updateServices()
            }
        }
    }

    // Accept-all is always first in the returned list, followed by the deny-all or save button.
    return listOf(acceptAllButton, denyAllButton)
}
