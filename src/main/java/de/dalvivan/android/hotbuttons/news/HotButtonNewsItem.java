/*
 * Displays one news row with its date and title. Once bound, a tap posts a RequestHybridOpenEvent
 * on the event bus that carries the item's link through the CUSTOM entry point. ButterKnife
 * attaches the TextViews in onFinishInflate, so bind only works on an inflated instance.
 */
package de.dalvivan.android.hotbuttons.news;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import de.dalvivan.android.R;
import de.dalvivan.android.hybrid.HybridEntryPoint;
import de.dalvivan.android.hybrid.events.RequestHybridOpenEvent;
import de.dalvivan.android.utils.EventBusImpl;
import de.dalvivan.android.utils.Timber;

public class HotButtonNewsItem extends LinearLayout {

	@BindView(R.id.news_date) TextView date;
	@BindView(R.id.news_content) TextView content;

	public HotButtonNewsItem(Context context) {
		super(context);
	}

	public HotButtonNewsItem(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public HotButtonNewsItem(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		ButterKnife.bind(this);
	}

	/**
	 * Calling bind again on the same row replaces the earlier click listener, so a tap opens the
	 * link passed in the latest call.
	 */
	public void bind(String publicationDate, String title, String link) {
		date.setText(publicationDate);
		content.setText(title);
		setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				HybridEntryPoint point = HybridEntryPoint.CUSTOM;
				point.setCustomUrl(link);

				Timber.d(false, "RequestHybridOpenEvent with url %s", link);

				EventBusImpl.post(new RequestHybridOpenEvent(point));
			}
		});
	}
}
