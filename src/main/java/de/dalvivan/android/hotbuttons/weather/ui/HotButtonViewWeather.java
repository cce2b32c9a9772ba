/*
 * Custom layout that wraps one hot-button child, looked up by id once inflation finishes. bind()
 * hands a factory to that child and always asks for the weather type in its large version, so
 * bind() must run after onFinishInflate().
 */
package de.dalvivan.android.hotbuttons.weather.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import de.dalvivan.android.R;
import de.dalvivan.android.hotbuttons.HotButtonType;
import de.dalvivan.android.hotbuttons.HotButtonViewBase;
import de.dalvivan.android.mp3.HotbuttonVersion;
import de.dalvivan.android.mp3.Mp3Factory;

public class HotButtonViewWeather extends RelativeLayout {

	private HotButtonViewBase hotButtonView;

	public HotButtonViewWeather(Context context) {
		super(context);
	}

	public HotButtonViewWeather(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public HotButtonViewWeather(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	@Override
	public void onFinishInflate() {
		super.onFinishInflate();

		// The child exists only after the layout XML is inflated, so this lookup cannot happen in
		// the constructors.
		hotButtonView = (HotButtonViewBase) findViewById(R.id.hotbutton_weather);
	}

	public void bind(final Mp3Factory factory) {
		hotButtonView.bindView(HotButtonType.WEATHER, HotbuttonVersion.LARGE, factory);
	}
}
