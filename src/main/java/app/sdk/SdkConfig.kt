/*
 * Holds the two identifiers a caller can pass to SDK initialization.
 */
package app.sdk

data class SdkConfig (
    val installationId: String,
    val playerId: String
)
