/*
 * Final step of a session restore. It asks Usercentrics which view to show, using the
 * version-change flag and the restore action's callbacks.
 */
package com.usercentrics.sdk

internal class ShowViewOnVersionChange(
    private val restore: RestoreUserSessionAction,
    private val shouldShowFirstLayerOnVersionChange: Boolean
): () -> Unit {

    override fun invoke() {
        restore.usercentrics.getViewToShow(
            shouldShowFirstLayerOnVersionChange,
            restore.callback,
            restore.onFailure
        )
    }
}
