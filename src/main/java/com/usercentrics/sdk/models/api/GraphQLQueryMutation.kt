/*
 * Serializable GraphQL request body holding an operation name, the query text and optional
 * save-consents variables.
 */
package com.usercentrics.sdk.models.api

import kotlinx.serialization.Serializable

@Serializable
internal data class GraphQLQueryMutation(
    val operationName: String,
    val query: String,
    val variables: SaveConsentsVariables?
)
