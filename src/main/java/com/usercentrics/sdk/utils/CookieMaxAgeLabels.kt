/*
 * Holds mutable text labels for each time unit, in singular and plural form, plus a label for
 * session cookies.
 */
package com.usercentrics.sdk.utils

data class CookieMaxAgeLabels(
    var year: String,
    var years: String,
    var month: String,
    var months: String,
    var day: String,
    var days: String,
    var hour: String,
    var hours: String,
    var minute: String,
    var minutes: String,
    var second: String,
    var seconds: String,
    var session: String
)
