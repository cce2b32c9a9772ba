/*
 * Displays one show's airtime, title and subtitle as a row. The child views are bound on inflation
 * and filled by bind.
 */
package de.dalvivan.android.player;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import de.dalvivan.android.R;
import de.dalvivan.android.shows.data.Show;

public class ShowView extends LinearLayout {

	@BindView(R.id.show_airtime)
	TextView airtimeTextView;
	@BindView(R.id.show_title)
	TextView titleTextView;
	@BindView(R.id.show_subtitle)
	TextView subTitleTextView;

	public ShowView(Context context) {
		super(context);
	}

	public ShowView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ShowView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	@Override
	public void onFinishInflate() {
		super.onFinishInflate();
		ButterKnife.bind(this);
	}

	/**
	 * Can be called again with another show; it overwrites all three texts, so a reused row shows
	 * no leftovers.
	 */
	public void bind(final Show show) {
		titleTextView.setText(show.getTitle());
		subTitleTextView.setText(show.getSubtitle());
		airtimeTextView.setText(show.getTime());
	}
}
