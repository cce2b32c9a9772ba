/*
 * Wraps the Retrofit token service with the fixed request values. The constructor builds the
 * client once against the build-selected base URL with a Gson converter. Each method fills in
 * client id, grant type and redirect URL from resources around the caller's code or refresh token.
 * Calls are returned unexecuted, so the caller chooses whether to execute or enqueue them.
 */
package de.dalvivan.android.network.oauth.service;

import android.content.Context;
import android.content.res.Resources;

import de.dalvivan.android.network.oauth.OAuthApiTarget;
import de.dalvivan.android.network.oauth.OAuthData;
import de.dalvivan.android.utils.Timber;
import de.dalvivan.android.utils.network.HttpClientProvider;

import okhttp3.OkHttpClient;

import retrofit2.Call;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class OAuthApiServiceImpl {

	private OAuthApiService service;
	/**
	 * Kept so string resources are read again on every request.
	 */
	private Context context;

	public OAuthApiServiceImpl(Context context) {
		this.context = context;
		final String baseUrl = OAuthApiTarget.BASE_URL;
		final OkHttpClient okHttpClient = HttpClientProvider.provideOkHttpClientWithCacheAndRedirectInterceptor(context);

		Retrofit.Builder builder = new Retrofit.Builder();
		builder.baseUrl(baseUrl);
		builder.addConverterFactory(GsonConverterFactory.create());
		builder.client(okHttpClient);
		Retrofit retrofit = builder.build();

		Timber.v(false, "ctor() | url = %s", baseUrl);
		service = retrofit.create(OAuthApiService.class);
	}

	public Call<OAuthData> getAuthToken(String code) {
		final Resources resources = context.getResources();
		final String clientID = OAuthApiTarget.getClientId(resources);
		final String grantType = "authorization_code";
		final String scope = "user";
		// The redirect URL comes from the same resource as the authorize URL, so the token request
		// names the same redirect as the login page.
		final String redirectUrl = OAuthApiTarget.getRedirectUrl(resources);

		// credentials (code, client secret) are deliberately kept out of the log
		Timber.d(false, "getAuthToken()"
			         + "| request auth token with:\nclientId: %s\ngrantType: %s\nscope: %s\nredirectUrl: %s",
			clientID, grantType, scope, redirectUrl);

		return service.getAuthToken(code, clientID, grantType, redirectUrl);
	}

	public Call<OAuthData> getRefreshToken(String refreshToken) {
		final Resources resources = context.getResources();
		final String clientID = OAuthApiTarget.getClientId(resources);
		// This grant type trades the refresh token for a new OAuthData.
		final String grantType = "refresh_token";
		final String scope = "user";
		final String redirectUrl = OAuthApiTarget.getRedirectUrl(resources);

		// credentials (refresh token, client secret) are deliberately kept out of the log
		Timber.d(false, "getRefreshToken()" + "\n"
			         + "clientId: %s\n"
			         + "grantType: %s\n"
			         + "scope: %s\n"
			         + "redirectUrl: %s"
			, clientID, grantType, scope, redirectUrl);

		return service.getRefreshToken(refreshToken, clientID, grantType, redirectUrl);
	}

}
