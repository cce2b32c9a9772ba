/*
 * Gets an ad user id by loading a station website in a WebView made here and running script that
 * reports back through JavaScript bridges. Nothing starts until Usercentrics is ready. The consent
 * bridge then runs the script, and the "Android" bridge passes the id or an error to the callback.
 * An error reloads the page once before the callback gets null.
 */
package de.dalvivan.android.hybrid

import android.content.Context
import android.webkit.WebView
import com.usercentrics.sdk.Usercentrics
import de.dalvivan.android.utils.ConstantsApplication
import de.dalvivan.android.utils.ExceptionUtils
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

object AdexHandler {

    private const val ABY_URL = "https://www.station-alpha.example/"
    private const val ROCK_URL = "https://www.station-beta.example"

    /**
     * Asks for the id both at once and after the init-complete event, so Android.getAdexId may be
     * called more than once.
     */
    private const val ADEX_SCRIPT = """
                window.addEventListener('qy.init.complete', function () {
                    window.qy.adex.getUserId().then((adexUserId) => {
                        Android.getAdexId(adexUserId); 
                    }).catch((err) => {
                        Android.getErrorAdex(err);
                    });
                });
                
                window.qy.adex.getUserId().then((adexUserId) => {
                        Android.getAdexId(adexUserId); 
                        }
                    ).catch((err) => {
                        Android.getErrorAdex(err);
                        }
                    );
            """

    /**
     * With 1, the first error reloads the page and a second error ends in callback(null); a
     * success resets the count.
     */
    private const val MAX_RETRIES = 1

    fun getAdexId(context: Context, callback: (String?) -> Unit) {
        var retryCounter = 0
        Usercentrics.isReady({
            val webview = WebView(context)
            val webSettings = webview.settings
            webSettings.javaScriptEnabled = true
            webSettings.domStorageEnabled = true

            val ucJs = UserCentricsAdexJsInterface(Usercentrics.getInstance()) {
                // Bridge methods are called off the main thread, so WebView calls are posted to
                // Dispatchers.Main.
                CoroutineScope(Dispatchers.Main).launch {
                    webview.evaluateJavascript(ADEX_SCRIPT, null)
                }
            }

            webview.addJavascriptInterface(ucJs, "ucMobileSdk")
            webview.addJavascriptInterface(AdexIdJavaScriptInterface({
                retryCounter = 0
                callback(it)
            }, {
                if (retryCounter < MAX_RETRIES) {
                    retryCounter++
                    CoroutineScope(Dispatchers.Main).launch {
                        webview.reload()
                    }
                } else {
                    ExceptionUtils.logAndSend("Adex Error: $it")
                    callback(null)
                }
            }), "Android")
            webview.loadUrl(if (ConstantsApplication.isRock()) ROCK_URL else ABY_URL)
        }, {
            // If Usercentrics fails, the error is only logged and the callback is never called.
            ExceptionUtils.logAndSend("Adex UC Error: $it")
        })
    }

}
