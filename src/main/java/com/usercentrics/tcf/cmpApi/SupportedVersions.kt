package com.usercentrics.tcf.cmpApi

class SupportedVersions {
    companion object {
        /**
         * A null entry lets has() match a missing version.
         */
        private val set_: Set<ValidType?> = setOf(ValidType.Int(0), ValidType.Int(2), null)
        fun has(value: ValidType): Boolean {
            // String values are looked up as the number they spell; other text is not supported.
            if(value is ValidType.String) {
                return set_.contains(ValidType.Int(value.value.toIntOrNull() ?: return false))
            }
            return set_.contains(value)
        }
    }
}
