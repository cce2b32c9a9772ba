/*
 * The lifecycle state of a named live update; dismissalDate may be absent.
 */
package com.urbanairship.liveupdate.data

public data class LiveUpdateState(
    public val name: String,
    public val type: String,
    public val isActive: Boolean,
    public val timestamp: Long,
    public val dismissalDate: Long? = null,
)
