/*
 * Returns the settings id as a string resource, choosing between two resources by the
 * ConstantsApplication.isRock() flag.
 */
package de.dalvivan.android.usercentrics

import android.content.Context
import de.dalvivan.android.R
import de.dalvivan.android.utils.ConstantsApplication

class UsercentricsUtils {

    companion object {
        fun getSettingsId(context: Context): String {
            // If isRock() is true the _ra resource is used, otherwise the _aby resource.
            return if (ConstantsApplication.isRock()) {
                context.getString(R.string.usercentrics_settingsid_ra)
            } else {
                context.getString(R.string.usercentrics_settingsid_aby)
            }
        }
    }
}
