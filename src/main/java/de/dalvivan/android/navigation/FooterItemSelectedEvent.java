package de.dalvivan.android.navigation;

import de.dalvivan.android.utils.EventBase;

/**
 * Footer Item Click Event in the navigation drawer
 */
public class FooterItemSelectedEvent extends EventBase {

	//selected types
	public static int CONTACT = 0;
	/**
	 * The values 0 to 3 tell the footer entries apart; they are plain mutable statics, so nothing
	 * stops reassignment.
	 */
	public static int IMPRESS = 1;
	public static int FAQ = 2;
	public static int PRIVACY = 3;

	private int selected;

	/**
	 * Any int is accepted as is; nothing checks it against the four constants above.
	 */
	public FooterItemSelectedEvent(int selected) {
		this.selected = selected;
	}

	public int getSelected() {
		return selected;
	}
}
