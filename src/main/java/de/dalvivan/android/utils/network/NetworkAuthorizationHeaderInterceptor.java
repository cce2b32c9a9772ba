/*
 * Adds an authorization header to outgoing requests when AuthenticationController reports a
 * logged-in user. The header name and value come from string resources, with the access token
 * formatted into the value. Without a login, the request passes on unchanged and a warning naming
 * the request is logged.
 */
package de.dalvivan.android.utils.network;

import de.dalvivan.android.Application;
import de.dalvivan.android.R;
import de.dalvivan.android.network.oauth.AuthenticationController;
import de.dalvivan.android.utils.Timber;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Response;

public class NetworkAuthorizationHeaderInterceptor implements Interceptor {

    /**
     * Adds the user service authorization header when the user is logged in.
     */
    @Override
    public Response intercept(Chain chain) throws IOException {

        // Login state and token are read by two separate getInstance calls.
        if (AuthenticationController.getInstance().isLoggedIn()){
            String userToken = AuthenticationController.getInstance().getAccessToken();
            String headerkey = Application.getApplication().getString(R.string.userservice_header_key);
            // The resource is used as a format string with the token as its argument.
            String headerValue = Application.getApplication().getString(R.string.userservice_header_value, userToken);
            return chain.proceed(chain.request()
                    .newBuilder()
                    .addHeader(headerkey, headerValue)
                    .build());
        } else {
            Timber.w(false, "isLoggedIn() == FALSE on route which requires AUTH header %s", chain.request());
            return chain.proceed(chain.request());
        }
    }
}
