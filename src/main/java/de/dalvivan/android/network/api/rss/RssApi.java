package de.dalvivan.android.network.api.rss;

import retrofit2.Call;
import retrofit2.http.GET;

/**
 * The news feed, an RSS 2.0 document at the server's root.
 */
public interface RssApi {

    @GET("/rss")
    Call<RssNewsResponse> getNews();
}
