/*
 * Maps consent-service template ids to the services the helper handles; find returns null for any
 * id not listed here.
 */
package de.dalvivan.android.usercentrics

enum class UsercentricResult(val templateId: String) {
    ABY_TRACKING("V1rvNgfS"),
    RA_TRACKING("JxT3C4GO0"),
    ACCENGAGE("93B80nQzj"),
    FIREBASE("uNl9XGnZC"),
    CRASHLYTICS("8K4QDDTlf");

    companion object {
        fun find(id: String): UsercentricResult? {
            return values().find { it.templateId == id }
        }
    }

    override fun toString(): String {
        return this.name
    }
}
