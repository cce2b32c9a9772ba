/*
 * Hosts the OAuth login page. Once the layout is inflated it binds its web view, error view and
 * action bar children, wires them to an OAuthWebClient and a chrome client, enables JavaScript and
 * loads the authorize URL at once. The constructors do no setup, so the view only works when
 * inflated from a layout that holds all three ids.
 */
package de.dalvivan.android.network.oauth;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import de.dalvivan.android.R;
import de.dalvivan.android.hybrid.CustomWebChromeClient;
import de.dalvivan.android.utils.Timber;
import de.dalvivan.android.utils.ghostview.LoadingErrorView;

/**
 * Hybrid Webview for displaying of the oauth Webpage
 */
public class OAuthWebView extends LinearLayout {
	@BindView(R.id.oauth_webview) WebView webView;
	@BindView(R.id.hybrid_error) LoadingErrorView errorView;
	@BindView(R.id.oauth_action_bar) OAuthActionbarView actionBarView;

	public OAuthWebView(Context context) {
		super(context);
	}

	public OAuthWebView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public OAuthWebView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		Timber.i(false, "onFinishedInflate()");
		// Throws if any of the three required child ids is missing from the inflated layout.
		ButterKnife.bind(this);

		webView.setWebViewClient(new OAuthWebClient(errorView, actionBarView));
		webView.setWebChromeClient(new CustomWebChromeClient());

		final WebSettings settings = webView.getSettings();
		settings.setJavaScriptEnabled(true);

		webView.loadUrl(OAuthApiTarget.buildUrl(getResources()));
	}
}
