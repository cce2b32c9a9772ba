/*
 * Holds one process-wide Retrofit client for the RSS API, built from the api_base_url resource, a
 * caching OkHttp client and a Simple XML converter. init(Context) must run before getInstance;
 * otherwise getInstance logs the problem and returns null. Each init call replaces the previous
 * instance.
 */
package de.dalvivan.android.network.api.rss;

import android.content.Context;

import de.dalvivan.android.R;
import de.dalvivan.android.utils.ExceptionUtils;
import de.dalvivan.android.utils.network.HttpClientProvider;

import okhttp3.OkHttpClient;

import retrofit2.Call;
import retrofit2.Retrofit;
import retrofit2.converter.simplexml.SimpleXmlConverterFactory;

public class RssService {

    private static RssService instance;

    private RssApi rssApiService;

    public static void init(Context applicationContext) {
        instance = new RssService(applicationContext);
    }

    public static RssService getInstance() {
        if (instance == null) {
            ExceptionUtils.logAndSend("instance == null | did you call init(Context) first?");
        }
        return instance;
    }

    private RssService(Context context) {
        String baseUrl = context.getResources().getString(R.string.api_base_url);

        OkHttpClient client = HttpClientProvider.provideOkHttpClientWithCache(context);

        Retrofit.Builder builder = new Retrofit.Builder();
        builder.baseUrl(baseUrl);
        // The XML converter lets getNews yield parsed RssNewsResponse objects instead of raw
        // response bodies.
        builder.addConverterFactory(SimpleXmlConverterFactory.create());
        builder.client(client);

        Retrofit restAdapter = builder.build();
        rssApiService = restAdapter.create(RssApi.class);
    }

    /**
     * Retrofit returns a new, not yet executed Call on every invocation; the caller must enqueue
     * or execute it.
     */
    public Call<RssNewsResponse> getNews() {
        return rssApiService.getNews();
    }

}
