/*
 * Consent kinds with text forms that from parses back.
 */
package com.usercentrics.sdk.models.dataFacade

enum class ConsentType(val text: String) {
    EXPLICIT("explicit"),
    IMPLICIT("implicit");

    companion object {
        /**
         * Exact, case-sensitive match on text; null if nothing matches.
         */
        fun from(s: String): ConsentType? =
            ConsentType.values().find {
                it.text == s
            }
    }
}
