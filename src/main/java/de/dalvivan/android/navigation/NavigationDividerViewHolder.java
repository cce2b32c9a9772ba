/*
 * Holds one divider row of the drawer list; it binds the divider view and makes it not clickable,
 * so the row does not react to taps.
 */
package de.dalvivan.android.navigation;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import de.dalvivan.android.R;

class NavigationDividerViewHolder extends RecyclerView.ViewHolder {

	@BindView(R.id.navigation_divider)
	View divider;

	NavigationDividerViewHolder(View view) {
		super(view);
		ButterKnife.bind(this, view);
		divider.setClickable(false);
	}
}
