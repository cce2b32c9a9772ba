/*
 * Per-slot yes or no flags of a campaign, one for each CampaignSlot constant.
 */
package de.dalvivan.android.campaigns;

import de.dalvivan.android.utils.ExceptionUtils;

public class CampaignSlots {

    private boolean home_top;
    private boolean home_bottom;
    private boolean playerlayer;
    private boolean playlist;

    @Override
    public String toString() {
        return "CampaignSlots{" +
                "home_top=" + home_top +
                ", home_bottom=" + home_bottom +
                ", playerlayer=" + playerlayer +
                ", playlist=" + playlist +
                '}';
    }

    /**
     * Maps each constant to its flag, PLAYER_LAYER to playerlayer. An unmatched constant is
     * reported and counts as not allowed. A null slot throws NullPointerException from the switch.
     */
    boolean isForSlot(CampaignSlot slot) {
        switch (slot) {
            case HOME_TOP: return home_top;
            case HOME_BOTTOM: return home_bottom;
            case PLAYER_LAYER: return playerlayer;
            case PLAYLIST: return playlist;
            default: {
                ExceptionUtils.logAndSend("Missed case: " + slot);
                return false;
            }
        }

    }
}
