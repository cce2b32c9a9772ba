/*
 * Lets content push a new header title to the view that displays it.
 */
package de.dalvivan.android.hotbuttons.shared.content;

public interface HeaderTitleCallback {

    void updateTitle(String newTitle);
}
