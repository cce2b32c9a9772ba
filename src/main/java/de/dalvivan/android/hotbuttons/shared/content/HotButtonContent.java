/*
 * Describes header-facing content: its type, its title, a title-change callback and settings-click
 * handling.
 */
package de.dalvivan.android.hotbuttons.shared.content;

import de.dalvivan.android.hotbuttons.HotButtonType;

public interface HotButtonContent {

    HotButtonType getType();

    void setTitleCallback(HeaderTitleCallback callback);

    String getTitle();

    void onSettingsClickCallback();
}
