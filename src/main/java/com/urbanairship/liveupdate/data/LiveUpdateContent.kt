/*
 * A named live update payload with its timestamp.
 */
package com.urbanairship.liveupdate.data

import payload.Payload

public data class LiveUpdateContent(
    public val name: String,
    public val content: Payload,
    public val timestamp: Long,
)
