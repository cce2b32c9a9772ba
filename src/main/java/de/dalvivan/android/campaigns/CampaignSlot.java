/*
 * Placement positions in the app where a campaign banner can appear.
 */
package de.dalvivan.android.campaigns;

public enum CampaignSlot {
    HOME_TOP,
    HOME_BOTTOM,
    PLAYER_LAYER,
    PLAYLIST,
}
