/*
 * Loads a bitmap into an ImageView off the main thread. doInBackground uses its first argument as
 * both the cache key and the URL, and returns a cached bitmap from memoryCache when one exists.
 * Otherwise it fetches the URL, decodes the response and caches the result, but only when the
 * response content type starts with "image/". onPostExecute then hands whatever came back,
 * including null, to the view.
 */
package com.usercentrics.sdk.helpers

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.os.AsyncTask
import android.os.Build
import android.webkit.URLUtil
import android.widget.ImageView
import com.usercentrics.sdk.memoryCache
import java.net.HttpURLConnection
import java.net.URL
import javax.net.ssl.HttpsURLConnection
import kotlinx.serialization.InternalSerializationApi

@Deprecated("Do not use AsyncTask")
internal class DownloadImageTask(private val imageView: ImageView) : AsyncTask<String, Void?, Bitmap?>() {

	@InternalSerializationApi
	override fun doInBackground(vararg args: String): Bitmap? {
		val logo = args[0]
		// On a cache hit, the null check below skips all network work.
		var bitmap = memoryCache[logo] as Bitmap?
		val isUrl = URLUtil.isValidUrl(logo)
		if (bitmap == null) {
			try {
				val url: URL
				val urlConnection: HttpURLConnection
				if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
					// Older devices only load https images, through a TLS-enabling socket factory
					if (!logo.contains("https")) {
						return null
					}
					val tlsSocketFactory = TLSSocketFactory()
					url = URL(logo)
					urlConnection = url.openConnection() as HttpsURLConnection
					urlConnection.sslSocketFactory = tlsSocketFactory
					urlConnection.connect()
				} else {
					url = URL(logo)
					urlConnection = url.openConnection() as HttpURLConnection
				}
				val type = urlConnection.contentType
				// A null or blank type counts as not an image, so "image/png" passes while
				// "text/html" or a missing header does not.
				val isImage = !type.isNullOrBlank() && type.startsWith("image/")
				if (isUrl && isImage) {
					val inputStream = urlConnection.inputStream
					bitmap = BitmapFactory.decodeStream(inputStream)
					memoryCache.put(logo, bitmap)
				} else {
					println("[WARNING]: No image found at $logo")
				}
			} catch (e: Exception) {
				// Any failure to open, connect or read leaves bitmap null, so null reaches
				// onPostExecute.
				println("[WARNING]: No image found at $logo")
			}
		}
		return bitmap
	}

	override fun onPostExecute(result: Bitmap?) {
		super.onPostExecute(result)
		imageView.setImageBitmap(result)
	}
}
