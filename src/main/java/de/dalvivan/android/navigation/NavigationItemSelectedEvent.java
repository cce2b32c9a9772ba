package de.dalvivan.android.navigation;

import de.dalvivan.android.utils.EventBase;

/**
 * Main Navigation Item Click Event = NavigationDrawers optionsItem Click
 */
public class NavigationItemSelectedEvent extends EventBase {

	public final NavigationItemDescriptor descriptor;

	/**
	 * The descriptor is stored as given; a null one would fail in the controller's title lookup.
	 */
	public NavigationItemSelectedEvent(final NavigationItemDescriptor descriptor) {
		this.descriptor = descriptor;
	}
}
