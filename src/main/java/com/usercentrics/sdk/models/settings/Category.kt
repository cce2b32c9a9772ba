/*
 * Holds one settings category and its services as a serializable model; every property has a
 * default, so fields missing from the input decode to empty values.
 */
package com.usercentrics.sdk.models.settings

import kotlinx.serialization.Serializable

/**
 * All properties are var, so instances can be changed in place after decoding.
 */
@Serializable
data class Category(
        var description: String = "",
        var categoryDescription: String = "",
        var isEssential: Boolean = false,
        var isHidden: Boolean = false,
        var label: String = "",
        var services: List<Service> = listOf(),
        var slug: String = "") {

    // Uses the description as the category description as well
    constructor(description: String, isEssential: Boolean, isHidden: Boolean, label: String, services: List<Service>, slug: String) :
            this(description, description, isEssential, isHidden, label, services, slug)

}
