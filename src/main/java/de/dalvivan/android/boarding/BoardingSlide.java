/*
 * Defines each boarding slide with its phone and tablet images, its preference key and its title
 * and content strings. The declaration order is the order shown in the pager, and the ordinal is
 * what BoardingFragment stores in its arguments.
 */
package de.dalvivan.android.boarding;

import androidx.fragment.app.Fragment;

import de.dalvivan.android.R;
import de.dalvivan.android.utils.ExceptionUtils;

enum BoardingSlide {

    Listen(R.drawable.onboarding_phone_1, R.drawable.onboarding_tablet_1, "BoardingSee_Listen"),
    Channels(R.drawable.onboarding_phone_2, R.drawable.onboarding_tablet_2, "BoardingSee_Channels"),
    HotButtons(R.drawable.onboarding_phone_3, R.drawable.onboarding_tablet_3, "BoardingSee_HotButtons"),
    Wdw(R.drawable.onboarding_phone_4, R.drawable.onboarding_tablet_4, "BoardingSee_Wdw"),
    Like(R.drawable.onboarding_phone_6, R.drawable.onboarding_tablet_6, "BoardingSee_Like");

    private BoardingSlide(final int phoneImage, final int tabletImade, final String preferenceKey) {
        this.phoneImage = phoneImage;
        this.tabletImage = tabletImade;
        this.preferenceKey = preferenceKey;
    }

    public int getTitleStringId() {
        // Each of the five constants has a case; the lines after the switch are reached only by a
        // constant added without one, which is logged and falls back to the Listen title.
        switch (this) {
            case Wdw:
                return R.string.boarding_title_wdw;
            case Listen:
                return R.string.boarding_title_listen;
            case Channels:
                return R.string.boarding_title_channels;
            case HotButtons:
                return R.string.boarding_title_hotbuttons;
            case Like:
                return R.string.boarding_title_like;
        }

        ExceptionUtils.logAndSend("Missed case: " + this);
        return R.string.boarding_title_listen;
    }

    public int getContentStringId() {
        switch (this) {
            case Wdw:
                return R.string.boarding_content_wdw;
            case Listen:
                return R.string.boarding_content_listen;
            case Channels:
                return R.string.boarding_content_channels;
            case HotButtons:
                return R.string.boarding_content_hotbuttons;
            case Like:
                return R.string.boarding_content_like;
        }

        ExceptionUtils.logAndSend("Missed case: " + this);
        return R.string.boarding_content_listen;
    }

    /**
     * Package-private so BoardingFragment.setData can choose between the tablet and phone image.
     */
    final int tabletImage;
    final int phoneImage;
    /**
     * Used as the SharedPreferences key in BoardingSettings; changing it makes the stored seen
     * state for that slide unreadable.
     */
    private final String preferenceKey;

    public String getPreferenceKey() {
        return preferenceKey;
    }

    /**
     * Each call returns a new fragment.
     */
    public Fragment createFragment() {
        return BoardingFragment.newInstance(this);
    }

    public boolean shouldShowDualButtons() {
        // Only Like returns true here, so BoardingActivity shows the dual-button bar only on that
        // slide.
        return this == Like;
    }
}
