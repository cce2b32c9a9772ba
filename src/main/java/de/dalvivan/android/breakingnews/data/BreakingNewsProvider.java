/*
 * Gives the UI the cached breaking news with expired items removed, and starts a network refresh
 * whenever the home screen becomes visible. Its BreakingNewsApi comes from Dagger, and it listens
 * on the event bus for HomeVisibilityChangedEvent.
 */
package de.dalvivan.android.breakingnews.data;

import android.content.Context;

import de.dalvivan.android.breakingnews.BreakingNewsItem;
import de.dalvivan.android.content.HomeVisibilityChangedEvent;
import de.dalvivan.android.dagger.DaggerSingleton;
import de.dalvivan.android.settings.debug.DeveloperSettings;
import de.dalvivan.android.utils.EventBusImpl;

import java.util.ArrayList;

import javax.inject.Inject;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class BreakingNewsProvider {
    private final Context context;

    @Inject
    BreakingNewsApi breakingNewsApi;

    public BreakingNewsProvider(Context context) {
        // Injection runs before bus registration, so breakingNewsApi is already set when the first
        // event is delivered.
        DaggerSingleton.get(context).breakingNewsComponent.inject(this);
        this.context = context;
        EventBusImpl.register(this);
    }

    public ArrayList<BreakingNewsItem> getBreakingNews() {
        ArrayList<BreakingNewsItem> items = breakingNewsApi.getBreakingNews();

        ArrayList<BreakingNewsItem> validItems = new ArrayList<>();
        for (BreakingNewsItem item : items) {
            // In test-JSON mode expired items are kept as well, so mocked data with past expiry
            // dates still shows.
            if (!item.isExpired() || DeveloperSettings.getInstance(this.context).useBreakingNewsTestJson()) {
                validItems.add(item);
            }
        }

        return validItems;
    }

    /**
     * Delivered on a background thread; update() only enqueues the request, and the result arrives
     * later through the update event.
     */
    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onHomeVisibilityChanged(HomeVisibilityChangedEvent event) {
        if (event.isVisible) {
            breakingNewsApi.update();
        }
    }
}
