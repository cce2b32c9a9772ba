package de.dalvivan.android.mp3;

import android.view.View;

/**
 * Implementation creates a {@link android.view.View.OnClickListener android.view.View.OnClickListener} for the given hotbutton version.
 */
public interface ButtonClickHandler {
	/**
	 * The listener depends on the version, i.e. the layout the button sits in.
	 */
	View.OnClickListener getOnClickListener(HotbuttonVersion version);
}
