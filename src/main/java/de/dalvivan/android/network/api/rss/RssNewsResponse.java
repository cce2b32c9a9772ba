package de.dalvivan.android.network.api.rss;

import de.dalvivan.android.hotbuttons.news.NewsList;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

/**
 * An RSS 2.0 document: the channel and its items, in feed order.
 */
@Root(name = "rss", strict = false)
public class RssNewsResponse {

    @Element(name = "channel", required = false)
    private Channel channel;

    public Channel getChannel() {
        return channel;
    }

    @Root(name = "channel", strict = false)
    public static class Channel {

        @ElementList(entry = "item", inline = true, required = false, type = RssNewsItem.class)
        private NewsList news;

        public NewsList getNews() {
            return news;
        }
    }
}
