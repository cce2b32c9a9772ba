/*
 * Shows one regular drawer row with an icon and a title. bind fills the row from a descriptor and
 * wires the tap, which first notifies the InterstitialController with the descriptor's target and
 * then posts a NavigationItemSelectedEvent. setIcon and setColor let NavigationItemAdapter repaint
 * the SLEEPTIMER row.
 */
package de.dalvivan.android.navigation;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import de.dalvivan.android.Application;
import de.dalvivan.android.R;
import de.dalvivan.android.ads.old.InterstitialController;
import de.dalvivan.android.utils.EventBusImpl;

public class NavigationItemViewHolder extends RecyclerView.ViewHolder {

	@BindView(R.id.navigation_item_icon)
	ImageView icon;
	@BindView(R.id.navigation_item_title)
	TextView title;
	@BindView(R.id.navigation_item_container)
	LinearLayout container;

	private final Context context;

	NavigationItemViewHolder(final View view) {
		super(view);

		context = view.getContext();
		ButterKnife.bind(this, view);
	}

	void bind(final NavigationItemDescriptor descriptor, final InterstitialController interstitialController) {
		title.setText(context.getString(descriptor.getStringResource()));
		// Both branches set visibility and text colour because a recycled holder keeps whatever
		// the previous descriptor left. An icon-less entry gets a hidden icon and the dimmed
		// white_opac_40 colour.
		if (descriptor.hasNoIcon()) {
			icon.setVisibility(View.GONE);
			title.setTextColor(ContextCompat.getColor(context, R.color.white_opac_40));
		} else {
			icon.setImageResource(descriptor.getDrawableResource());
			icon.setVisibility(View.VISIBLE);
			title.setTextColor(ContextCompat.getColor(context, R.color.white));
		}

		container.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// onEnter runs before the event is posted, so it sees the selection before
				// NavigationController closes the drawer.
				interstitialController.onEnter(descriptor.getInterstitialTarget());
				EventBusImpl.post(new NavigationItemSelectedEvent(descriptor));
			}
		});

	}

	void setIcon(int drawableResource) {
		icon.setImageResource(drawableResource);
	}

	void setColor(int colorResource) {
		// The MULTIPLY filter tints the icon with the colour while the title gets the same colour
		// as text; the icon's colour is resolved through the application context.
		icon.setColorFilter(new PorterDuffColorFilter(ContextCompat.getColor(Application.getApplication(), colorResource), PorterDuff.Mode.MULTIPLY));
		title.setTextColor(ContextCompat.getColor(context,colorResource));
	}
}
