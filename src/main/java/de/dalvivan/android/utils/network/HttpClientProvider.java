/*
 * Builds OkHttpClient instances that all log through TimberLogInterceptor and all share one
 * on-disk response cache under the context's cache directory. Variants differ only in extra
 * interceptors: one adds RedirectInterceptor, one adds NetworkAuthorizationHeaderInterceptor as a
 * network interceptor. The shared Cache is created lazily on first use and then kept in a static
 * field for the life of the process.
 */
package de.dalvivan.android.utils.network;

import android.content.Context;

import androidx.annotation.NonNull;

import de.dalvivan.android.utils.Timber;

import java.io.File;

import okhttp3.Cache;
import okhttp3.OkHttpClient;

public class HttpClientProvider {

    /**
     * Created at most once by getSharedCache and never replaced or closed here.
     */
    private static Cache sharedCache;

    /**
     * Synchronized so that two threads building clients at once cannot each create a Cache on the
     * same directory. The cacheDir passed by later callers is ignored once the field is set.
     */
    private static synchronized Cache getSharedCache(File cacheDir) {
        if (sharedCache == null) {
            sharedCache = new Cache(cacheDir, 10 * 1024 * 1024);
        }
        return sharedCache;
    }

    @NonNull
    public static OkHttpClient provideOkHttpClientWithCache(Context context) {
        OkHttpClient.Builder okHttpClientBuilder = new OkHttpClient.Builder();
        // Logging is added first, so as an application interceptor it sees each request before any
        // interceptor added after it.
        addLoggingInterceptors(okHttpClientBuilder);

        // ** CACHING **
        File cacheDir = new File(context.getCacheDir(), "responses");
        // All four clients share the same "responses" directory and 10 MiB limit (10 * 1024 * 1024
        // = 10485760 bytes); one Cache object on that directory is created once and reused by all.
        okHttpClientBuilder.cache(getSharedCache(cacheDir)); // Cache max 10 MiB

        return okHttpClientBuilder.build();
    }


    @NonNull
    public static OkHttpClient provideOkHttpClientWithCacheAndRedirectInterceptor(Context context) {
        OkHttpClient.Builder okHttpClientBuilder = new OkHttpClient.Builder();
        // Added before RedirectInterceptor, so logging sees the request first and the response
        // last.
        addLoggingInterceptors(okHttpClientBuilder);

        // ** REDIRECTING **
        okHttpClientBuilder.addInterceptor(new RedirectInterceptor());

        // ** CACHING **
        File cacheDir = new File(context.getCacheDir(), "responses");
        okHttpClientBuilder.cache(getSharedCache(cacheDir)); // Cache max 10 MiB

        return okHttpClientBuilder.build();
    }

    @NonNull
    public static OkHttpClient provideOkHttpClientWithHeaderInterceptor(Context context) {
        OkHttpClient.Builder okHttpClientBuilder = new OkHttpClient.Builder();
        addLoggingInterceptors(okHttpClientBuilder);

        // ** CACHING **
        File cacheDir = new File(context.getCacheDir(), "responses");
        okHttpClientBuilder.cache(getSharedCache(cacheDir)); // Cache max 10 MiB

        return okHttpClientBuilder.build();
    }

    public static OkHttpClient provideOkHttpClientWithAuthInterceptor(Context context) {
        OkHttpClient.Builder okHttpClientBuilder = new OkHttpClient.Builder();
        addLoggingInterceptors(okHttpClientBuilder);
        // As a network interceptor, the auth header is added only for calls that actually hit the
        // network; responses served from the shared cache skip it.
        addAuthInterceptors(okHttpClientBuilder);

        // ** CACHING **
        File cacheDir = new File(context.getCacheDir(), "responses");
        okHttpClientBuilder.cache(getSharedCache(cacheDir)); // Cache max 10 MiB

        return okHttpClientBuilder.build();
    }

    private static void addAuthInterceptors(OkHttpClient.Builder okHttpClientBuilder) {
        // Network interceptors run once per network request, including follow-ups OkHttp makes
        // itself.
        okHttpClientBuilder.addNetworkInterceptor(new NetworkAuthorizationHeaderInterceptor());

    }

    private static void addLoggingInterceptors(OkHttpClient.Builder okHttpClientBuilder) {
        // DEBUGGING AND LOGGING
        Timber.w(false, "ENABLE_REQUEST_LOGGING == true");
        okHttpClientBuilder.addInterceptor(new TimberLogInterceptor());
    }
}
