/*
 * Stateless function object that maps a Category to its label and fits wherever a (Category) ->
 * String is expected.
 */
package com.usercentrics.sdk

import com.usercentrics.sdk.models.settings.Category

/**
 * Used in [Usercentrics.getCategories]
 */
internal object CategoryLabelMapper: (Category) -> String {
    override operator fun invoke(it: Category): String {
        return it.label
    }
}
