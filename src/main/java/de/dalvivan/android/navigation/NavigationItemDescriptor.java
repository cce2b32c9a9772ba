/*
 * Lists every entry the navigation drawer knows, each with a drawable and a string resource id,
 * where -1 means none. getDescriptors builds the drawer order from a subset of these entries and
 * picks the profile entries by the current login state. getInterstitialTarget maps entries to
 * interstitial targets, and holders use hasNoIcon to choose between icon rows and text-only rows.
 */
package de.dalvivan.android.navigation;

import de.dalvivan.android.R;
import de.dalvivan.android.ads.old.InterstitialTarget;
import de.dalvivan.android.network.oauth.AuthenticationController;

import java.util.ArrayList;
import java.util.List;

/**
 * Descriptor for an item in the navigation drawer
 */
public enum NavigationItemDescriptor {

	HOME(R.drawable.ic_home, R.string.navigation_home),
	PLAYER(R.drawable.ic_simulcast, R.string.navigation_player),
	CHANNELS(R.drawable.ic_channels, R.string.navigation_channels),
	WEATHER(R.drawable.ic_weather, R.string.navigation_weather),
	TRAFFIC(R.drawable.ic_traffic_hotbutton_small, R.string.navigation_traffic),
	NEWS(R.drawable.ic_news_hotbutton_small, R.string.navigation_news),
	COMEDY(R.drawable.ic_comedy, R.string.navigation_comedy),
	CAMPAIGNS(R.drawable.ic_campaign_loading, R.string.navigation_campaigns),
	FAVORITES(R.drawable.ic_like_unfilled, R.string.navigation_favorites),
	SETTINGS(R.drawable.ic_settings, R.string.navigation_settings),
	PROFILE_LOGGED_IN(R.drawable.ic_profile_logged_in, R.string.navigation_profile),
	PROFILE_LOGGED_OUT(R.drawable.ic_profile_logged_out, R.string.navigation_profile),
	LOGOUT(R.drawable.ic_logout, R.string.navigation_logout),
	SLEEPTIMER(R.drawable.ic_sleeptimer_inactive, R.string.navigation_sleeptimer),
	/**
	 * Entries with -1 as drawable have no icon; the footer posts these when its links are tapped.
	 */
	CONTACT(-1, R.string.navigation_footer_contact),
	FAQ(-1, R.string.navigation_footer_faq),
	FAQ_BANNER(-1, R.string.navigation_footer_faq),
	IMPRINT(-1, R.string.navigation_footer_impress),
	PRIVACY(-1, R.string.navigation_footer_privacy),
	/**
	 * FOOTER and DIVIDER only mark row kinds for the adapter, which never reads their resources.
	 */
	FOOTER(-1, -1),
	DIVIDER(-1, -1),
	LIBS(-1, -1);

	private int drawableResource;
	private int stringResource;

	NavigationItemDescriptor(final int drawableResource, final int stringResource) {
		this.drawableResource = drawableResource;
		this.stringResource = stringResource;
	}

	/**
	 * Returns a list of Items to be used in the navigation drawer
	 *
	 * @return Items to use in the navigation drawer
	 */
	public static List<NavigationItemDescriptor> getDescriptors() {
		// A new list is built on each call, so the result reflects the login state at the moment
		// of the call.
		List<NavigationItemDescriptor> items = new ArrayList<>();
		items.add(HOME);
		items.add(PLAYER);
		items.add(CHANNELS);
		items.add(DIVIDER);
		items.add(WEATHER);
		items.add(NEWS);
		items.add(TRAFFIC);
		items.add(CAMPAIGNS);
		items.add(DIVIDER);
		items.add(FAVORITES);
		items.add(SETTINGS);

		// Being logged in adds two entries, being logged out adds one. Example: logged in gives 16
		// entries with SLEEPTIMER at 13; logged out gives 15 with SLEEPTIMER at 12.
		if (AuthenticationController.getInstance().isLoggedIn()) {
			items.add(PROFILE_LOGGED_IN);
			items.add(LOGOUT);
		} else {
			items.add(PROFILE_LOGGED_OUT);
		}

		items.add(SLEEPTIMER);
		items.add(DIVIDER);
		// The adapter renders FOOTER as the footer row, placed last after a divider.
		items.add(FOOTER);
		return items;
	}

	public boolean hasNoIcon() {
		// True only for the -1 entries, the sole negative value used here.
		return drawableResource < 0;
	}

	public int getDrawableResource() {
		return drawableResource;
	}

	public int getStringResource() {
		return stringResource;
	}

	public InterstitialTarget getInterstitialTarget() {
		switch (this) {
			case HOME:
				return InterstitialTarget.HOME;
			case CHANNELS:
				return InterstitialTarget.CHANNELS;
			case WEATHER:
				return InterstitialTarget.WEATHER;
			case TRAFFIC:
				return InterstitialTarget.TRAFFIC;
			case NEWS:
				return InterstitialTarget.NEWS;
			case CAMPAIGNS:
				return InterstitialTarget.CAMPAIGNS;
			case FAVORITES:
				return InterstitialTarget.FAVORITES;
			// Entries without a target, such as PLAYER, SETTINGS, SLEEPTIMER or the footer links,
			// fall through and return null, which a tap passes straight to
			// InterstitialController.onEnter.
			default:
				break;
		}
		return null;
	}

}
