/*
 * Builds the list of slides to show once, at construction: every slide not yet seen, in enum
 * order, or all slides when the developer setting forces boarding. Marking slides seen later does
 * not shrink the list, so positions stay stable while the pager runs. Example: with Listen and
 * Channels seen, positions 0 to 2 are HotButtons, Wdw and Like.
 */
package de.dalvivan.android.boarding;

import android.content.Context;

import androidx.fragment.app.Fragment;

import de.dalvivan.android.settings.debug.DeveloperSettings;
import de.dalvivan.android.utils.Timber;

import java.util.ArrayList;

public class BoardingSlideCollection {

    private final ArrayList<BoardingSlide> slides = new ArrayList<>();

    public BoardingSlideCollection(final Context context, final BoardingSettings boardingSettings) {
        final boolean showAlways = DeveloperSettings.getInstance(context).alwaysShowBoarding();
        for (BoardingSlide boardingSlide : BoardingSlide.values()) {
            if (!boardingSettings.hasSeen(boardingSlide) || showAlways) {
                Timber.v(false, "BoardingSlideCollection().ctor not seen, adding: %s", boardingSlide);
                slides.add(boardingSlide);
            } else {
                Timber.v(false, "BoardingSlideCollection().ctor already seen: %s", boardingSlide);
            }
        }
    }

    public int getSlideCount() {
        // Zero makes BoardingActivity skip boarding and open home.
        return slides.size();
    }

    public Fragment createFragment(int position) {
        // A position outside 0 to count minus 1 makes the list lookup throw
        // IndexOutOfBoundsException.
        return slides.get(position).createFragment();
    }

    public BoardingSlide getSlide(int position) {
        return slides.get(position);
    }
}
