/*
 * Connects OAuthWebView's package-visible fields to their child views; ButterKnife.bind finds this
 * class by its _ViewBinding name suffix. Each lookup is required and typed, so it fails when an id
 * is missing or has the wrong class. Unbind nulls all three fields and may run only once.
 */
package de.dalvivan.android.network.oauth;

import android.view.View;
import android.webkit.WebView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import de.dalvivan.android.R;
import de.dalvivan.android.utils.ghostview.LoadingErrorView;

public class OAuthWebView_ViewBinding implements Unbinder {
	private OAuthWebView target;

	public OAuthWebView_ViewBinding(OAuthWebView target) {
		// Uses the view itself as the search root for its children.
		this(target, target);
	}

	public OAuthWebView_ViewBinding(OAuthWebView target, View source) {
		this.target = target;

		target.webView = Utils.findRequiredViewAsType(source, R.id.oauth_webview, "field 'webView'", WebView.class);
		target.errorView = Utils.findRequiredViewAsType(source, R.id.hybrid_error, "field 'errorView'", LoadingErrorView.class);
		target.actionBarView = Utils.findRequiredViewAsType(source, R.id.oauth_action_bar, "field 'actionBarView'", OAuthActionbarView.class);
	}

	@Override public void unbind() {
		OAuthWebView target = this.target;
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		target.webView = null;
		target.errorView = null;
		target.actionBarView = null;
	}
}
