/*
 * Keeps a "seen" timestamp per boarding slide in the default SharedPreferences; a slide counts as
 * seen when its stored value is above zero. The constructor runs a one-time migration from the
 * older UserSettings flag.
 */
package de.dalvivan.android.boarding;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import de.dalvivan.android.settings.user.UserSettings;
import de.dalvivan.android.utils.Timber;

public class BoardingSettings {

    /**
     * Marker showing the migration check has run; only its presence is tested.
     */
    private static final String KEY_MIGRATE_BOARDING_SETTINGS_DONE = "KEY_MIGRATE_BOARDING_SETTINGS_DONE";

    private final SharedPreferences sharedPreferences;

    public BoardingSettings(final Context context) {
        sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);

        // The marker is written whether or not anything was migrated, so the check runs once per
        // install.
        if (!sharedPreferences.contains(KEY_MIGRATE_BOARDING_SETTINGS_DONE)) {
            // Users whom the old flag exempts from boarding get these four slides marked seen. Wdw
            // is not in the list, so they still see it.
            if (!UserSettings.getInstance().shouldShowBoarding(context)) {
                migrateSetting();
            }
            sharedPreferences.edit().putBoolean(KEY_MIGRATE_BOARDING_SETTINGS_DONE, true).apply();
        }
    }

    private void migrateSetting() {
        Timber.v(false, "migrateSettings()");
        final BoardingSlide[] preferencesToMigrate = {
                BoardingSlide.Channels,
                BoardingSlide.Listen,
                BoardingSlide.HotButtons,
                BoardingSlide.Like};

        for (final BoardingSlide slide : preferencesToMigrate) {
            markSeen(slide);
        }
    }

    public void markSeen(final BoardingSlide boardingSlide) {
        Timber.v(false, "markSeen(%s)", boardingSlide);
        // The current time is always above zero for a real clock, so hasSeen becomes true. apply()
        // writes asynchronously, but later reads through the same preferences already see the
        // value.
        sharedPreferences.edit().putLong(boardingSlide.getPreferenceKey(), System.currentTimeMillis()).apply();
    }

    public boolean hasSeenAll() {
        // Checks slides in enum order and stops at the first unseen one, so the log names only
        // that one.
        for (final BoardingSlide boardingSlide : BoardingSlide.values()) {
            if (!hasSeen(boardingSlide)) {
                Timber.v(false, "hasSeenAll() == false | not seen: %s", boardingSlide);
                return false;
            }
        }
        Timber.v(false, "hasSeenAll() == true");
        return true;
    }

    public boolean hasSeen(final BoardingSlide boardingSlide) {
        // A missing key defaults to 0 and so counts as unseen.
        return sharedPreferences.getLong(boardingSlide.getPreferenceKey(), 0) > 0;
    }

}
