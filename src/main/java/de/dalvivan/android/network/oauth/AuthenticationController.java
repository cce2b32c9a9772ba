/*
 * Process-wide holder of the user's OAuth login. It persists token data as JSON in a private
 * preference file, exchanges an authorization code or refresh token through OAuthApiServiceImpl,
 * and keeps WebView cookies in step with the login. init must run before getInstance; the
 * constructor restores oAuthData from storage, authenticate and refreshAccessToken replace it from
 * asynchronous Retrofit callbacks, and logout clears it. Login changes are announced through
 * LoginStatusChangedEvent and refresh outcomes through RefreshAccessTokenResponseEvent, while the
 * accessors return placeholder values when no data is held.
 */
package de.dalvivan.android.network.oauth;

import android.content.Context;
import android.text.TextUtils;
import android.webkit.CookieManager;
import android.widget.Toast;

import de.dalvivan.android.Application;
import de.dalvivan.android.network.misc.HttpStatusTracking;
import de.dalvivan.android.network.oauth.service.OAuthApiServiceImpl;
import de.dalvivan.android.settings.debug.DeveloperSettings;
import de.dalvivan.android.tracking.Tracking;
import de.dalvivan.android.utils.EventBusImpl;
import de.dalvivan.android.utils.ExceptionUtils;
import de.dalvivan.android.utils.PreferenceUtils;
import de.dalvivan.android.utils.Timber;

