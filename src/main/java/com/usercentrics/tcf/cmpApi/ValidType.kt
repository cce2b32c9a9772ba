/*
 * Lets a value be held either as text or as a whole number.
 */
package com.usercentrics.tcf.cmpApi

sealed class ValidType {
	data class String(val value: kotlin.String) : ValidType()
	data class Int(val value: kotlin.Int) : ValidType()
}
