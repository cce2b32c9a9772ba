/*
 * Feeds the boarding ViewPager from a BoardingSlideCollection: the page count is the slide count,
 * and each page is a new BoardingFragment for the slide at that position.
 * FragmentStatePagerAdapter saves and destroys fragments as pages move out of range.
 */
package de.dalvivan.android.boarding;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

public class BoardingPagerAdapter extends FragmentStatePagerAdapter {

    private final BoardingSlideCollection data;

    public BoardingPagerAdapter(final FragmentManager fm, BoardingSlideCollection boardingPageCollection) {
        super(fm);
        this.data = boardingPageCollection;
    }

    @Override
    public Fragment getItem(int position) {
        // Called only when the adapter has no fragment for the position, and each call builds a
        // new one.
        return data.createFragment(position);
    }

    /**
     * Reads the same list as getItem, so a position maps to the same slide in both.
     */
    public BoardingSlide getSlide(int position) {
        return data.getSlide(position);
    }

    @Override
    public int getCount() {
        return data.getSlideCount();
    }
}
