/*
 * Supplies the OAuth endpoints and app credentials. The client id, secret and redirect URL come
 * from string resources. One build flag picks staging or live hosts for both the token base URL
 * and the authorize page URL, so the two always point at the same environment.
 */
package de.dalvivan.android.network.oauth;

import android.content.res.Resources;
import android.net.Uri;

import de.dalvivan.android.BuildConfig;
import de.dalvivan.android.R;
import de.dalvivan.android.utils.Timber;

public class OAuthApiTarget {
	/**
	 * Sent as response_type, asking the authorize page to return an authorization code.
	 */
	private static final String CODE = "code";

	private static final String AUTHORITY_LIVE = "auth.example";
	private static final String AUTHORITY_STAGING = "staging.auth.example";

	static final String BASE_URL_LIVE = "https://auth.example";
	static final String BASE_URL_STAGING = "https://staging.auth.example";
	public static final String BASE_URL = BuildConfig.USERSERVICE_STAGING ? BASE_URL_STAGING : BASE_URL_LIVE;

	public static String getClientSecret(Resources resources) {
		return resources.getString(R.string.oauth_clientSecret);
	}

	public static String getClientId(Resources resources) {
		return resources.getString(R.string.oauth_clientID);
	}

	public static String getRedirectUrl(Resources resources) {
		return resources.getString(R.string.oauth_redirect);
	}

	/**
	 * Builds the authorize URL with scheme https and path /oauth/authorize, then adds client_id,
	 * redirect_uri and response_type=code as query parameters in that order; appendQueryParameter
	 * percent-encodes each value, so the redirect URL's colon and slashes arrive escaped.
	 */
	static String buildUrl(Resources resources) {

		String clientID = getClientId(resources);
		String redirectUrl = getRedirectUrl(resources);

		Uri.Builder builder = new Uri.Builder();
		builder.scheme("https")
			 .authority(BuildConfig.USERSERVICE_STAGING
			 			    ? AUTHORITY_STAGING
			 			    : AUTHORITY_LIVE)
			 .appendPath("oauth")
			 .appendPath("authorize")
			 .appendQueryParameter("client_id", clientID)
			 .appendQueryParameter("redirect_uri", redirectUrl)
			 .appendQueryParameter("response_type", OAuthApiTarget.CODE);

		String url = builder.build().toString();
		Timber.d(false, "oauth url = %s", url);
		return url;
	}
}
