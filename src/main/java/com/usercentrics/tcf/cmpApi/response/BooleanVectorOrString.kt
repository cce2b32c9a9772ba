/*
 * Wraps a value that is either a plain string or a string-keyed boolean map.
 */
package com.usercentrics.tcf.cmpApi.response

sealed class BooleanVectorOrString {
    class String(val value: kotlin.String) : BooleanVectorOrString()
    class MapStringBool(val value: Map<kotlin.String, Boolean>) : BooleanVectorOrString()
}
