/*
 * Event carrying the campaign whose details should open; banner views post it on click.
 */
package de.dalvivan.android.campaigns.events;

import de.dalvivan.android.campaigns.Campaign;
import de.dalvivan.android.utils.EventBase;

public class ShowCampaignDetailsEvent extends EventBase {

    public final Campaign campaign;

    public ShowCampaignDetailsEvent(Campaign campaign) {
        this.campaign = campaign;
    }
}
