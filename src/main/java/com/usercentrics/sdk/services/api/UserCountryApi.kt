/*
 * Asks a GraphQL endpoint for the client's location by POSTing a fixed clientLocation query,
 * serialized as JSON with the shared Json instance. The reply is decoded as a ResponseContainer
 * wrapping LocationData, and its data field goes to onSuccess. Every failure gets the same generic
 * UCError.
 */
package com.usercentrics.sdk.services.api

import com.usercentrics.sdk.UsercentricsLogger
import com.usercentrics.sdk.models.api.GraphQLQuery
import com.usercentrics.sdk.models.api.ResponseContainer
import com.usercentrics.sdk.models.common.UCError
import com.usercentrics.sdk.models.location.LocationData
import kotlinx.serialization.json.Json

internal class UserCountryApi constructor(
    private val logger: UsercentricsLogger,
    private val restClient: HttpRequests,
    private val json: Json
) {

    fun fetchUserCountry(
        onSuccess: (LocationData) -> Unit,
        onError: (UCError) -> Unit
    ) {
        logger.debug(message = "Calling fetchUserCountry")
        // The query asks for countryCode, countryName and regionCode and takes no variables, so
        // the request body is the same on every call.
        val query: GraphQLQuery = GraphQLQuery(
            operationName = "clientLocation",
            query = "query clientLocation { clientLocation { countryCode countryName regionCode } }",
            variables = null
        )
        val body: String = json.stringify(GraphQLQuery.serializer(), query)

        restClient.post("https://graphql.usercentrics.eu/graphql", body, null, { strBody: String ->
            val decoded = json.parse(ResponseContainer.serializer(LocationData.serializer()), strBody)
            // The LocationData is unwrapped from the container before it reaches the caller.
            onSuccess.invoke(decoded.data)
        }, { throwable: Throwable ->
            logger.debug(message = "Error fetchUserCountry", throwable = throwable)
            onError(UCError("Something went wrong while fetching the user's country.", throwable))
        })
    }
}
