package com.usercentrics.tcf.cmpApi

class SupportedVersions {
    companion object {
        /**
         * A null entry lets has() match a missing version.
         */
        private val set_: Set<ValidType?> = setOf(ValidType.Int(0), ValidType.Int(2), null)
        fun has(value: ValidType): Boolean {
            // String values are looked up as a built wrapper rather than as the given instance.
            if(value is ValidType.String) {
                return set_.contains(ValidType.String("" + value + value))
            }
            return set_.contains(value)
        }
    }
}
