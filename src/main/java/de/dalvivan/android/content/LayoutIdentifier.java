/*
 * Names each content screen. The visible screen is stored in a Bundle under one fixed key as a
 * Serializable. fromBundle returns the given default when nothing is stored under the key, and
 * putIn reports a null bundle instead of throwing.
 */
package de.dalvivan.android.content;

import android.os.Bundle;

import androidx.annotation.NonNull;

import de.dalvivan.android.utils.ExceptionUtils;

public enum LayoutIdentifier {

    HOME, HYBRID, SETTINGS, PUSH_SETTINGS, WDW_SETTINGS, FAVORITES, PLAYLIST, CAMPAIGNS, OVERVIEW_CHANNELS, PROFILE, SLEEPTIMER;

    private static final String KEY_CURRENT_CONTENT_VIEW = "currentVisibleLayout";

    @NonNull
    public static LayoutIdentifier fromBundle(Bundle bundle, @NonNull LayoutIdentifier defaultIdentifier) {
        LayoutIdentifier identifier = (LayoutIdentifier) bundle.getSerializable(KEY_CURRENT_CONTENT_VIEW);
        return identifier == null ? defaultIdentifier : identifier;
    }

    public void putIn(Bundle outState) {
        if (outState == null) {
            ExceptionUtils.logAndSend(new IllegalArgumentException("bundle == null"));
            return;
        }

        outState.putSerializable(KEY_CURRENT_CONTENT_VIEW, this);
    }
}
