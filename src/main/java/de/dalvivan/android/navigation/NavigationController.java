/*
 * Drives the navigation drawer. It finds the close button and the item list in the hosting
 * activity, fills the list with a NavigationItemAdapter, and opens or closes the start-side drawer
 * in reaction to bus events. A menu click on the action bar opens the drawer, and any item
 * selection closes it. A login change rebuilds the adapter so the list matches the new state, and
 * the player's visibility locks or unlocks the drawer. onResume and onPause must be called in
 * pairs because together they register and unregister both this controller and its adapter with
 * the bus.
 */
package de.dalvivan.android.navigation;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.widget.ImageView;

import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import de.dalvivan.android.R;
import de.dalvivan.android.actionbar.ActionBarClickEvent;
import de.dalvivan.android.actionbar.ActionBarClickType;
import de.dalvivan.android.ads.old.InterstitialController;
import de.dalvivan.android.content.LayoutController;
import de.dalvivan.android.content.PlayerVisibilityChangedEvent;
import de.dalvivan.android.network.oauth.LoginStatusChangedEvent;
import de.dalvivan.android.utils.DrawableHelper;
import de.dalvivan.android.utils.EventBusImpl;
import de.dalvivan.android.utils.ExceptionUtils;
import de.dalvivan.android.utils.Timber;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class NavigationController {

	private DrawerLayout drawerLayout;
	private Context context;

	@BindView(R.id.navigation_drawer_close)
	ImageView closeButton;
	@BindView(R.id.navigation_items_list)
	RecyclerView recyclerView;
	private NavigationItemAdapter adapter;

	private final InterstitialController interstitialController;
	private final LayoutController layoutController;

	public NavigationController(final DrawerLayout drawerLayout, final InterstitialController interstitialController,
								final LayoutController layoutController) {
		this.drawerLayout = drawerLayout;
		this.context = drawerLayout.getContext();

		this.interstitialController = interstitialController;
		this.layoutController = layoutController;

		// The cast throws ClassCastException unless the drawer's context is an Activity. Binding
		// has to happen before initMenuItems and initCloseMenuButton, because both dereference the
		// bound views.
		ButterKnife.bind(this, (Activity)drawerLayout.getContext());

		initMenuItems();
		initCloseMenuButton();
	}

	private void initMenuItems() {
		// Configure the RecyclerView
		recyclerView.setHasFixedSize(true);
		recyclerView.setLayoutManager(new LinearLayoutManager(context));
		// Each call builds a fresh adapter, which reads the item list again, so calling this again
		// (as onLoginStatusChangedEvent does) picks up the current login state.
		adapter = new NavigationItemAdapter(context, interstitialController);
		recyclerView.setAdapter(adapter);
	}

	private void initCloseMenuButton() {
		closeButton.setImageDrawable(DrawableHelper.getTintedDrawable(R.drawable.ic_closemenu, R.drawable.selector_default_tap_status, closeButton.getContext()));

		closeButton.setOnClickListener(v -> {
			Timber.v(false, "onClick on close navigation drawer button");
			closeDrawer();
		});
	}

	public void closeDrawer() {
		// Closing is skipped while the drawer is locked; ensureProperDrawerMode has already
		// reported the state by then.
		if (!ensureProperDrawerMode()) {
			return;
		}

		drawerLayout.closeDrawer(Gravity.START);
	}

	public boolean isDrawerOpen() {
		return drawerLayout.isDrawerOpen(Gravity.START);
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onActionBarClick(final ActionBarClickEvent event) {
		// Other action bar click types are ignored here.
		if (event.getActionBarClickType() == ActionBarClickType.MENU) {
			// While the player is open the drawer is LOCK_MODE_LOCKED_CLOSED, so a menu click at
			// that time is reported and the drawer stays closed.
			if (!ensureProperDrawerMode()) {
				return;
			}

			drawerLayout.openDrawer(Gravity.START);
		}
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onStatusChanged(final NavigationItemSelectedEvent event) {
		NavigationItemDescriptor descriptor = event.descriptor;

		Timber.v(false, "onNavigationItemSelected (title: %1s)", context.getString(descriptor.getStringResource()));

		// Every selection, footer links included, closes the drawer; the descriptor is used only
		// for the log line.
		closeDrawer();
	}

	public void onPause() {
		EventBusImpl.unregister(this);
		adapter.unregister();
	}

	public void onResume() {
		EventBusImpl.register(this);
		adapter.register();
	}

	/**
	 * Called when the login status changes
	 * @param event event
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onLoginStatusChangedEvent(final LoginStatusChangedEvent event) {
		// The old adapter is unregistered first so it stops receiving sleeptimer events once it is
		// replaced, and the new one is registered right after. Example: logging in swaps
		// PROFILE_LOGGED_OUT for PROFILE_LOGGED_IN plus LOGOUT, growing the list from 15 to 16
		// entries.
		adapter.unregister();
		initMenuItems();
		adapter.register();
		adapter.notifyDataSetChanged();
	}

	/**
	 * Called when the visibility of the player changes
	 * (e.g. when it gets opened or closed)
	 * @param event event
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onVisibleLayoutChangedEvent(final PlayerVisibilityChangedEvent event) {
		if (event.isOpenOrOpening) {
			drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
		} else {
			drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
		}
	}

	private boolean ensureProperDrawerMode() {
		int state = drawerLayout.getDrawerLockMode(Gravity.START);
		// Only unlocked and undefined count as usable. Any other mode, such as the
		// LOCK_MODE_LOCKED_CLOSED set while the player is open, is sent as an error report and
		// returns false, so the caller leaves the drawer alone.
		if (state != DrawerLayout.LOCK_MODE_UNLOCKED && state != DrawerLayout.LOCK_MODE_UNDEFINED) {
			ExceptionUtils.logAndSend("DrawerLayout wrong state - check logic | state was: " + state);
			return false;
		}
		return true;
	}
}
