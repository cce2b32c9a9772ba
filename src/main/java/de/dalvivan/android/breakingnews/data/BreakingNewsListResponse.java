/*
 * Models the top-level API response as a success flag plus an array of raw entries, which
 * createBreakingNewsList turns into BreakingNewsItem objects.
 */
package de.dalvivan.android.breakingnews.data;

import de.dalvivan.android.breakingnews.BreakingNewsItem;

import java.util.ArrayList;

public class BreakingNewsListResponse {
    private boolean success;
    private BreakingNewsApiData[] data;

    public ArrayList<BreakingNewsItem> createBreakingNewsList() {
        ArrayList<BreakingNewsItem> list = new ArrayList<>();

        // Invalid entries are dropped here after isValid has reported them, so the list can be
        // shorter than data, or empty.
        for (BreakingNewsApiData item : this.data) {
            if (item.isValid()) {
                list.add(item.toBreakingNews());
            }
        }

        return list;
    }

    public boolean isSuccess() {
        return this.success;
    }
}
