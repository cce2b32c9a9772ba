/*
 * Supplies the drawer list by mapping the descriptors from NavigationItemDescriptor.getDescriptors
 * to three row kinds: divider, regular item and footer, each with its own layout and holder. While
 * registered on the bus, it listens for sleeptimer events and repaints the one regular row bound
 * to SLEEPTIMER, tracking that row as holders are bound and recycled. The item list is read once
 * in the constructor, so a changed login state needs a new adapter.
 */
package de.dalvivan.android.navigation;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import de.dalvivan.android.R;
import de.dalvivan.android.ads.old.InterstitialController;
import de.dalvivan.android.player.sleeptimer.SleeptimerFinishedEvent;
import de.dalvivan.android.player.sleeptimer.SleeptimerTickEvent;
import de.dalvivan.android.utils.EventBusImpl;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class NavigationItemAdapter extends RecyclerView.Adapter {

	/**
	 * View type codes returned by getItemViewType and checked in onCreateViewHolder and
	 * onBindViewHolder.
	 */
	private static final int DIVIDER = 0;
	private static final int NAVIGATION_ITEM = 1;
	private static final int NAVIGATION_FOOTER = 2;

	private Context context;
	private List<NavigationItemDescriptor> descriptors;
	private LayoutInflater inflater;
	/**
	 * Holder currently showing SLEEPTIMER, or null when none is bound.
	 */
	private NavigationItemViewHolder sleeptimerHolder;
	private final InterstitialController interstitialController;

	NavigationItemAdapter(Context context, InterstitialController interstitialController) {
		this.context = context;
		this.inflater = LayoutInflater.from(context);
		this.descriptors = NavigationItemDescriptor.getDescriptors();
		this.interstitialController = interstitialController;
	}

	void register() {
		EventBusImpl.register(this);
	}

	void unregister() {
		EventBusImpl.unregister(this);
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
		if (viewType == DIVIDER) {
			return new NavigationDividerViewHolder(inflater.inflate(R.layout.navigation_divider, viewGroup, false));
		} else if (viewType == NAVIGATION_FOOTER) {
			return new NavigationFooterViewHolder(inflater.inflate(R.layout.navigation_footer, viewGroup, false));
		}
		// Anything that is neither a divider nor the footer gets a regular item row.
		return new NavigationItemViewHolder(inflater.inflate(R.layout.navigation_item, viewGroup, false));
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		if (holder.getItemViewType() == NAVIGATION_ITEM) {
			NavigationItemViewHolder navigationHolder = (NavigationItemViewHolder) holder;
			navigationHolder.bind(descriptors.get(position), interstitialController);

			// Recycled holders move between positions, so the reference is dropped when the holder
			// that showed SLEEPTIMER is rebound to another descriptor. Otherwise a later
			// sleeptimer event would recolour an unrelated row such as SETTINGS.
			if (descriptors.get(position) == NavigationItemDescriptor.SLEEPTIMER) {
				sleeptimerHolder = navigationHolder;
			} else if (sleeptimerHolder == navigationHolder) {
				sleeptimerHolder = null;
			}
		} else if (holder.getItemViewType() == NAVIGATION_FOOTER) {
			NavigationFooterViewHolder navigationFooterViewHolder = (NavigationFooterViewHolder) holder;
			navigationFooterViewHolder.bind(context);
		}
	}

	@Override
	public int getItemViewType(int position) {
		// Example: in the logged-out list, position 3 is DIVIDER and returns 0, position 14 is
		// FOOTER and returns 2, and position 12 (SLEEPTIMER) returns 1.
		if (descriptors.get(position) == NavigationItemDescriptor.DIVIDER) {
			return DIVIDER;
		} else if (descriptors.get(position) == NavigationItemDescriptor.FOOTER) {
			return NAVIGATION_FOOTER;
		}
		return NAVIGATION_ITEM;
	}

	@Override
	public int getItemCount() {
		return descriptors.size();
	}

	/**
	 * Because this subscription is sticky, registering delivers the last tick posted as sticky, so
	 * the row shows the current timer state after a resume.
	 */
	@Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
	public void onSleeptimerStateChangedEvent(final SleeptimerTickEvent event) {
		updateSleeptimerIcon(event.isRunning());
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onSleeptimerStateChangedEvent(final SleeptimerFinishedEvent event) {
		updateSleeptimerIcon(false);
	}

	private void updateSleeptimerIcon(boolean isRunning) {
		// Nothing to repaint until the SLEEPTIMER row has been bound, so an early sticky tick is
		// dropped here.
		if (sleeptimerHolder == null) {
			return;
		}
		if (isRunning) {
			sleeptimerHolder.setIcon(R.drawable.ic_sleeptimer_active);
			sleeptimerHolder.setColor(R.color.sleeptimer_active);
		} else {
			sleeptimerHolder.setIcon(R.drawable.ic_sleeptimer_inactive);
			sleeptimerHolder.setColor(R.color.white);
		}
	}
}