import java.security.MessageDigest;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AuthenticationController {
    /**
     * Set only by init; getInstance never creates it, because construction needs the Application.
     */
    private static AuthenticationController instance;
    private final Context context;

    private static final String STORAGE_FILE_NAME = "authData";
    private static final String STORAGE_KEY_OAUTH_DATA = "userData";
    private static final String DEBUG_HASH = "REMOTE_AUTH_SALT_PLACEHOLDER";

    public static void init(Application application) {
        instance = new AuthenticationController(application);
    }

    public static AuthenticationController getInstance() {
        if (instance == null) {
            // The descriptive exception is logged and sent, while the RuntimeException actually
            // thrown carries no message.
            ExceptionUtils.logAndSend(new IllegalStateException("instance == null | did you call init()"));
            throw new RuntimeException();
        }

        return instance;
    }

    private OAuthApiServiceImpl oAuthApiService;
    /**
     * In-memory copy of the stored login; null means logged out or nothing restored. isLoggedIn
     * reads storage instead of this field.
     */
    private OAuthData oAuthData;
    /**
     * Holds the most recently started request.
     */
    private Call lastCall;

    private AuthenticationController(Context context) {
        this.context = context;
        oAuthApiService = new OAuthApiServiceImpl(context);

        // Emptiness, not null, signals no stored login, since tryGetOAuthData maps a missing key
        // to an empty string.
        String json = tryGetOAuthData();
        if (TextUtils.isEmpty(json)) {
            showToastIfEnabled("no user data found");
            Timber.d(false, "tryGetOAuthData() | json == empty | user not logged in");
        } else {
            Timber.d(false, "tryGetOAuthData() | json found");
            showToastIfEnabled("user data found");

            oAuthData = OAuthData.fromJson(json);
        }
    }

    public String getUserUuid() {
        // Returns an empty string when logged out, unlike tryGetUuid, which returns null.
        return oAuthData != null ? oAuthData.getUuid() : "";
    }

    @Deprecated
    public String getUserUid() {
        return oAuthData != null ? String.valueOf(oAuthData.getUid()) : "";
    }

    /**
     * Checks the persisted JSON rather than oAuthData, so once logout has stored an empty string
     * this reports false.
     */
    public boolean isLoggedIn() {
        return !TextUtils.isEmpty(tryGetOAuthData());
    }

    /**
     * Storing an empty string is how logout marks the user as signed out.
     */
    private void setoAuthData(String jsonString) {
        PreferenceUtils.setString(STORAGE_KEY_OAUTH_DATA, jsonString, STORAGE_FILE_NAME, context);
    }

    private String tryGetOAuthData() {
        // A null default distinguishes an absent key; both an absent key and a stored empty value
        // reach callers as an empty string.
        String result = PreferenceUtils.getString(STORAGE_KEY_OAUTH_DATA, null, STORAGE_FILE_NAME, context);
        if (result == null) {
            Timber.v(false, "tryGetOAuthData() | no data");
            return "";
        } else {
            Timber.v(false, "tryGetOAuthData() | data found");
            return result;
        }
    }

    public void logout() {
        Timber.i(false, "logout()");

        if (DeveloperSettings.getInstance(context).isShowOAuthToasts())
            Toast.makeText(Application.getApplication().getApplicationContext(), "user logout", Toast.LENGTH_SHORT).show();

        // Memory and storage are cleared before the event is posted, so listeners querying the
        // controller already see the logged-out state.
        oAuthData = null;
        setoAuthData("");
        clearCookies(Application.getApplication());

        // send event
        LoginStatusChangedEvent.postAndNotify(false);
    }

    /**
     * Wipes all WebView cookies but carries the dalvivan_uh value over by reading it first and
     * writing it back to every internal host.
     */
    private void clearCookies(Context context) {
        CookieUtils.logCookies(context);

        final String PREF_COOKIE_UH_KEY = CookieUtils.tryToGetUhCookie();
        // No completion callback is requested; flush below persists the resulting cookie state.
        CookieManager.getInstance().removeAllCookies(null);

        // Null means none of the checked hosts had the cookie, so nothing is restored.
        if (PREF_COOKIE_UH_KEY != null) {
            // set uh-cookie
            for (String host : CookieUtils.getHostsToSetHashCookie(context))
                CookieManager.getInstance().setCookie(host, "dalvivan_uh = " + PREF_COOKIE_UH_KEY);
        }
        CookieManager.getInstance().flush();
        CookieUtils.logCookies(context);
    }

    /**
     * Writes a cookie to every internal host whose value is the SHA-256 hex digest of DEBUG_HASH
     * concatenated with the user uuid; called after a successful authenticate.
     */
    private void addUuidToCookie(Context context) {
        Timber.v(false, "addUidToCookie()");
        String uID = tryGetUuid();
        // Null here means no login data is held, so no cookie is written.
        if (uID == null) {
            Timber.w(false, "uID == null, aborting");
            return;
        }

        final String ID_KEY = "antenneremoteauth = ";

        // For a uuid u the cookie becomes "antenneremoteauth = " followed by 64 lowercase hex
        // characters of SHA-256(DEBUG_HASH + u).
        String value = ID_KEY + SHA256(DEBUG_HASH + uID);

        Timber.i(false, "addUuidToCookie() | value = %s", value);
        for (String host_ : CookieUtils.getHostsToSetHashCookie(context)) {
            Timber.i(false, "addUuidToCookie() | host = %s | value = %s", host_, value);
            CookieManager.getInstance().setCookie(host_, value);
        }

        CookieUtils.logCookies(context);
    }

    @Deprecated
    public String tryGetUid() {
        if (oAuthData == null)
            return null;
        else
            return String.valueOf(oAuthData.getUid());
    }

    public String tryGetUuid() {
        return oAuthData == null ? null : String.valueOf(oAuthData.getUuid());
    }

    /**
     * Exchanges an OAuth authorization code for token data asynchronously; callers learn of
     * success only through LoginStatusChangedEvent, not a return value.
     */
    public void authenticate(final String code) {
        Timber.v(false, "authenticate()");

        lastCall = oAuthApiService.getAuthToken(code);
        lastCall.enqueue(new retrofit2.Callback<OAuthData>() {
            @Override
            public void onResponse(Call<OAuthData> call, Response<OAuthData> response) {
                if (response.isSuccessful()) {
                    // Assigned before the null check, so a successful response with a null body
                    // also clears the in-memory data.
                    oAuthData = response.body();
                    if (oAuthData != null) {
                        Timber.d(false, "authenticate() - onResponse | oAuthData = %s", oAuthData);
                        showToastIfEnabled("authenticated user data | id == %s" + oAuthData.getUuid());
                        Timber.v(false, "authenticated user data | id == %s", oAuthData.getUuid());

                        // Persisted before the cookie and the event, so isLoggedIn is already true
                        // for listeners of the logged-in event.
                        setoAuthData(oAuthData.toJsonString());
                        addUuidToCookie(Application.getApplication());

                        // send event
                        LoginStatusChangedEvent.postAndNotify(true);
                    } else {
                        Timber.w(false, "user data == null, response code: %d", response.code());
                        showToastIfEnabled("ERROR: received user data was null (http status "+response.code()+")");

                    }
                } else {
                    // On the code exchange a 401 triggers a full logout, which also posts a
                    // logged-out event; every non-success status is then tracked.
                    if (response.code() == 401) {
                        AuthenticationController.this.logout();
                    }
                    HttpStatusTracking.trackHttpStatus("oauth_api", response.code(), call.request().url().toString());
                }
            }

            @Override
            public void onFailure(Call<OAuthData> call, Throwable t) {
                // Failures here are only logged; unlike refreshAccessToken, no event is posted.
                Timber.e("authenticate - onFailure " + t.getMessage(), t);
            }
        });
    }

    /**
     * Requires oAuthData to be non-null, because its refresh token is read immediately. Every
     * outcome (success, null body, HTTP error or transport failure) posts exactly one
     * RefreshAccessTokenResponseEvent, so waiters always get a reply.
     */
    public void refreshAccessToken() {
        Tracking.getInstance().trackDebugEvent("refreshAccessToken");
        lastCall = oAuthApiService.getRefreshToken(oAuthData.getRefreshToken());
        lastCall.enqueue(new retrofit2.Callback<OAuthData>() {
            @Override
            public void onResponse(Call<OAuthData> call, Response<OAuthData> response) {
                if (response.isSuccessful()) {
                    // As in authenticate, a null body replaces the in-memory data with null.
                    oAuthData = response.body();
                    if (oAuthData != null) {
                        Timber.d(false, "refreshAccessToken - onResponse() | oAuthData = %s", oAuthData);
                        showToastIfEnabled("refreshed user data");
                        setoAuthData(oAuthData.toJsonString());

                        EventBusImpl.post(new RefreshAccessTokenResponseEvent(true));
                    } else {
                        Timber.w(false, "user data == null, response code: %d", response.code());
                        ExceptionUtils.logAndSend("refreshAccessToken failed: " + response.message());
                        showToastIfEnabled("ERROR: received user data was null (http status "+response.code()+")");

                        EventBusImpl.post(new RefreshAccessTokenResponseEvent(false));
                    }
                } else {
                    // Unlike authenticate, a 401 here does not log the user out; the status is
                    // only tracked and a failure event posted.
                    HttpStatusTracking.trackHttpStatus("oauth_api", response.code(), call.request().url().toString());
                    EventBusImpl.post(new RefreshAccessTokenResponseEvent(false));
                }
            }

            @Override
            public void onFailure(Call<OAuthData> call, Throwable t) {
                Timber.e("refreshAccessToken - onFailure", t);
                ExceptionUtils.sendIfNotIO(t);
                EventBusImpl.post(new RefreshAccessTokenResponseEvent(false));
            }
        });
    }

    // returns oauth access token if found
    public String getAccessToken() {
        // Logged-out callers get the literal NOT_SET instead of null.
        if (oAuthData == null) {
            Timber.w(false, "oAuthData == null, getAccessToken() will return NOT_SET");
            return "NOT_SET";
        }
        return oAuthData.getAccessToken();
    }

    public boolean isExpired() {
        // Missing data counts as expired.
        if (oAuthData == null) {
            Timber.e("oAuthData == null | isExpired() will return true");
            return true;
        }
        return oAuthData.isExpired();
    }

    private void showToastIfEnabled(String text) {
        if (DeveloperSettings.getInstance(context).isShowOAuthToasts())
            Toast.makeText(Application.getApplication().getApplicationContext(), text, Toast.LENGTH_SHORT).show();
    }

    /**
     * Hex-encodes the SHA-256 digest of the UTF-8 bytes as two lowercase characters per byte,
     * giving 64 characters.
     */
    private static String SHA256(String toHash) {
        try {
            MessageDigest digest = MessageDigest.getInstance("SHA-256");
            byte[] hash = digest.digest(toHash.getBytes("UTF-8"));
            StringBuilder hexString = new StringBuilder();
            for (int i = 0; i < hash.length; i++) {
                // Masking with 0xff turns a negative byte such as -1 into ff instead of the
                // sign-extended ffffffff.
                String hex = Integer.toHexString(0xff & hash[i]);
                // Pads single-digit values, e.g. 0x0a prints as a and becomes 0a, so every byte
                // keeps two characters.
                if (hex.length() == 1) hexString.append('0');
                hexString.append(hex);
            }
            return hexString.toString();
        } catch(Exception ex){
            // SHA-256 and UTF-8 are required on every Java platform, so this wrap of the checked
            // exceptions is not expected to fire.
            throw new RuntimeException(ex);
        }
    }

}
