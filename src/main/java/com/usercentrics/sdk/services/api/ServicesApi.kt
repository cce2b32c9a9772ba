/*
 * Fetches service templates for one language in a single GET request, asking for every service in
 * the list at once through a templates query parameter. The response is decoded as
 * ApiAggregatorTemplates, and only its templates list is passed to onSuccess. Every failure is
 * reported with the same UCError message, whatever the throwable says.
 */
package com.usercentrics.sdk.services.api

import com.usercentrics.sdk.UsercentricsLogger
import com.usercentrics.sdk.models.api.ApiAggregatorService
import com.usercentrics.sdk.models.api.ApiAggregatorTemplates
import com.usercentrics.sdk.models.api.ApiBaseServiceInterface
import com.usercentrics.sdk.models.common.UCError
import kotlinx.serialization.json.Json

internal class ServicesApi constructor(
    private val logger: UsercentricsLogger,
    private val restClient: HttpRequests,
    private val json: Json
) {

    fun fetchServicesJson(
        language: String,
        services: List<ApiBaseServiceInterface>,
        onSuccess: (List<ApiAggregatorService>) -> Unit,
        onError: (UCError) -> Unit
    ) {
        logger.debug(message = "Calling fetchServicesJson")
        val url = createServicesJsonUrl(language, services)

        restClient.get(url, null, { strBody: String ->
            val data: ApiAggregatorTemplates = json.parse(ApiAggregatorTemplates.serializer(), strBody)
            onSuccess.invoke(data.templates)
        }, { throwable: Throwable ->
            logger.debug(message = "Error fetchServicesJson", throwable = throwable)
            onError(
                UCError(
                    "Something went wrong while fetching the data processing services.",
                    throwable
                )
            )
        })
    }

    /**
     * Builds the parameter as templateId@version pairs joined by commas. For example, services
     * with ids a and b at versions 1 and 2 give "a@1,b@2".
     */
    private fun createServicesJsonUrl(language: String, services: List<ApiBaseServiceInterface>): String {
        val templatesSb = StringBuilder()
        for (s in services) {
            // Checking whether the builder already holds text keeps a comma from being added
            // before the first entry. An empty services list leaves the parameter empty.
            if (templatesSb.isNotEmpty()) templatesSb.append(',')
            templatesSb.append("${s.templateId}@${s.version}")
        }
        val templatesString = templatesSb.toString()

        // The language and the joined templates are inserted without URL encoding.
        return "https://aggregator.service.usercentrics.eu/aggregate/$language?templates=$templatesString"
    }
}
