/*
 * Holds fixed, module-internal error messages for SDK misuse. They cover calls made before
 * initialization, null or invalid Android contexts, a missing predefinedUI option, and wrong
 * argument types or a missing UI layer for consent decisions.
 */
package com.usercentrics.sdk.models.common

internal const val NOT_INITIALIZED_ERROR = "The UsercentricsSDK *must* be initialized before calling any method"
internal const val NULL_APP_CONTEXT_ANDROID_ERROR = "The provided application context *must* not be null"
internal const val NULL_VIEW_CONTEXT_ANDROID_ERROR = "The provided view context *must* not be null and valid to inflate the view"

internal const val NOT_PREDEFINED_UI_ERROR = "To use the Usercentrics Predefined UI you *must* pass the predefinedUI Option"
/**
 * The message requires two conditions together: predefinedUI passed as false and TCF settings
 * enabled.
 */
internal const val SET_CMP_ID_ERROR = "To set the CMP ID you *must* pass the predefinedUI Option as false and have the TCF settings enabled"
internal const val MUST_BE_USER_DECISION = "Passed argument *decisions* must be of type UserDecision"
internal const val MUST_BE_TCF_USER_DECISIONS = "Passed argument *decisions* must be of type TCFUserDecisions"
internal const val REQUIRES_FROM_LAYER = "A TCF_DECISION_UI_LAYER *must* be passed as an argument in order to execute this method"
