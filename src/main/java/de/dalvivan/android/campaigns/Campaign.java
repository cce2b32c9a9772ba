/*
 * Holds one campaign's data: its banner image set, the slots it may appear in, title, link and a
 * start and end time stored as UTC timestamp strings. Callers filter with isForSlot and
 * isWithinTimespan, pick a banner with getImageUrlForWidth, and order campaigns with
 * getStartTimestamp.
 */
package de.dalvivan.android.campaigns;

import de.dalvivan.android.Application;
import de.dalvivan.android.utils.ExceptionUtils;
import de.dalvivan.android.utils.RemoteImageList;
import de.dalvivan.android.utils.Timber;
import de.dalvivan.android.utils.UiUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public class Campaign {

    private RemoteImageList banner;
    private String identifier;
    private CampaignSlots slots;
    private String title;
    private String url;
    private String start_date;
    private String end_date;

    @Override
    public String toString() {
        return "Campaign{" +
                "identifier='" + identifier + '\'' +
                ", slots='" + slots + '\'' +
                ", title='" + title + '\'' +
                ", url='" + url + '\'' +
                ", start_date='" + start_date + '\'' +
                ", end_date='" + end_date + '\'' +
                ", banner.size()=" + (banner != null ? banner.size() : "NULL") +
                '}';
    }

    /**
     * A campaign without a slots object matches no slot.
     */
    boolean isForSlot(CampaignSlot slot) {
        if (slots == null) return false;
        return slots.isForSlot(slot);
    }

    /**
     * Returns null when no banner list is present; otherwise the image list picks the URL for the
     * width.
     */
    public String getImageUrlForWidth(int pixel) {
        if (banner == null) return null;
        return banner.getImageUrlForWidth(pixel);
    }

    /**
     * True only when the start parses to a time already past and the end parses to a time still
     * ahead. For example, start 1000 ms, end 5000 ms and now 3000 ms gives true. If either string
     * fails to parse, the -1 makes that check false, so the campaign counts as outside its window.
     */
    boolean isWithinTimespan() {
        boolean withinTimespan = dateIsBeforeNow(start_date) && dateIsAfterNow(end_date);
        Timber.d(false, "isWithinTimespan() == %s | %s", withinTimespan, this);
        return withinTimespan;
    }

    private static boolean dateIsAfterNow(String date) {
        final long millis = toMillis(date);
        if (millis < 0) return false;
        return System.currentTimeMillis() < millis;
    }

    private static boolean dateIsBeforeNow(String date) {
        final long millis = toMillis(date);
        if (millis < 0) return false;
        return millis < System.currentTimeMillis();
    }

    // Returns -1 if the date cannot be parsed
    private static long toMillis(final String date) {
        // The fixed pattern has a literal T and Z and is read as GMT. Any exception, including a
        // malformed string, is logged and reported before -1 is returned.
        try {
            final SimpleDateFormat dataFormatter = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.GERMAN);
            dataFormatter.setTimeZone(TimeZone.getTimeZone("GMT"));
            Date dateObj = dataFormatter.parse(date);
            return dateObj.getTime();
        } catch (Exception e) {
            Timber.e("" + e);
            ExceptionUtils.logAndSend(e);
            return -1;
        }
    }

    public String getDebugInfos(int widthInPx) {
        return" | PX: " + widthInPx + " | DP: " + UiUtils.getDPFromPX(Application.getApplication(), widthInPx) + " | " + toString();
    }

    public String getUrl() {
        return url;
    }

    /**
     * An unparseable start yields -1, so CampaignList.sort puts such campaigns ahead of every
     * campaign that starts after the epoch.
     */
    public long getStartTimestamp() {
        return toMillis(start_date);
    }
}
