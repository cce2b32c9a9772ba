/*
 * Logs the JavaScript alert, confirm and prompt dialogs that pages raise and returns false from
 * each, so the WebView keeps its default dialog handling. Confirm dialogs also send a debug
 * tracking event named LoginPrompt.
 */
package de.dalvivan.android.hybrid;

import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import de.dalvivan.android.tracking.Tracking;
import de.dalvivan.android.utils.Timber;

public class CustomWebChromeClient extends WebChromeClient {

    @Override
    public boolean onJsAlert(final WebView view, final String url, final String message, final JsResult result) {
        Timber.v(false, "url: %s | message: %s | result: %s", url, message, result);
        return false;
    }

    @Override
    public boolean onJsConfirm( final WebView view, final String url, final String message, final JsResult result ) {
        // Every confirm dialog counts as this event, whatever its page URL or message.
        Tracking.getInstance().trackDebugEvent( "LoginPrompt" );
        Timber.v(false, "url: %s | message: %s | result: %s", url, message, result);
        return false;
    }

    @Override
    public boolean onJsPrompt(final WebView view, final String url, final String message, final String defaultValue, final JsPromptResult result) {
        Timber.v(false, "url: %s | message: %s | result: %s", url, message, result);
        return false;
    }
}
