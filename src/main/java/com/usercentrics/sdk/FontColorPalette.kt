/*
 * Four mutable text colour shades that Theme derives from one font colour.
 */
package com.usercentrics.sdk

data class FontColorPalette(
    override var primary: Int,
    override var secondary: Int,
    override var tertiary: Int,
    override var quaternary: Int
) : Shades
