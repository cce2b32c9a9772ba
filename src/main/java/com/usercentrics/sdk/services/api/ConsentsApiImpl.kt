/*
 * Talks to the consents backend over HTTP. It reads a controller's consent history with a GET and
 * uploads new consents as a GraphQL mutation with a POST. On the save path, SaveConsentsData
 * becomes one GraphQLConsent per service, which is wrapped with the consent string in a mutation,
 * encoded to JSON and posted with freshly built headers. Both public methods report back only
 * through the callbacks handed to HttpRequests. The read path parses the body as a list and sorts
 * it before passing it on.
 */
package com.usercentrics.sdk.services.api

import com.usercentrics.sdk.core.hash.UUID
import com.usercentrics.sdk.core.json.JsonParser
import com.usercentrics.sdk.core.json.json
import com.usercentrics.sdk.domain.api.http.HttpRequests
import com.usercentrics.sdk.errors.UsercentricsException
import com.usercentrics.sdk.models.api.GraphQLConsent
import com.usercentrics.sdk.models.api.GraphQLQueryMutation
import com.usercentrics.sdk.models.api.SaveConsentsData
import com.usercentrics.sdk.models.api.SaveConsentsVariables
import com.usercentrics.sdk.models.api.UserConsentResponse
import com.usercentrics.sdk.models.dataFacade.DataTransferObject
import kotlinx.serialization.builtins.ListSerializer

internal class ConsentsApiImpl(
    private val requests: HttpRequests,
    private val networkResolver: NetworkResolver,
    private val jsonParser: JsonParser
) : ConsentsApi {

    /**
     * Builds a new map on every call, so each POST carries its own random X-Request-ID.
     */
    private fun createGraphQLOptions(): Map<String, String> {
        return mapOf(
            "Accept" to "application/json",
            "Access-Control-Allow-Origin" to "*",
            "X-Request-ID" to UUID.random()
        )
    }

    private fun createUserConsentsUrl(controllerId: String): String {
        return "${networkResolver.consentsBaseUrl}/consentsHistory?controllerId=${controllerId}"
    }

    /**
     * Yields one entry per element of dto.services, in the same order, and an empty list when
     * there are no services. Action, type, version, controller and settings fields repeat in every
     * entry; only given, serviceId, serviceVersion and processorId vary per service. A status of
     * true becomes "1" and false becomes "0".
     */
    private fun mapGraphQLConsents(dto: DataTransferObject): List<GraphQLConsent> {
        return dto.services.map {
            GraphQLConsent(
                action = dto.consent.action.text,
                applicationVersion = dto.applicationVersion,
                controllerId = dto.settings.controllerId,
                given = if (it.status) "1" else "0",
                serviceId = it.id,
                serviceVersion = it.version,
                language = dto.settings.language,
                processorId = it.processorId,
                referrerControllerId = dto.settings.referrerControllerId,
                settingsId = dto.settings.id,
                settingsVersion = dto.settings.version,
                type = dto.consent.type.text
            )
        }
    }

    private fun createSaveConsentsQuery(dto: SaveConsentsData): GraphQLQueryMutation {
        // The dollar signs are escaped so $consents and $consentString reach the server as GraphQL
        // variables rather than Kotlin templates; their values come from the variables object
        // below.
        val query = "mutation saveConsents(\$consents: [NewCreateConsentInput], \$consentString:" +
                " ConsentString) { saveConsents(consents: \$consents, consentString: " +
                "\$consentString) { data { consentId } } }"

        return GraphQLQueryMutation(
            operationName = "saveConsents",
            query = query,
            variables = SaveConsentsVariables(
                consents = mapGraphQLConsents(dto.dataTransferObject),
                consentString = dto.consentString
            )
        )
    }

    private fun createSaveConsentsQueryJson(dto: SaveConsentsData): String {
        val query = createSaveConsentsQuery(dto)
        // Encodes with the shared json instance, not the injected jsonParser, which is used only
        // for decoding responses.
        return json.encodeToString(GraphQLQueryMutation.serializer(), query)
    }

    override fun getUserConsents(
        controllerId: String,
        onSuccess: (List<UserConsentResponse>) -> Unit,
        onError: (UsercentricsException) -> Unit
    ) {
        val url = createUserConsentsUrl(controllerId)

        // The success handler sorts the parsed list ascending by updatedAt, so the oldest record
        // comes first.
        requests.get(
            url = url,
            headers = null,
            onSuccess = { response ->
                val result: List<UserConsentResponse> = jsonParser.parse(
                    deserializer = ListSerializer(UserConsentResponse.serializer()),
                    json = response.body
                )
                onSuccess(result.sortedBy { it.updatedAt })
            },
            // Wraps the transport error into the SDK's exception type
            onError = { onError(UsercentricsException(it.message ?: "", it)) }
        )
    }

    override fun saveConsents(
        consentsData: SaveConsentsData,
        onSuccess: () -> Unit,
        onError: (Throwable) -> Unit
    ) {
        // Unlike getUserConsents, this method passes transport errors to onError unchanged instead
        // of wrapping them in UsercentricsException. The response body is ignored on success.
        val options = createGraphQLOptions()
        val body = createSaveConsentsQueryJson(consentsData)

        requests.post(
            url = networkResolver.saveConsentsBaseUrl(),
            body = body,
            headers = options,
            onSuccess = { onSuccess() },
            onError = onError
        )
    }
}
