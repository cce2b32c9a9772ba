/*
 * Wraps the large traffic hot button. After inflation it keeps a reference to the
 * HotButtonViewBase child, and bind forwards the MP3 factory to that child together with the
 * TRAFFIC type and the LARGE version. bind relies on onFinishInflate having run first.
 */
package de.dalvivan.android.hotbuttons.traffic;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import de.dalvivan.android.R;
import de.dalvivan.android.hotbuttons.HotButtonType;
import de.dalvivan.android.hotbuttons.HotButtonViewBase;
import de.dalvivan.android.mp3.HotbuttonVersion;
import de.dalvivan.android.mp3.Mp3Factory;

public class HotButtonViewTraffic extends RelativeLayout {

	private HotButtonViewBase hotButtonView;

	public HotButtonViewTraffic(Context context) {
		super(context);
	}

	public HotButtonViewTraffic(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public HotButtonViewTraffic(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	public void onFinishInflate() {
		super.onFinishInflate();

		// If the layout has no child with this id, hotButtonView stays null and bind throws a
		// NullPointerException.
		hotButtonView = (HotButtonViewBase) findViewById(R.id.hotbutton_traffic);
	}

	public void bind(Mp3Factory mp3Factory) {
		hotButtonView.bindView(HotButtonType.TRAFFIC, HotbuttonVersion.LARGE, mp3Factory);
	}
}
