/*
 * Builds a header row with the logo at the left edge and, at the right, an optional language
 * dropdown followed by an optional close icon. Everything is built once, from the init block. The
 * logo comes from customLogo, or else from the settings logo URL. A user pick in the dropdown
 * passes the lowercased code to updateLanguage, and that call's error callback rolls the dropdown
 * back. previousLang, currentLang and untrackSelection carry the selection state between events.
 */
package com.usercentrics.sdk.containers

import android.content.Context
import android.graphics.drawable.GradientDrawable
import android.view.Gravity
import android.view.View
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.Spinner

import com.google.android.flexbox.AlignItems
import com.google.android.flexbox.FlexDirection
import com.google.android.flexbox.FlexboxLayout
import com.google.android.flexbox.JustifyContent
import com.usercentrics.sdk.ImageResBitmap
import com.usercentrics.sdk.ImageResDrawable
import com.usercentrics.sdk.ImageResUrl
import com.usercentrics.sdk.Theme
import com.usercentrics.sdk.UCImage
import com.usercentrics.sdk.components.LanguageSpinner
import com.usercentrics.sdk.helpers.DownloadImageTask
import com.usercentrics.sdk.main.R
import com.usercentrics.sdk.models.ccpa.CCPAUISettings
import com.usercentrics.sdk.models.settings.UISettingsInterface
import com.usercentrics.sdk.utils.getFloatPixels
import com.usercentrics.sdk.utils.getIcon
import com.usercentrics.sdk.utils.getIntPixels

import java.util.Locale

