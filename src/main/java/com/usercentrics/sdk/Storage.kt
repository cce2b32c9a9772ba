/*
 * Stores string values by key in the app's default SharedPreferences, which are fetched lazily on
 * first use. The init check rejects a null context at construction, so the lazy lookup always gets
 * a non-null one. deleteKey saves synchronously with commit, while putValue saves in the
 * background with apply.
 */
package com.usercentrics.sdk

import android.content.Context
import android.content.SharedPreferences
import androidx.preference.PreferenceManager

internal class Storage(name: String? = null, context: Context?) {
    private val sharedPreferences: SharedPreferences by lazy {
        PreferenceManager.getDefaultSharedPreferences(context)
    }

    init {
        require(context != null) { "The provided application context *must* not be null" }
    }

    fun deleteKey(key: String) {
        sharedPreferences.edit().remove(key).commit()
    }

    fun getValue(key: String, defaultValue: String?): String? =
        sharedPreferences.getString(key, defaultValue)

    fun putValue(key: String, value: String) {
        sharedPreferences.edit().putString(key, value).apply()
    }

}
