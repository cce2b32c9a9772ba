/*
 * Wraps the list of campaigns and answers two questions about it: which active campaign to show in
 * a given slot, chosen at random among the matches, and what the whole list is, ordered by start
 * time. A null list acts like an empty one in each query method, while sort replaces it with an
 * empty list.
 */
package de.dalvivan.android.campaigns;

import de.dalvivan.android.utils.ExceptionUtils;
import de.dalvivan.android.utils.Timber;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Random;

public class CampaignList {

    private static final Random RANDOM = new Random();

    private List<Campaign> campaigns;

    /**
     * Keeps campaigns that pass both the time window and the slot check, then picks one uniformly.
     * With three matches, nextInt(3) returns 0, 1 or 2, so repeated calls may give different
     * campaigns. Returns null for a null list or when nothing matches.
     */
    Campaign tryGetForSlot(CampaignSlot slot) {
        if (campaigns == null) return null;

        List<Campaign> filteredList = new ArrayList<>();
        for (Campaign campaign : campaigns) {
            if (campaign.isWithinTimespan() && campaign.isForSlot(slot)) {
                filteredList.add(campaign);
            }
        }

        if (filteredList.size() > 0) {
            int pos = RANDOM.nextInt(filteredList.size());
            return filteredList.get(pos);
        }

        Timber.w(false, "No banner for " + slot + " | this: " + this);
        return null;
    }

    /**
     * Returns the live list rather than a copy, so callers see later sorting; a null list gives a
     * fresh empty list.
     */
    public List<Campaign> getAll() {
        if (campaigns == null) return new ArrayList<>();
        return campaigns;
    }

    /**
     * Orders campaigns by parsed start time, ascending. A failure during sorting is reported
     * rather than thrown.
     */
    void sort() {
        if (campaigns == null) {
            ExceptionUtils.logAndSend("campaigns should not be null");
            campaigns = new ArrayList<>();
        }
        try {
            Collections.sort(campaigns, new Comparator<Campaign>() {
                @Override
                public int compare(Campaign item1, Campaign item2) {
                    return Long.compare(item1.getStartTimestamp(), item2.getStartTimestamp());
                }
            });
        } catch (Exception e) {
            ExceptionUtils.logAndSend(e);
        }
    }

    @Override
    public String toString() {
        StringBuilder stringBuilder = new StringBuilder();
        if (campaigns == null) return stringBuilder.append("campaigns == NULL").toString();
        if (campaigns.size() == 0) return stringBuilder.append("campaigns.size() == 0").toString();
        for (Campaign campaign : campaigns) {
            stringBuilder.append(campaign.toString());
        }
        return stringBuilder.toString();
    }

    public boolean isEmpty() {
        if (campaigns == null) return true;
        return campaigns.isEmpty();
    }
}
