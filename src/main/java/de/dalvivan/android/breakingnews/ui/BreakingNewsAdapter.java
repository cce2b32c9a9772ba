/*
 * RecyclerView adapter that presents the news items as an endless horizontal loop by reporting a
 * huge item count and mapping each position back onto the real list.
 */
package de.dalvivan.android.breakingnews.ui;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import de.dalvivan.android.R;
import de.dalvivan.android.breakingnews.BreakingNewsItem;

import java.util.ArrayList;

public class BreakingNewsAdapter extends RecyclerView.Adapter<BreakingNewsViewHolder> {
    private ArrayList<BreakingNewsItem> items = new ArrayList<>();

    BreakingNewsAdapter() {
    }

    @Override
    @NonNull
    public BreakingNewsViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
        return new BreakingNewsViewHolder(layoutInflater.inflate(R.layout.view_holder_news, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull BreakingNewsViewHolder holder, int position) {
        // Maps the position into the list: with 3 items, position 7 shows item 7 % 3 = 1. An empty
        // list never gets here, because getItemCount then returns 0.
        BreakingNewsItem item = items.get(position % items.size());
        holder.bind(item);
    }

    @Override
    public int getItemCount() {
        if (items.isEmpty()) {
            return 0;
        }
        // An effectively unlimited count lets the auto-scroll keep moving to higher positions
        // without reaching an end.
        return Integer.MAX_VALUE;
    }

    void updateData(ArrayList<BreakingNewsItem> items) {
        // Swaps in the new list and rebinds every row, since loop positions do not map to
        // individual item changes.
        this.items = items;
        notifyDataSetChanged();
    }
}
