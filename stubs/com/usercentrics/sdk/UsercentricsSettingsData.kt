// Stand-in data for the Usercentrics version 2 consent SDK: the settings its server would serve, in one place.
// One service per template id that de.dalvivan.android.usercentrics.UsercentricResult names, the push service first
// (the app reads its stored result when the tracking services' results arrive), and the two IAB TCF vendors the app
// reads (Obleno, GVL id 507, and Adex, id 44).
package com.usercentrics.sdk

internal object UsercentricsSettingsData {

    val services = listOf(
        UsercentricsService("93B80nQzj", "Accengage push"),
        UsercentricsService("V1rvNgfS", "Station tracking (ABY)"),
        UsercentricsService("JxT3C4GO0", "Station tracking (RA)"),
        UsercentricsService("uNl9XGnZC", "Firebase Analytics"),
        UsercentricsService("8K4QDDTlf", "Firebase Crashlytics")
    )

    val vendors = listOf(
        507 to "Obleno",
        44 to "Adex"
    )
}
