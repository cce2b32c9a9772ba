/*
 * Declares the Retrofit calls to the token endpoint. Both POST form-encoded fields to the same
 * path and parse the JSON into OAuthData; they differ only in whether an authorization code or a
 * refresh token is sent.
 */
package de.dalvivan.android.network.oauth.service;

import de.dalvivan.android.network.oauth.OAuthData;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface OAuthApiService {

	@FormUrlEncoded
	@POST("/oauth/token")
	Call<OAuthData> getAuthToken(@Field("code") String code, @Field("client_id") String clientId, @Field("grant_type") String grantType,
		@Field("redirect_uri") String redirectUri);

	@FormUrlEncoded
	@POST("/oauth/token")
	Call<OAuthData> getRefreshToken(@Field("refresh_token") String refreshToken, @Field("client_id") String clientId, @Field("grant_type") String grantType,
		@Field("redirect_uri") String redirectUri);

}
