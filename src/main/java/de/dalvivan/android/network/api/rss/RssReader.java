/*
 * Requests the news feed asynchronously through the RssService singleton and publishes the outcome
 * as a NewsFetchedEvent. The Retrofit callback checks the HTTP status, body, channel and news list
 * in that order. Only when all checks pass is the parsed list posted. A failed check or a
 * transport failure posts an event with a null list, so each request ends in one posted event.
 * RssService.init must have run before readNews, since readNews calls getInstance directly.
 */
package de.dalvivan.android.network.api.rss;

import de.dalvivan.android.hotbuttons.news.NewsList;
import de.dalvivan.android.network.misc.HttpStatusTracking;
import de.dalvivan.android.utils.EventBusImpl;
import de.dalvivan.android.utils.ExceptionUtils;
import de.dalvivan.android.utils.Timber;

import org.simpleframework.xml.ElementList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class RssReader {

    @ElementList
    public static void readNews() {

        Timber.d(false, "request news from rss feed");
        final Call<RssNewsResponse> call = RssService.getInstance().getNews();

        call.enqueue(new Callback<RssNewsResponse>() {
            @Override
            public void onResponse(Call<RssNewsResponse> call, Response<RssNewsResponse> response) {

                // isValid has already null-checked each step of the chained getters used on the
                // next line.
                if (isValid(response)) {
                    final NewsList news = response.body().getChannel().getNews();
                    Timber.d(false, "onResponse, parsed %d news items", news.size());
                    EventBusImpl.postSticky(new NewsFetchedEvent(news));
                } else {
                    EventBusImpl.postSticky(new NewsFetchedEvent(null));
                }
            }

            private boolean isValid(Response<RssNewsResponse> response) {
                // Any status other than exactly 200, including other 2xx codes, is tracked under
                // the rss_service route with the request URL and counts as invalid.
                if (response.code() != 200) {
                    String route = "rss_service";
                    String message = call.request().url().toString();
                    HttpStatusTracking.trackHttpStatus(route, response.code(), message);
                    return false;
                }

                if (response.body() == null) {
                    Timber.w(false, "response body == null");
                    return false;
                }

                if (response.body().getChannel() == null) {
                    Timber.w(false, "channel == null");
                    return false;
                }
                if (response.body().getChannel().getNews() == null) {
                    Timber.w(false, "news == null");
                    return false;
                }
                return true;
            }

            @Override
            public void onFailure(Call<RssNewsResponse> call, Throwable t) {
                Timber.auto("onFailure(%s)", t, RssReader.class);
                ExceptionUtils.sendIfNotIO(t);
                // Network or conversion failures post the same null-list event as an invalid
                // response, so listeners handle both cases the same way.
                EventBusImpl.postSticky(new NewsFetchedEvent(null));
            }
        });
    }

}
