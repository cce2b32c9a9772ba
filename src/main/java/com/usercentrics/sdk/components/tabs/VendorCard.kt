/*
 * Builds one expandable TCF vendor card: the vendor's data is turned into up to seven titled
 * sections, then handed to a TCFCard together with two toggles and a content builder. The init
 * block fills vendorSections first, and createContent later reads them to lay out a vertical list
 * of text rows, a link, and an optional disclosure entry. Toggle changes are forwarded to
 * onVendorToggleHandler with the vendor id. Section content is stored untyped, and its type string
 * decides how it is cast and drawn.
 */
package com.usercentrics.sdk.components.tabs

import android.content.Context
import android.os.Build
import android.webkit.URLUtil
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity

import com.usercentrics.sdk.Theme
import com.usercentrics.sdk.components.Divider
import com.usercentrics.sdk.components.Link
import com.usercentrics.sdk.components.TCFCard
import com.usercentrics.sdk.components.TCFCardData
import com.usercentrics.sdk.components.TCFToggle
import com.usercentrics.sdk.components.UCCookiesDialog
import com.usercentrics.sdk.containers.HeaderContainer
import com.usercentrics.sdk.containers.tcf.onVendorToggleHandler
import com.usercentrics.sdk.models.tcf.TCFUISettings
import com.usercentrics.sdk.services.tcf.interfaces.IdAndName
import com.usercentrics.sdk.services.tcf.interfaces.TCFData
import com.usercentrics.sdk.services.tcf.interfaces.TCFVendor
import com.usercentrics.sdk.utils.CookieMaxAgeLabels
import com.usercentrics.sdk.utils.getIntPixels
import com.usercentrics.sdk.utils.convertCookieMaxAge

import unnamed.VendorProps

/**
 * Needs toggleLabels to hold at least two entries, and needs context to be an AppCompatActivity if
 * the disclosure entry is tapped.
 */
