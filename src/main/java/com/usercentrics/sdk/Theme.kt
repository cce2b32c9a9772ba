/*
 * Keeps the SDK's global styling in one singleton: colour and text palettes, regular and bold
 * typefaces, and four text sizes. initialize sets the font family, then the size, then the
 * colours. Each colour palette is one base colour plus three tints lightened towards white, and
 * callers read the fields directly.
 */
package com.usercentrics.sdk

import android.graphics.Color
import android.graphics.Typeface
import com.usercentrics.sdk.models.settings.UISettingsInterface
import java.io.File

internal object Theme {
    /**
     * These are assigned only in generateColors, so reading either one before initialize throws
     * UninitializedPropertyAccessException.
     */
    internal lateinit var colorPalette: ColorPalette
    internal lateinit var fontColorPalette: FontColorPalette
    private val defaultPrimaryColor = Color.parseColor("#0045A5")
    private val fontColor = Color.parseColor("#303030")
    internal var fontRegular: Typeface = Typeface.DEFAULT
    internal var fontBold: Typeface = Typeface.DEFAULT_BOLD
    internal var titleSize = 16F
    internal var bodySize = 14F
    internal var smallSize = 12F
    internal var tinySize = 10F

    fun initialize(uiSettings: UISettingsInterface, customFont: FontFamilyMap?) {
        setThemeFontFamily(uiSettings.customization.font.family, customFont)
        setThemeFontSize(uiSettings.customization.font.size)
        generateColors(uiSettings.customization.color.primary)
    }

    private fun generateColors(color: String) {
        // A blank colour uses defaultPrimaryColor; otherwise a # is prefixed when it is absent, so
        // "0045A5" and "#0045A5" parse alike, and Color.parseColor throws on text it cannot read.
        val shades = if (color.isNotBlank()) {
            generateColorPalette(
                Color.parseColor(if (!color.contains("#")) "#$color" else color)
            )
        } else generateColorPalette(defaultPrimaryColor)
        colorPalette = ColorPalette(
            primary = shades.primary,
            secondary = shades.secondary,
            tertiary = shades.tertiary,
            quaternary = shades.quaternary
        )
        val fontShades = generateColorPalette(fontColor)
        fontColorPalette = FontColorPalette(
            primary = fontShades.primary,
            secondary = fontShades.secondary,
            tertiary = fontShades.tertiary,
            quaternary = fontShades.quaternary
        )
    }

    /**
     * Color.rgb makes the result opaque. Example: a channel of 100 at lightness 0.84 gives 155 *
     * 0.84 + 100 = 230.2, rounded to 230.
     */
    private fun calcLightness(color: Int, lightness: Float): Int {
        val red = Color.red(color)
        val green = Color.green(color)
        val blue = Color.blue(color)
        // (255 - c) * x + c -> moves the channel towards white by the given factor
        // Rint discards the fractional component unless it's exactly half way between--in which case, it rounds towards the even neighbour
        var lightRed = Math.rint((((255 - red) * lightness) + red).toDouble()).toFloat()
        var lightGreen = Math.rint((((255 - green) * lightness) + green).toDouble()).toFloat()
        var lightBlue = Math.rint((((255 - blue) * lightness) + blue).toDouble()).toFloat()

        // A resulting grey of 251 is replaced by a flat 245 grey
        if (lightRed == 251F && lightGreen == 251F && lightBlue == 251F) {
            lightRed = 245F; lightGreen = 245F; lightBlue = 245F
        }

        return Color.rgb(lightRed.toInt(), lightGreen.toInt(), lightBlue.toInt())
    }

    /**
     * primary keeps the input colour; the other three move each channel 20%, 84% and 98% of the
     * way to 255.
     */
    private fun generateColorPalette(primaryColor: Int): Shades {
        val lightness1 = calcLightness(primaryColor, 0.2F)
        val lightness2 = calcLightness(primaryColor, 0.84F)
        val lightness3 = calcLightness(primaryColor, 0.98F)
        return ColorPalette(
            primary = primaryColor,
            secondary = lightness1,
            tertiary = lightness2,
            quaternary = lightness3
        )
    }


    /**
     * Uses the first listed name that matches a file in /system/fonts. The "Regular" and "Bold"
     * entries of customFont are used only if no name matches, and if neither applies, the current
     * typefaces stay.
     */
    @Suppress("UNCHECKED_CAST")
    private fun setThemeFontFamily(fontNames: String, customFont: FontFamilyMap?) {
        val fontFiles = fontNames.split(",")
        val fontListMap = mutableMapOf<String, Int>()
        val systemFontList = File("/system/fonts").listFiles() as Array<File>

        // Spaces are removed, so "Open Sans, Arial" gives "OpenSans" and "Arial", which are
        // compared against file names without .ttf or .otf.
        val trimmedFontFiles = fontFiles.map { it.replace(" ", "") }

        // When two files share a base name, the later index wins.
        systemFontList.forEachIndexed { index, file ->
            val fontName = file.name
            fontListMap[fontName.replace(".ttf", "").replace(".otf", "")] = index
        }

        for (font in trimmedFontFiles) {
            if (fontListMap.keys.contains(font) ||
                fontListMap.keys.contains("${font}-Regular") ||
                fontListMap.keys.contains("${font}-Bold")
            ) {

                // An exact match sets fontRegular, a -Regular file then overrides it, and bold
                // changes only when a -Bold file exists. The return skips any later names and the
                // customFont fallback.
                val fontIndex = fontListMap[font]
                val fontRegularIndex = fontListMap["${font}-Regular"]
                val fontBoldIndex = fontListMap["${font}-Bold"]

                if (fontIndex != null) {
                    fontRegular = Typeface.createFromFile(systemFontList[fontIndex])
                }

                if (fontRegularIndex != null) {
                    fontRegular = Typeface.createFromFile(systemFontList[fontRegularIndex])
                }

                if (fontBoldIndex != null) {
                    fontBold = Typeface.createFromFile(systemFontList[fontBoldIndex])
                }
                return
            }
        }

        if (customFont != null) {
            // A missing key or a non-Typeface value makes the cast throw.
            fontRegular = customFont["Regular"] as Typeface; fontBold = customFont["Bold"] as Typeface
        }

    }

    private fun setThemeFontSize(customSize: Float) {
        // customSize is the body size: 14 gives title 16, small 12 and tiny 10, the same as the
        // starting values.
        titleSize = customSize + 2F
        bodySize = customSize
        smallSize = customSize - 2F
        tinySize = customSize - 4F
    }
}

const val CONTAINER_PADDING = 16
const val TINY_MARGIN = 5
