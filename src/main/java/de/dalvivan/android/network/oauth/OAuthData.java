/*
 * Holds a token response that Gson parses from the OAuth endpoint's JSON and can write back to
 * JSON under the same field names; it judges expiry from the server's creation time plus lifetime,
 * both in seconds.
 */
package de.dalvivan.android.network.oauth;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

public class OAuthData {
	@SerializedName("access_token") private String accessToken;
	@SerializedName("token_type") private String tokenType;
	@SerializedName("expires_in") private long expiresInSec;
	@SerializedName("refresh_token") private String refreshToken;
	private String scope;
	@SerializedName("created_at") private long createdAtSec;
	@SerializedName("uuid") private String uuid;
	@SerializedName("uid") private int uid;

	String getAccessToken() {
		return accessToken;
	}

	String getTokenType() {
		return tokenType;
	}

	long getExpiresInSec() {
		return expiresInSec;
	}

	String getRefreshToken() {
		return refreshToken;
	}

	String getScope() {
		return scope;
	}

	long getCreatedAtSec() {
		return createdAtSec;
	}

	String getUuid() {
		return uuid;
	}

	int getUid() {
		return uid;
	}

	boolean isExpired() {
		return System.currentTimeMillis() > getExpirationDateInMS();
	}

	/**
	 * Example: createdAtSec 1000 and expiresInSec 3600 give 4,600,000 ms minus 300,000, so
	 * isExpired turns true after 4,300,000 ms; if both fields are absent from the JSON they stay 0
	 * and the token counts as expired at once.
	 */
	private long getExpirationDateInMS() {
		// The time to expire in ms = since date + expires - 5 min (safety)
		return (createdAtSec + expiresInSec) * 1000L - 300000;
	}

	String toJsonString() {
		return new Gson().toJson(this);
	}

	public static OAuthData fromJson(String json){
		return new Gson().fromJson(json, OAuthData.class);
	}
}
