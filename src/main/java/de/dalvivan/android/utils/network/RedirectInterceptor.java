package de.dalvivan.android.utils.network;

import de.dalvivan.android.utils.Timber;

import java.io.IOException;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Follows a redirect that reaches the app with the same method and body, so a form POST (the token
 * exchange) arrives at the new location as the POST it was.
 */
public class RedirectInterceptor implements Interceptor {

    private static final int MAX_REDIRECTS = 5;

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        Response response = chain.proceed(request);
        for (int i = 0; i < MAX_REDIRECTS && response.isRedirect(); i++) {
            String location = response.header("Location");
            HttpUrl target = location == null ? null : request.url().resolve(location);
            if (target == null) {
                break;
            }
            Timber.v(false, "intercept() | redirect to %s", target);
            response.close();
            request = request.newBuilder().url(target).build();
            response = chain.proceed(request);
        }
        return response;
    }
}
