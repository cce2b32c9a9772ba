/*
 * Groups optional custom regular and bold typefaces and a logo image, each defaulting to null.
 */
package com.usercentrics.sdk.models.common

import android.graphics.Typeface
import com.usercentrics.sdk.UCImage

data class CustomAssets(
    val customFontRegular: Typeface? = null,
    val customFontBold: Typeface? = null,
    val customLogo: UCImage? = null
)
