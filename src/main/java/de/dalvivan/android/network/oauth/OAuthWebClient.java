/*
 * Watches page loads of the OAuth login web view. A URL that starts with the configured redirect
 * string is posted on the event bus as an OAuthRedirectEvent while loading goes on. A load error
 * stores the failing URL and view and shows the error view with this client as its retry callback.
 * The stored errorUrl decides which title onPageFinished shows.
 */
package de.dalvivan.android.network.oauth;

import android.net.Uri;
import android.text.TextUtils;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import de.dalvivan.android.R;
import de.dalvivan.android.utils.EventBusImpl;
import de.dalvivan.android.utils.ExceptionUtils;
import de.dalvivan.android.utils.Timber;
import de.dalvivan.android.utils.ghostview.LoadingErrorView;

public class OAuthWebClient extends WebViewClient implements LoadingErrorView.RetryCallback {
	private WebView webView;
	private final LoadingErrorView errorView;
	private final OAuthActionbarView actionbar;
	private String errorUrl;

	OAuthWebClient(LoadingErrorView errorView, OAuthActionbarView actionbar) {
		this.errorView = errorView;
		this.actionbar = actionbar;
	}

	@Override public void onPageFinished(WebView view, String url) {
		super.onPageFinished(view, url);

		Timber.d(false, "onPageFinished() | %s", url, this);
		// Empty or null titles are skipped so a blank page never wipes the current action bar
		// title.
		if (TextUtils.isEmpty(view.getTitle())) {
			return;
		}

		if (errorUrl == null) {
			Timber.i(false, "Finished loading URL: " + url + " | " + view.getTitle());
			actionbar.setTitle(view.getTitle());
		} else {
			Timber.i(false, "Finished loading URL: %s | errorUrl: %s", url, errorUrl);
			actionbar.setTitle(R.string.hybrid_error_action_bar_title);
		}
	}

	@Override public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
		Timber.e("Error: " + description);
		errorUrl = failingUrl;
		webView = view;
		errorView.show(this);
		actionbar.setTitle(R.string.hybrid_error_action_bar_title);
	}

	@Override public boolean shouldOverrideUrlLoading(WebView view, String url) {
		// The query is cleared before logging so the authorization code is never written to the
		// log.
		Timber.w("shouldOverrideUrlLoading() | %s: ", Uri.parse(url).buildUpon().clearQuery().build());
		if (url.startsWith(view.getResources().getString(R.string.oauth_redirect))) {
			final Uri redirectUri = Uri.parse(url);
			Timber.w("redirectUri: %s", redirectUri.buildUpon().clearQuery().build().toString());

			EventBusImpl.post(new OAuthRedirectEvent(redirectUri));
		}
		CookieUtils.logCookies(view.getContext());
		// Returning false keeps the web view loading every URL itself, the redirect one included.
		return false;
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
		// The base implementation hands the URL string to the other overload, so the redirect
		// check runs on this path too.
		boolean result = super.shouldOverrideUrlLoading(view, request);
		Timber.w("shouldOverrideUrlLoading() | %s: ", request);
		return result;
	}

	@Override public void retry() {
		// Both are null when retry comes without a prior error, or comes a second time before a
		// new error, since errorUrl is cleared below.
		if (webView != null && errorUrl != null) {
			Timber.v(false, "retry() | errorUrl = %s", errorUrl);
			webView.loadUrl(errorUrl);
			errorUrl = null;
			actionbar.setTitle(R.string.hybrid_loading);
		} else {
			ExceptionUtils.logAndSend("webView == null || errorUrl == null | check code");
		}
	}
}
