/*
 * Kinds of action bar tap carried by ActionBarClickEvent.
 */
package de.dalvivan.android.actionbar;

public enum ActionBarClickType {
    BACK,
    PROFILE,
    SHARE,
    MENU

}
