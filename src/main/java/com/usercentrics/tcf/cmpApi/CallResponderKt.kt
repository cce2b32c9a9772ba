/*
 * Declares the shared API_KEY string constant for the command API package.
 */
package com.usercentrics.tcf.cmpApi

const val API_KEY = "__tcfapi"
