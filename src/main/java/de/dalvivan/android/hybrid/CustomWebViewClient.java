/*
 * Turns WebView navigation callbacks into events on EventBusImpl. A page start posts a start
 * event, a finish posts an event with the page title, and a failure posts a sticky error event
 * with code and description. Clicked links whose URL does not begin with an entry of the
 * internal_urls resource array go to an ACTION_VIEW intent instead of the WebView. The failing URL
 * is remembered, and later finish callbacks are swallowed until clearErrorUrl resets it.
 */
package de.dalvivan.android.hybrid;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import de.dalvivan.android.R;
import de.dalvivan.android.hybrid.events.ErrorLoadingHybridEvent;
import de.dalvivan.android.hybrid.events.FinishLoadingHybridEvent;
import de.dalvivan.android.hybrid.events.StartLoadingHybridEvent;
import de.dalvivan.android.utils.EventBusImpl;
import de.dalvivan.android.utils.Timber;

public class CustomWebViewClient extends WebViewClient {

    /**
     * Set by onReceivedError and left set until clearErrorUrl; while it is non-null,
     * onPageFinished posts nothing.
     */
    private String errorUrl;

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        Timber.i(false, "shouldOverrideUrlLoading(webview, %1s)", url);
        // Internal URLs stay in the WebView; every other link is handed to the browser.
        if (openInBrowser(url, view.getContext())) {
            view.getContext().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
            return true;
        }
        return false;
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        EventBusImpl.post(new StartLoadingHybridEvent(url));
    }

    @Override public void onReceivedHttpError( final WebView view, final WebResourceRequest request, final WebResourceResponse errorResponse ) {
        super.onReceivedHttpError(view, request, errorResponse);
    }

    @Override
    public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
        super.onReceivedSslError(view, handler, error);
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        // A finish callback can still follow a failed load, so listeners are not told that an
        // error page finished successfully.
        if (errorUrl != null) {
            Timber.i(false, "errorUrl != null, aborting onPageFinished event");
            return;
        }

        Timber.i(false, "Finished loading URL: " + url + " | " + view.getTitle());

        EventBusImpl.post(new FinishLoadingHybridEvent(url, view.getTitle()));
    }

    @Override
    public void onReceivedError(final WebView view, final int errorCode, final String description, final String failingUrl) {
        Timber.e("Error: " + description);

        errorUrl = failingUrl;

        EventBusImpl.postSticky(new ErrorLoadingHybridEvent(failingUrl, errorCode, description));
    }

    private boolean openInBrowser(String url, Context context) {
        String[] internalUrls = context.getResources().getStringArray(R.array.internal_urls);
        for (String internalUrl : internalUrls) {
            if (url.startsWith(internalUrl)) {
                return false;
            }
        }
        Timber.i(false, "openInBrowser() == true for %1s", url);
        return true;
    }

    /**
     * This is the only way to re-enable finish events after an error; nothing in this class calls
     * it.
     */
    void clearErrorUrl() {
        errorUrl = null;
    }
}
