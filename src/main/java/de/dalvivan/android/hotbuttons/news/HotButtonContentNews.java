/*
 * Shows the news hot button panel: a labelled button that asks for the news screen to open, and a
 * short list of RSS items or a placeholder. When inflation finishes, the panel loads the news
 * stored in UserSettings, picks items or placeholder by their age, and starts an RSS read when no
 * news is stored or the stored news is outdated. While attached to a window it listens on the
 * event bus. Fetched news replace the list, get persisted and are redrawn, and a visible home
 * screen triggers another read when the list is missing or outdated.
 */
package de.dalvivan.android.hotbuttons.news;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import de.dalvivan.android.R;
import de.dalvivan.android.content.HomeVisibilityChangedEvent;
import de.dalvivan.android.hotbuttons.HotButtonType;
import de.dalvivan.android.hotbuttons.shared.content.HeaderTitleCallback;
import de.dalvivan.android.hotbuttons.shared.content.HotButtonContent;
import de.dalvivan.android.hybrid.HybridEntryPoint;
import de.dalvivan.android.hybrid.events.RequestHybridOpenEvent;
import de.dalvivan.android.network.api.rss.NewsFetchedEvent;
import de.dalvivan.android.network.api.rss.RssNewsItem;
import de.dalvivan.android.network.api.rss.RssReader;
import de.dalvivan.android.settings.user.UserSettings;
import de.dalvivan.android.utils.EventBusImpl;
import de.dalvivan.android.utils.Timber;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class HotButtonContentNews extends LinearLayout implements HotButtonContent {
	private LinearLayout contentLayout;
	private TextView placeholder;
	private NewsList newsList;
	private LayoutInflater inflater;

	public HotButtonContentNews(Context context) {
		super(context);
	}

	public HotButtonContentNews(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public HotButtonContentNews(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	@Override
	public void onFinishInflate() {
		super.onFinishInflate();
		// The inflater is kept for inflateNewsItem, which runs on every redraw of the list.
		inflater = LayoutInflater.from(getContext());
		// The lookups have to happen here, after the children exist, because updateNewsItems and
		// showPlaceholder use contentLayout and placeholder without null checks.
		TextView button = findViewById(R.id.hotbutton_news_button);
		contentLayout = findViewById(R.id.hotbutton_news_content_container);
		placeholder = findViewById(R.id.hotbutton_news_placeholder);
		// setup hotbutton
		button.setText(getContext().getString(R.string.hotbutton_news_button_label));
		button.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Timber.v(false, "onClick(%s)", HotButtonType.NEWS);
				EventBusImpl.post(new RequestHybridOpenEvent(HybridEntryPoint.NEWS));
			}
		});

		// if has persisted -> show (and read) news
		// if has no persisted -> show placeholder
		newsList = UserSettings.getInstance().getPersistedNews(getContext());
		// With no stored news, the placeholder goes up and a read starts. With stored news,
		// showing and refreshing are decided separately, so items that are still displayable stay
		// visible while a refresh runs.
		if (newsList == null) {
			Timber.d(false, "found no persisted news in user settings, showing placeholder");
			showPlaceholder();
			RssReader.readNews();
		} else {
			Timber.d(false, "found persisted news in user settings");
			if (newsList.shouldShow()) {
				updateNewsItems();
			} else {
				Timber.d(false, "persisted news are older than 12 hours, show placeholder");
				showPlaceholder();
			}
			// An empty stored list also counts as outdated, so in that case the placeholder is
			// shown and a read starts as well.
			if (newsList.isOutdated()) {
				RssReader.readNews();
			}
		}
	}

	/**
	 * Rebuilds the rows from newsList. Clearing first stops repeated calls from stacking duplicate
	 * rows; then the placeholder is swapped for the list. newsList must be non-null here.
	 */
	private void updateNewsItems() {
		contentLayout.removeAllViews();
		for (RssNewsItem item : newsList) {
			View view = inflateNewsItem(item);
			contentLayout.addView(view);
		}
		placeholder.setVisibility(GONE);
		contentLayout.setVisibility(VISIBLE);
	}

	/**
	 * Removes the old rows too, so a hidden list does not keep stale views.
	 */
	private void showPlaceholder() {
		contentLayout.removeAllViews();
		contentLayout.setVisibility(GONE);
		placeholder.setVisibility(VISIBLE);
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		// Registering on attach and unregistering on detach means bus events arrive only while the
		// view is in a window.
		EventBusImpl.register(this);
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		EventBusImpl.unregister(this);
	}

	/**
	 * Runs on the main thread. A visible home screen starts a read only when there is no list or
	 * the list is outdated; every other case just logs.
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onHomeVisibilityChangedEvent(HomeVisibilityChangedEvent event) {
		if (event.isVisible) {
			if (newsList == null || newsList.isOutdated()) {
				Timber.v(false, "onHomeVisibilityChanged() | visible == true");
				RssReader.readNews();
				return;
			}
		}
		Timber.v(false, "onHomeVisibilityChanged() | visible == false");
	}

	/**
	 * Marked sticky, so a NewsFetchedEvent posted before this view registered is delivered right
	 * after registration.
	 */
	@Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
	public void onNewsFetchedEvent(NewsFetchedEvent event) {
		NewsList news = event.getNews();

		// A non-empty result replaces newsList with a fresh list: three items when
		// R.bool.isLandscapeAvailable is true, one otherwise. For example, five fetched items on a
		// device without that flag keep only the first. The new list is then persisted and
		// redrawn.
		if (news != null && news.size() > 0) {
			newsList = new NewsList();
			int itemsToLoad = getContext().getResources().getBoolean(R.bool.isLandscapeAvailable) ? 3 : 1;
			for (int i = 0; i < itemsToLoad && i < news.size(); i++) {
				newsList.add(news.get(i));
				persistNewsInUserSettings();
			}
			updateNewsItems();
		} else {
			Timber.d(false, "received no news from rss feed!");
			// An empty or null fetch keeps the previous list on screen if shouldShow still allows
			// it, and otherwise falls back to the placeholder.
			if (newsList != null && newsList.shouldShow()) {
				updateNewsItems();
			} else {
				showPlaceholder();
			}
		}

	}

	/**
	 * Stores newsList as JSON through UserSettings, the same store onFinishInflate loads persisted
	 * news from.
	 */
	private void persistNewsInUserSettings() {
		Timber.d(false, "persistNewsInUserSettings");
		String json = newsList.toJson();
		UserSettings.getInstance().persistNews(getContext(), json);
	}

	private View inflateNewsItem(RssNewsItem item) {
		// The row is inflated without a parent because the caller adds it to contentLayout. The
		// layout's root must be a HotButtonNewsItem, or the cast fails.
		HotButtonNewsItem newsItemView = (HotButtonNewsItem) inflater.inflate(R.layout.layout_news_item, null, false);
		newsItemView.bind(item.getFormattedPublicationDate(), item.getTitle(), item.getLink());
		return newsItemView;
	}

	@Override
	public String getTitle() {
		return getContext().getString(R.string.hotbutton_news_title);
	}

	@Override
	public void setTitleCallback(HeaderTitleCallback callback) {
		// does nothing
	}

	@Override
	public HotButtonType getType() {
		return HotButtonType.NEWS;
	}

	@Override
	public void onSettingsClickCallback() {
		Timber.w(false, "button shouldn't be visible - do nothing");
	}
}
