/*
 * Carries the redirect URI, query included, from the OAuth web page to event-bus subscribers.
 */
package de.dalvivan.android.network.oauth;

import android.net.Uri;

import de.dalvivan.android.utils.EventBase;

public class OAuthRedirectEvent extends EventBase {
	private Uri uri;

	public OAuthRedirectEvent(Uri uri) {
		this.uri = uri;
	}

	public Uri getUri() {
		return uri;
	}
}
