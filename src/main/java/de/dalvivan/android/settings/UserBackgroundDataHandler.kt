/*
 * Decides whether to offer the background-data dialog and keeps its state in private shared
 * preferences: a don't-ask-again flag, a has-seen flag and the minor app version recorded when the
 * dialog was last offered. shouldDisplayBackgroundData returns true only on N or later, with data
 * saver on and neither flag set, and it then records the current minor version. If the stored
 * version is lower than the current one, the don't-ask-again flag is cleared first, so an app
 * update can bring the dialog back.
 */
package de.dalvivan.android.settings

import android.annotation.TargetApi
import android.content.Context
import android.content.Context.CONNECTIVITY_SERVICE
import android.content.SharedPreferences
import android.net.ConnectivityManager
import android.net.ConnectivityManager.RESTRICT_BACKGROUND_STATUS_ENABLED
import android.os.Build
import de.dalvivan.android.BuildConfig

/**
 * Handler for UserBackgroundDataActivity.
 *
 * @param context Context
 */
class UserBackgroundDataHandler(val context: Context) {
    private val storage = context.getSharedPreferences(STORAGE_NAME, Context.MODE_PRIVATE)

    var shouldNotAskAgain: Boolean
        get() = getBoolean(STORAGE_KEY_DONT_ASK_AGAIN)
        set(value) { setBoolean(STORAGE_KEY_DONT_ASK_AGAIN, value) }

    var hasSeenDialog: Boolean
        get() = getBoolean(STORAGE_KEY_HAS_SEEN)
        set(value) { setBoolean(STORAGE_KEY_HAS_SEEN, value) }

    /**
     * @return true if the dialog should be shown once
     */
    fun shouldDisplayBackgroundData(): Boolean {
        when {
            Build.VERSION.SDK_INT < Build.VERSION_CODES.N -> return false // no data saver available
            // The reset branch doesn't return, so the data saver check below still runs after it.
            hasHigherAppVersion() -> resetDontAskAgain()                  // new version reset setting
        }

        if (hasDataSaverActive() && !shouldNotAskAgain && !hasSeenDialog) {
            setString(STORAGE_KEY_APPVERSION, getMinorAppVersion())
            return true
        }
        return false
    }

    private fun hasHigherAppVersion(): Boolean {
        val minorVersion = getMinorAppVersion()
        return getString(STORAGE_KEY_APPVERSION)?.let { version ->
            Integer.parseInt(version) < Integer.parseInt(minorVersion)
        } ?: false
    }

    /**
     * Takes the second dot-separated part, e.g. VERSION_NAME "3.12.0" gives "12", and a stored "9"
     * counts as lower because parseInt compares 9 < 12.
     */
    private fun getMinorAppVersion() = BuildConfig.VERSION_NAME.split('.')[1]

    @TargetApi(Build.VERSION_CODES.N)
    private fun hasDataSaverActive(): Boolean {
        // Only the ENABLED status counts; a whitelisted or disabled status, or a null manager,
        // gives false.
        val cm = context.getSystemService(CONNECTIVITY_SERVICE) as ConnectivityManager?
        return cm?.restrictBackgroundStatus == RESTRICT_BACKGROUND_STATUS_ENABLED
    }

    private fun resetDontAskAgain(): SharedPreferences.Editor {
        val editor = storage.edit().putBoolean(STORAGE_KEY_DONT_ASK_AGAIN, false)
        editor.apply()
        return editor
    }

    private fun getBoolean(key: String): Boolean = storage.getBoolean(key, false)
    private fun setBoolean(key: String, value: Boolean) = storage.edit().putBoolean(key, value).apply()

    private fun getString(key: String): String? = storage.getString(key, null)
    private fun setString(key: String, value: String) = storage.edit().putString(key, value).apply()

    companion object {
        const val STORAGE_NAME = "background_data_storage"
        const val STORAGE_KEY_APPVERSION = "key_app_version"
        const val STORAGE_KEY_DONT_ASK_AGAIN = "key_dont_ask_again"
        const val STORAGE_KEY_HAS_SEEN = "key_has_seen_dialog"
    }
}
