package de.dalvivan.android.deeplink

import android.content.Intent
import android.net.Uri

/**
 * Holds the [Uri] of a link the app was opened with.
 */
class AppLink private constructor(uri: Uri) {

    var uri: Uri = uri
        private set

    /**
     * Rewrites the fallback parameter to "website" and keeps every other query parameter.
     */
    fun convertToWebsiteUri() {
        uri = uri.replaceQueryParam(KEY_DEEPLINK_FALLBACK, VALUE_DEEPLINK_FALLBACK_WEBSITE)
    }

    companion object {

        private const val KEY_DEEPLINK_FALLBACK = "deeplink_fallback"
        private const val VALUE_DEEPLINK_FALLBACK_WEBSITE = "website"
        private const val PLAYER_VIEW = "webradio"

        /**
         * Create an [AppLink] from an [Intent] if the intent action is [Intent.ACTION_VIEW] and
         * the data (the [Uri]) is not `null`.
         *
         * @param intent the incoming intent
         */
        @JvmStatic
        fun create(intent: Intent): AppLink? {
            // Only VIEW intents with non-null data give a link; everything else returns null.
            return if (intent.action == Intent.ACTION_VIEW) {
                intent.data?.let(::AppLink)
            } else {
                null
            }
        }

        /**
         * Extension method to replace a query of an uri object.
         *
         * @param oldQuery which query will be replaced
         * @param newValue the new value of the query
         */
        fun Uri.replaceQueryParam(oldQuery: String, newValue: String): Uri {
            // Every parameter is rebuilt in order, and a name containing oldQuery as a substring
            // is also replaced.
            val builder = buildUpon().clearQuery()
            for (paramName in queryParameterNames) {
                builder.appendQueryParameter(
                    paramName,
                    if (paramName.contains(oldQuery)) newValue else getQueryParameter(paramName)
                )
            }
            return builder.build()
        }

    }

}
