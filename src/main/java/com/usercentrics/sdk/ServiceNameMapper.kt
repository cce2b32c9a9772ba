/*
 * Stateless function object that returns a Service's name and fits wherever a (Service) -> String
 * is expected.
 */
package com.usercentrics.sdk

import com.usercentrics.sdk.models.settings.Service

/**
 * Used in [Usercentrics.getServices]
 */
internal object ServiceNameMapper: (Service) -> String {
    override operator fun invoke(it: Service): String {
        return it.name
    }
}