internal class LogoLanguageContainer(
    context: Context,
    settings: UISettingsInterface,
    val customLogo: UCImage?,
    var closeIconHandler: (() -> Unit)?,
    var updateLanguage: (lang: String, onError: () -> Unit) -> Unit
) : FlexboxLayout(context) {

    /**
     * While true, the next onItemSelected event is swallowed and the flag is cleared. It starts
     * true so that the event from the initial selection does not call updateLanguage.
     */
    internal var untrackSelection = true
    /**
     * These are adapter positions of the language before and after the last pick. They stay -1
     * when the dropdown is not shown, or when the selected language is not in the list, because
     * ArrayAdapter.getPosition returns -1 for a missing item.
     */
    internal var previousLang = -1
    internal var currentLang = -1

    lateinit var rightContainer: LinearLayout
    /**
     * CCPA settings take this flag from their second layer; other settings show the selector when
     * their flag is null.
     */
    private var shouldShowLanguage = settings.let {
        if (it is CCPAUISettings) it.secondLayer.isLanguageSelectorEnabled
        else it.language.isSelectorEnabled ?: true
    }
    private var logoUrl = settings.customization.logoUrl
    /**
     * The list and the selected code are uppercased with the same locale, so getPosition can match
     * them by equality.
     */
    private val languagesList = settings.language.available.map { it.uppercase(Locale.getDefault()) }
    private val selectedLanguage = settings.language.selected.uppercase(Locale.getDefault())

    /**
     * This block must stay below the property initializers, which Kotlin runs in declaration
     * order, so that initialize sees their values.
     */
    init {
        initialize()
    }

    private fun initialize() {
        val padding = getIntPixels(context, 16)
        layoutParams = LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT)
        flexDirection = FlexDirection.ROW
        justifyContent = JustifyContent.SPACE_BETWEEN
        alignItems = AlignItems.CENTER
        setPadding(padding, 0, padding, 0)

        // Right flex item - for language selector and close icon
        rightContainer = LinearLayout(context).apply {
            layoutParams = LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT)
            orientation = LinearLayout.HORIZONTAL
        }

        val imageHeight = getIntPixels(context, 32)

        val logoImageLayoutParams = LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, imageHeight).apply {
            gravity = Gravity.LEFT
        }

        val logoImageView = ImageView(context).apply {
            layoutParams = logoImageLayoutParams
            scaleType = ImageView.ScaleType.FIT_START
            adjustViewBounds = true
            // Caps the logo width to leave room for the right-hand controls.
            maxWidth = getLogoMaxWidth()
        }

        // set logo image
        setLogoImage(logoImageView)

        if (shouldShowLanguage) {
            val drawable = GradientDrawable().apply {
                shape = GradientDrawable.RECTANGLE
                cornerRadius = getFloatPixels(context, CORNER_RADIUS_SIZE)
                setColor(Theme.colorPalette.background)
                setStroke(getIntPixels(context, 1), Theme.fontColorPalette.tertiary)
            }
            // set language selector
            val adapter = ArrayAdapter(
                context,
                R.layout.spinner_text_view,
                languagesList
            )

            val position = adapter.getPosition(selectedLanguage)
            previousLang = position
            currentLang = position

            val spinner = LanguageSpinner(context, Spinner.MODE_DROPDOWN).apply {
                val minimalHeight = getIntPixels(context, ANDROID_MIN_SIZE)
                layoutParams = LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, minimalHeight)
                this.adapter = adapter
                background = drawable
                gravity = Gravity.CENTER
                setSelection(position)
            }

            untrackSelection = true
            spinner.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
                override fun onItemSelected(parent: AdapterView<*>, view: View, position: Int, id: Long) {
                    // Skip the selection event caused by setting the selection programmatically
                    if (untrackSelection) {
                        untrackSelection = false
                        return
                    }
                    val lang = adapter?.getItem(position)
                    if (lang.isNullOrBlank()) return

                    previousLang = currentLang
                    currentLang = position
                    // The error callback restores the previous position and re-arms
                    // untrackSelection, so the programmatic setSelection does not call
                    // updateLanguage again. Example: from 0 the user picks 2, giving
                    // previousLang=0 and currentLang=2; on error, currentLang returns to 0 and the
                    // dropdown shows 0.
                    updateLanguage(lang.lowercase(Locale.getDefault())) {
                        untrackSelection = true
                        this@LogoLanguageContainer.currentLang = this@LogoLanguageContainer.previousLang
                        spinner.setSelection(this@LogoLanguageContainer.previousLang)
                    }
                }

                override fun onNothingSelected(parent: AdapterView<*>) {
                    // do nothing
                }
            }

            rightContainer.addView(spinner)
        }
        // Added after the spinner, the icon sits to its right. closeIconHandler is read only here,
        // so assigning it later adds no icon.
        closeIconHandler?.let { addCloseIcon(it) }
        // With SPACE_BETWEEN, the logo and rightContainer are pushed to opposite edges.
        addView(logoImageView)
        addView(rightContainer)
    }

    private fun setLogoImage(logo: ImageView) {
        var imageUrl: String? = null
        // A non-null customLogo wins even when its image matches no branch, in which case nothing
        // is loaded.
        if (customLogo != null) {
            when (val image = customLogo.image) {
                is ImageResDrawable -> logo.setImageResource(image.drawableResId)
                is ImageResBitmap -> logo.setImageBitmap(image.bitmap)
                is ImageResUrl -> imageUrl = image.imageUrl
                else -> {
                    // do nothing
                }
            }
        } else {
            imageUrl = logoUrl
        }
        imageUrl?.let {
            if (it.isNotBlank()) {
                DownloadImageTask(logo).execute(it)
            }
        }
    }

    private fun addCloseIcon(backToFirstLayer: () -> Unit) {
        val padding = getIntPixels(context, 4)
        val bitmap = getIcon(context, getIntPixels(context, 24), "cross")
        // The view from getIcon must carry LinearLayout.LayoutParams, or this cast throws.
        val layoutParams = bitmap.layoutParams as LinearLayout.LayoutParams
        layoutParams.setMargins(getIntPixels(context, 8), 0, 0, 0)
        bitmap.layoutParams = layoutParams
        bitmap.setOnClickListener {
            backToFirstLayer.invoke()
        }
        bitmap.setPadding(padding, padding, padding, padding)
        rightContainer.addView(bitmap)
    }

    private fun getLogoMaxWidth(): Int {
        val screenWidth = context.resources.displayMetrics.widthPixels
        val padding = getIntPixels(context, 16)
        val leftMargin = getIntPixels(context, 8)
        // Example: with a 1080 px screen and getIntPixels giving 42 for 16 and 21 for 8, (1080 -
        // 84) / 2 - 21 = 477 px.
        return (screenWidth - 2 * padding) / 2 - leftMargin
    }
}
