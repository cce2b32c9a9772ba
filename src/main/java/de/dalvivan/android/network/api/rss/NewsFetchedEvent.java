/*
 * Event that carries the result of one news fetch; RssReader posts it with a null list when the
 * fetch or its response fails.
 */
package de.dalvivan.android.network.api.rss;

import de.dalvivan.android.hotbuttons.news.NewsList;
import de.dalvivan.android.utils.EventBase;

public class NewsFetchedEvent extends EventBase {

    private NewsList news;

    public NewsFetchedEvent(NewsList news) {
        this.news = news;
    }

    public NewsList getNews() {
        return news;
    }

}
