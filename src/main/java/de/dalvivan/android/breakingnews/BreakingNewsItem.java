/*
 * Holds one breaking-news entry with an id, text, link and expiry time, and reports whether that
 * expiry has passed.
 */
package de.dalvivan.android.breakingnews;

public class BreakingNewsItem
{

    private long uid;
    private String text;
    private String url;
    private long expiresOn;

    public BreakingNewsItem(long uid, String text, String url, long expiresOn) {
        this.uid = uid;
        this.text = text;
        this.url = url;
        this.expiresOn = expiresOn;
    }

    /**
     * @return The uid
     */
    public long getUid() {
        return uid;
    }

    /**
     * @return The text
     */
    public String getText() {
        return text;
    }


    /**
     * @return The url
     */
    public String getUrl() {
        return url;
    }

    /**
     * @return The expires_on
     */
    public long getExpiresOn() {
        return expiresOn;
    }

    /**
     * Compares seconds, because the current millis are integer-divided by 1000. With expiresOn
     * 1000, the item is still live at 1,000,999 ms (quotient 1000) and expired from 1,001,000 ms
     * (quotient 1001).
     */
    public boolean isExpired() {
        return (System.currentTimeMillis()/1000) > expiresOn;
    }



}
