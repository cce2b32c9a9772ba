/*
 * Declares one callback that takes no arguments and passes no data.
 */
package de.dalvivan.android.usercentrics

interface UsercentricsResultCallback {
    fun onServiceResults()
}
