/*
 * Contract for screens: BackStack compares getIdentifier results to skip duplicate entries.
 */
package de.dalvivan.android.content;

public interface Layout {
    LayoutIdentifier getIdentifier();

    String getTitle();

    void trackViewStarted();
}