class VendorCard(
  private val context: Context,
  parent: LinearLayout,
  private val uiSettings: TCFUISettings,
  tcfData: TCFData,
  toggleLabels: List<String>,
  private val vendorProps: VendorProps,
  headerContainer: HeaderContainer
) {
  /**
   * Seven fixed slots keep the display order: purposes, legitimate interest, special purposes,
   * features, special features, privacy link, storage info. A slot left null is skipped when
   * drawing.
   */
  var vendorSections = mutableListOf<VendorSection?>(null, null, null, null, null, null, null)
  var card: TCFCard

  init {
    // Runs before TCFCard is built, so the sections are ready even if the content lambda is called
    // during construction.
    createVendorSections()
    card = TCFCard(
      context, TCFCardData(parent, vendorProps.vendor.name, "vendor-${vendorProps.vendor.id}"),
      TCFToggle(toggleLabels[0], vendorProps.checked, vendorProps.vendor.showConsentToggle),
      TCFToggle(toggleLabels[1], vendorProps.legitimateInterestChecked, vendorProps.vendor.showLegitimateInterestConsentToggle),
      { createContent() },
      { accepted, legitimateInterestAccepted ->
        onVendorToggleHandler(tcfData, vendorProps.vendor.id, accepted, legitimateInterestAccepted)
      }, headerContainer
    )
  }

  private fun getListItems(list: List<IdAndName>): List<String> {
    // Prefixes each name with a bullet, so a purpose named "Storage" becomes "• Storage".
    return list.map { "\u2022 ${it.name}" }
  }

  private fun createVendorSections() {
    vendorProps.vendor.also { vendor ->
      if (vendor.purposes.isNotEmpty()) {
        vendorSections[0] = VendorSection(
          "list", uiSettings.labels.vendor.purposes,
          getListItems(vendor.purposes), "purposes"
        )
      }
      if (vendor.legitimateInterestPurposes.isNotEmpty()) {
        vendorSections[1] = VendorSection(
          "list", uiSettings.labels.vendor.legitimateInterest,
          getListItems(vendor.legitimateInterestPurposes), "legitimatePurposes"
        )
      }
      if (vendor.specialPurposes.isNotEmpty()) {
        vendorSections[2] = VendorSection(
          "list", uiSettings.labels.vendor.specialPurposes,
          getListItems(vendor.specialPurposes), "specialPurposes"
        )
      }
      if (vendor.features.isNotEmpty()) {
        vendorSections[3] = VendorSection(
          "list", uiSettings.labels.vendor.features,
          getListItems(vendor.features), "features"
        )
      }
      if (vendor.specialFeatures.isNotEmpty()) {
        vendorSections[4] = VendorSection(
          "list", uiSettings.labels.vendor.specialFeatures,
          getListItems(vendor.specialFeatures), "specialFeatures"
        )
      }
      // Blank or whitespace-only URLs produce no link section.
      if (vendor.policyUrl.isNotBlank()) {
        vendorSections[5] = VendorSection(
          "link", uiSettings.labels.vendor.privacyPolicy, vendor.policyUrl, "privacyLink"
        )
      }
      // Always set, so slot 6 is never null and the last drawn section is always storage info.
      vendorSections[6] = VendorSection(
        "list", uiSettings.labels.cookieInformation.title, getStorageInfo(vendor), "storageInfo"
      )
    }
  }

  private fun getStorageInfo(vendor: TCFVendor): List<String> {
    val translations = CookieMaxAgeLabels(
      uiSettings.labels.cookieInformation.year,
      uiSettings.labels.cookieInformation.years,
      uiSettings.labels.cookieInformation.month,
      uiSettings.labels.cookieInformation.months,
      uiSettings.labels.cookieInformation.day,
      uiSettings.labels.cookieInformation.days,
      uiSettings.labels.cookieInformation.hour,
      uiSettings.labels.cookieInformation.hours,
      uiSettings.labels.cookieInformation.minute,
      uiSettings.labels.cookieInformation.minutes,
      uiSettings.labels.cookieInformation.second,
      uiSettings.labels.cookieInformation.seconds,
      uiSettings.labels.cookieInformation.session
    )
    // The maximum-age text comes from convertCookieMaxAge, using the localized unit labels built
    // above.
    val maximumAge = convertCookieMaxAge(vendor.cookieMaxAgeSeconds, translations)
    val nonCookieStorage =
      if (vendor.usesNonCookieAccess) uiSettings.labels.cookieInformation.yes
      else uiSettings.labels.cookieInformation.no
    return listOf(
      "\u2022 ${uiSettings.labels.cookieInformation.maximumAge}: $maximumAge",
      "\u2022 ${uiSettings.labels.cookieInformation.nonCookieStorage}: $nonCookieStorage"
    )
  }

  /**
   * Section content is Any, so each cast depends on the type string. A "list" whose content is not
   * a List throws ClassCastException, as does a "link" whose content is not a String.
   */
  @Suppress("UNCHECKED_CAST")
  private fun createContent(): LinearLayout {
    // Used for every side of each section, and around the disclosure entry.
    val padding = getIntPixels(context, 12)

    val url = vendorProps.vendor.deviceStorageDisclosureUrl
    // The disclosure entry is shown only for a non-null, non-blank, valid URL. On devices below
    // Lollipop, https URLs are also excluded.
    val hasDetailedDisclosureLink = (
      url != null &&
        url.isNotBlank() &&
        URLUtil.isValidUrl(url) &&
        // Check if `https` is supported if running on Android < 5.0
        !(Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP && url.startsWith("https"))
      )
    return LinearLayout(context).apply {
      layoutParams = LinearLayout.LayoutParams(
        LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT
      )
      orientation = LinearLayout.VERTICAL

      addView(Divider(context, 0))

      vendorSections.forEachIndexed { index, vendorSection ->
        vendorSection?.also {
          val container = LinearLayout(context)
          val containerParams = LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.MATCH_PARENT,
            LinearLayout.LayoutParams.WRAP_CONTENT
          )
          container.apply {
            orientation = LinearLayout.VERTICAL
            layoutParams = containerParams
            // Only the final slot gets bottom padding, and only when no disclosure entry follows.
            // Slot 6 is always filled, so with no link the storage section ends with the full
            // padding. Every other section gets 0 bottom padding and relies on the next one's top
            // padding.
            setPadding(padding, padding, padding, if (index == vendorSections.lastIndex && !hasDetailedDisclosureLink) padding else 0)
          }

          val titleView = TextView(this@VendorCard.context)
          titleView.setTextColor(Theme.fontColorPalette.secondary)
          titleView.textSize = Theme.smallSize
          titleView.typeface = Theme.fontRegular
          titleView.text = vendorSection.title
          container.addView(titleView)

          val itemLayoutParams = LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.MATCH_PARENT,
            LinearLayout.LayoutParams.WRAP_CONTENT
          )
          // Puts a small top gap between each row and the element above it.
          itemLayoutParams.setMargins(
            0,
            getIntPixels(context, 4),
            0,
            0
          )

          // An unrecognised type leaves the container with only its title.
          when (vendorSection.type) {
            "list" -> {
              (vendorSection.content as List<String>).forEach {
                val item = TextView(this@VendorCard.context)
                item.setTextColor(Theme.fontColorPalette.primary)
                item.layoutParams = itemLayoutParams
                item.text = it
                item.typeface = Theme.fontRegular
                item.textSize = Theme.bodySize
                container.addView(item)
              }
            }
            "link" -> {
              container.addView(
                Link(
                  context,
                  vendorSection.content as String,
                  vendorSection.content as String,
                  false,
                  getIntPixels(context, 4)
                ).container
              )
            }
          }
          this.addView(container)
        }
      }

      if (hasDetailedDisclosureLink) {
        addView(TextView(context).apply {
          text = uiSettings.labels.cookieInformation.titleDetailed
          typeface = Theme.fontRegular
          textSize = Theme.bodySize
          setTextColor(Theme.colorPalette.primary)
          setPadding(padding, padding, padding, padding)
          setOnClickListener {
            // The url!! cannot fail here, because hasDetailedDisclosureLink already required url
            // to be non-null.
            UCCookiesDialog(
              this@VendorCard.context,
              url!!,
              uiSettings
            ).show(
              (this@VendorCard.context as AppCompatActivity).supportFragmentManager,
              UCCookiesDialog::class.simpleName
            )
          }
        })
      }
    }
  }
}
