package de.dalvivan.android.breakingnews;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import de.dalvivan.android.host.AppHost;
import de.dalvivan.android.MainActivity;
import de.dalvivan.android.R;
import de.dalvivan.android.channels.ScreenHost;
import de.dalvivan.android.player.PlayerHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BreakingNewsTest {

    private static String textAt(RecyclerView news, int position) {
        RecyclerView.ViewHolder holder = news.findViewHolderForAdapterPosition(position);
        return holder == null ? null : ((TextView) holder.itemView.findViewById(R.id.newsTextView)).getText().toString();
    }

    @Test
    public void theHomeScreenTicksTheStationsCurrentMessagesNewestFirst() throws Exception {
        AppHost.startBackend();
        MainActivity activity = ScreenHost.startApp();
        RecyclerView news = activity.findViewById(R.id.newsRecyclerView);
        View ticker = (View) news.getParent();

        assertTrue(AppHost.runUntil(() -> ticker.getVisibility() == View.VISIBLE && textAt(news, 0) != null));
        assertEquals("Storm warning for the coast until Sunday", textAt(news, 0));
        // then the next older one; the expired message and the sister station's are left out
        assertTrue(AppHost.runUntil(() -> textAt(news, 1) != null));
        assertEquals("Festival line-up announced: three new bands", textAt(news, 1));
    }
}
