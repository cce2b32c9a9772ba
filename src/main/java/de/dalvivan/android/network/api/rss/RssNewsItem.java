/*
 * Maps one RSS item element to its title, link and raw publication date with Simple XML. It turns
 * that date string into epoch milliseconds or a day.month.year display string. strict = false lets
 * an item carry extra child elements without failing the parse.
 */
package de.dalvivan.android.network.api.rss;

import de.dalvivan.android.utils.ExceptionUtils;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "item", strict = false)
public class RssNewsItem {

    @Element(name = "title")
    private String title;

    @Element(name = "link")
    private String  link;

    @Element(name = "pubDate")
    private String publicationDate;

    public String getTitle() {
        return title;
    }

    public String getLink() {
        return link;
    }

    public long getPublicationDateInMS() {
        try {
            // Each call builds its own formatter, so no formatter state is shared between calls or
            // threads.
            SimpleDateFormat sdf = new SimpleDateFormat();
            sdf.applyPattern("yyyy-MM-dd'T'HH:mm:ssZ");
            Date date = sdf.parse(publicationDate);
            return date.getTime();
        } catch (Exception e) {
            ExceptionUtils.logAndSend(e + " | " + publicationDate);
            return 0;
        }
    }

    public String getFormattedPublicationDate() {
        try {
            SimpleDateFormat sdf = new SimpleDateFormat();
            sdf.applyPattern("yyyy-MM-dd'T'HH:mm:ssZ");
            Date date = sdf.parse(publicationDate);

            // The same formatter is given a new pattern and formats the parsed date for display;
            // on failure the method returns an empty string.
            sdf.applyPattern("dd.MM.yyyy");
            return sdf.format(date);
        } catch (Exception e) {
            ExceptionUtils.logAndSend(e + " | " + publicationDate);
            return "";
        }
    }
}
