/*
 * Supports ad playback with small stateless helpers: reading player failure and creative skip
 * offsets, checking whether the host app is debuggable, and running suspend blocks synchronously
 * on the main thread. Each main-thread runner blocks its caller with runBlocking until the block
 * returns its value, and runIfOnMainThread relies on isDebuggable to choose between throwing and
 * falling back.
 */
package com.ad.core.utils.phone

import android.content.pm.ApplicationInfo
import android.os.Handler
import android.os.Looper
import com.ad.core.AdSDK
import com.ad.core.adBaseManager.AdEvent
import com.ad.core.adFetcher.model.Creative
import com.ad.core.utils.common.extension.toTimeInSeconds
import com.obleno.common.AdPlayer
import com.obleno.common.log.DefaultLogger
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.android.asCoroutineDispatcher
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withContext

object UtilsPhone {
    /**
     * Returns PlaybackError only when the player reports FAILED; a null player or any other status
     * gives the generic Error.
     */
    fun getErrorEventTypeFromPlayer(
        adPlayer: AdPlayer?
    ) : AdEvent.Type = when(adPlayer?.status() == AdPlayer.Status.FAILED){
        true ->  AdEvent.Type.State.PlaybackError
        else -> AdEvent.Type.Other.Error
    }

    /**
     * Parses skipoffset without the duration first and retries with the duration only when that
     * gives null.
     */
    fun getSkipOffsetFromStr(creative: Creative?, duration: Double?) = creative?.linear?.skipoffset.toTimeInSeconds()
        ?: creative?.linear?.skipoffset.toTimeInSeconds(duration = duration)

    fun isDebuggable(): Boolean {
        val context = AdSDK.applicationContext
        // A missing context or applicationInfo counts as not debuggable.
        return context?.applicationInfo?.let {
            (it.flags and ApplicationInfo.FLAG_DEBUGGABLE) != 0
        } ?: false
    }


    fun <T> runIfOnMainThread(block: suspend CoroutineScope.() -> T): T =
        if (Looper.getMainLooper() == Looper.myLooper()) {
            runBlocking {
                block()
            }
        } else {
            val error = RuntimeException("This method should be called on the main thread")
            // Debug builds fail fast; other builds log the error and still run the block on a
            // main-looper dispatcher while the calling thread waits.
            if (isDebuggable()){
                throw error
            } else {
                DefaultLogger.e(tag = "Utils", message = "This method should be called on the main thread", useInRelease = false, throwable = error)
                runBlocking {
                    withContext(Handler(Looper.getMainLooper()).asCoroutineDispatcher("MainThreadHandlerDispatcher")) {
                        block()
                    }
                }
            }
        }

    fun <T> runOnMainThread(block: suspend CoroutineScope.() -> T): T =
        runBlocking {
            // On the main thread the block runs inline inside runBlocking instead of being posted
            // to the Handler.
            if (Looper.getMainLooper() == Looper.myLooper()) {
                block()
            } else {
                withContext(Handler(Looper.getMainLooper()).asCoroutineDispatcher("MainThreadHandlerDispatcher")) {
                    block()
                }
            }
        }
}
