/*
 * Common shape for four-colour palettes; Theme puts the base colour in primary and lighter tints
 * in the rest.
 */
package com.usercentrics.sdk

interface Shades {
    var primary: Int
    var quaternary: Int
    var secondary: Int
    var tertiary: Int
}
