/*
 * Holds the news items on show, converts them to and from JSON with Gson for storage, and judges
 * freshness by the publication time of the first item only.
 */
package de.dalvivan.android.hotbuttons.news;

import de.dalvivan.android.utils.TimeValueUtils;
import com.google.gson.Gson;

import de.dalvivan.android.network.api.rss.RssNewsItem;

import java.util.ArrayList;

public class NewsList extends ArrayList<RssNewsItem> {

	public static NewsList fromJson(String json) {
		return new Gson().fromJson(json, NewsList.class);
	}

	public String toJson() {
		return new Gson().toJson(this);
	}

	/**
	 * An empty list never shows. For example, an empty list gives false here and true from
	 * isOutdated, which makes HotButtonContentNews show the placeholder and start a read.
	 */
	public boolean shouldShow() {
		//12 hours
		return size() > 0 && (System.currentTimeMillis() - get(0).getPublicationDateInMS() < TimeValueUtils.TWELVE_HOURS);
	}

	private boolean isCurrent() {
		//5 minutes
		return size() > 0 && (System.currentTimeMillis() - get(0).getPublicationDateInMS() < TimeValueUtils.FIVE_MINUTES);
	}

	public boolean isOutdated() {
		return !isCurrent();
	}
}
