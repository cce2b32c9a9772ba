/*
 * Holds one ticker row: it shows an item's text on a single line and, on click, tracks the click
 * and posts a RequestHybridOpenEvent carrying the item's URL through HybridEntryPoint.CUSTOM.
 */
package de.dalvivan.android.breakingnews.ui;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import de.dalvivan.android.R;
import de.dalvivan.android.breakingnews.BreakingNewsItem;
import de.dalvivan.android.hybrid.HybridEntryPoint;
import de.dalvivan.android.hybrid.events.RequestHybridOpenEvent;
import de.dalvivan.android.tracking.Tracking;
import de.dalvivan.android.utils.EventBusImpl;
import de.dalvivan.android.utils.Timber;

public class BreakingNewsViewHolder extends RecyclerView.ViewHolder {

    private TextView newsTextView;
    private BreakingNewsItem item;

    public BreakingNewsViewHolder(View itemView) {
        super(itemView);
        newsTextView = itemView.findViewById(R.id.newsTextView);
    }

    public void bind(BreakingNewsItem item) {
        this.item = item;
        newsTextView.setText(getDisplayableText(item.getText()));
        // The listener is replaced on every bind, so a recycled row opens the URL of the item it
        // currently shows.
        itemView.setOnClickListener(v -> {
            // The URL is set on the entry point before the event is posted, so receivers of
            // RequestHybridOpenEvent read this item's URL from it.
            HybridEntryPoint entryPoint = HybridEntryPoint.CUSTOM;
            entryPoint.setCustomUrl(item.getUrl());
            Timber.d(false, "RequestHybridOpenEvent with url %s", item.getUrl());
            Tracking.getInstance().trackEventWithUrl("breaking_news", "click", item.getUrl());
            EventBusImpl.post(new RequestHybridOpenEvent(entryPoint));
        });
    }

    /**
     * Replaces line breaks with spaces so the text shows on a single line.
     *
     * @param text the original text
     * @return the text with newlines being replaced
     */
    private String getDisplayableText(String text) {
        // Items built by createBreakingNewsList always have non-empty text, because isValid
        // rejects the rest.
        return text.replace("\n", " ");
    }

}
