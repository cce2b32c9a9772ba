/*
 * Wraps a HotButtonViewBase, found by id once inflation finishes, and sets it up as the large news
 * hot button when bind is called with an Mp3Factory.
 */
package de.dalvivan.android.hotbuttons.news;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import de.dalvivan.android.R;
import de.dalvivan.android.hotbuttons.HotButtonType;
import de.dalvivan.android.hotbuttons.HotButtonViewBase;
import de.dalvivan.android.mp3.HotbuttonVersion;
import de.dalvivan.android.mp3.Mp3Factory;

public class HotButtonViewNews extends RelativeLayout {
	private HotButtonViewBase hotButtonView;

	public HotButtonViewNews(Context context) {
		super(context);
	}

	public HotButtonViewNews(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public HotButtonViewNews(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	@Override
	public void onFinishInflate() {
		super.onFinishInflate();
		hotButtonView = findViewById(R.id.hotbutton_news);
	}

	/**
	 * Must run after onFinishInflate. Before that, hotButtonView is null and this call throws a
	 * NullPointerException.
	 */
	public void bind(Mp3Factory mp3Factory) {
		hotButtonView.bindView(HotButtonType.NEWS, HotbuttonVersion.LARGE, mp3Factory);
	}
}
