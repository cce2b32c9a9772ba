/*
 * Payload-free signal that campaign data changed; subscribing views re-read the provider.
 */
package de.dalvivan.android.campaigns.events;

import de.dalvivan.android.utils.EventBase;

public class CampaignDataUpdatedEvent extends EventBase {
}
