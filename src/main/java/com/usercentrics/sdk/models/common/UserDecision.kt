package com.usercentrics.sdk.models.common

/**
 * Records one service's consent choice; serviceId is fixed, while status can change after
 * creation.
 */
data class UserDecision(val serviceId: String, var status: Boolean)
