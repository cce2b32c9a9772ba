/*
 * Holds one breaking-news entry as parsed from JSON, with some keys mapped through SerializedName,
 * and converts it into a BreakingNewsItem. isValid checks the required fields in a fixed order and
 * reports the first one missing, so only entries with id, timestamp, text, url and expiry become
 * items.
 */
package de.dalvivan.android.breakingnews.data;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

import de.dalvivan.android.breakingnews.BreakingNewsItem;
import de.dalvivan.android.utils.ExceptionUtils;

class BreakingNewsApiData {
    private long id;
    private String text;
    private String url;
    @SerializedName("xml_id")
    private String xmlId;
    @SerializedName("expireson")
    private long expiresOn;
    @SerializedName("editedon")
    private long editedOn;
    @SerializedName("editedby")
    private int editedBy;
    private long timestamp;
    private String context;
    private String published;

    /**
     * Zero for numbers and null or empty for strings count as missing, which also covers keys
     * absent from the JSON, since Gson leaves those fields at their defaults. Only the first
     * failing check is reported for each entry.
     */
    public boolean isValid() {
        if (this.id == 0) {
            ExceptionUtils.logAndSend("Breaking News invalid | missing id");
            return false;
        }

        if (this.timestamp == 0) {
            ExceptionUtils.logAndSend("Breaking News invalid | missing timestamp");
            return false;
        }

        if (TextUtils.isEmpty(this.text)) {
            ExceptionUtils.logAndSend("Breaking News invalid | missing text");
            return false;
        }

        if (TextUtils.isEmpty(this.url)) {
            ExceptionUtils.logAndSend("Breaking News invalid | missing url");
            return false;
        }

        if (this.expiresOn == 0) {
            ExceptionUtils.logAndSend("Breaking News invalid | missing expire date");
            return false;
        }

        return true;
    }

    public BreakingNewsItem toBreakingNews() {
        // Only id, text, url and expiry are carried over; the other parsed fields are not used
        // here.
        return new BreakingNewsItem(this.id, this.text, this.url, this.expiresOn);
    }
}
