package de.dalvivan.android.campaigns;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.view.View;

import com.google.gson.Gson;
import de.dalvivan.android.host.AppHost;
import de.dalvivan.android.MainActivity;
import de.dalvivan.android.R;
import de.dalvivan.android.campaigns.views.CampaignOverviewView;
import de.dalvivan.android.channels.ScreenHost;
import de.dalvivan.android.navigation.NavigationItemDescriptor;
import de.dalvivan.android.navigation.NavigationItemSelectedEvent;
import de.dalvivan.android.player.PlayerHost;
import de.dalvivan.android.settings.user.UserSettings;
import de.dalvivan.android.utils.EventBusImpl;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CampaignsTest {

    private static final String STORED = "{\"campaigns\":[{\"identifier\":\"stored\",\"url\":\"http://localhost:8765/campaigns/stored\","
            + "\"start_date\":\"2024-01-01T00:00:00Z\",\"end_date\":\"2035-12-31T23:59:59Z\",\"slots\":{\"playlist\":true},"
            + "\"banner\":[{\"width\":640,\"height\":160,\"url\":\"http://localhost:8765/img/banner-stored-640x160.png\"}]}]}";

    @Test
    public void theOverviewListsTheRunningCampaignsAndATapOpensItsPage() throws Exception {
        AppHost.startBackend();
        MainActivity activity = ScreenHost.startApp();
        // the home screen's top slot shows a campaign banner
        View homeTop = activity.findViewById(R.id.view_campaign_home_top_image);
        assertTrue(AppHost.runUntil(() -> homeTop.getVisibility() == View.VISIBLE));

        EventBusImpl.post(new NavigationItemSelectedEvent(NavigationItemDescriptor.CAMPAIGNS));
        View overview = ScreenHost.screen(activity);
        assertTrue(AppHost.runUntil(() -> ScreenHost.findAll(overview, CampaignOverviewView.class).size() == 3));
        List<CampaignOverviewView> cards = ScreenHost.findAll(overview, CampaignOverviewView.class);
        cards.get(0).findViewById(R.id.view_campaign_overview_image).performClick();
        assertTrue(AppHost.runUntil(() -> "http://localhost:8765/campaigns/summer-tour".equals(ScreenHost.webPage(activity))));
    }

    @Test
    public void aCampaignComesFromMemoryBeforePreferencesAndTheNetworksListReplacesBoth() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        UserSettings.getInstance().setCampaigns(context, new Gson().fromJson(STORED, CampaignList.class));
        CampaignProvider provider = CampaignProvider.getInstance(context);

        AppHost.stopBackend();
        // no server runs: the stored list answers, and stays in memory when the stored one changes
        assertEquals("http://localhost:8765/campaigns/stored", provider.tryGetForSlot(CampaignSlot.PLAYLIST).getUrl());
        UserSettings.getInstance().setCampaigns(context, new CampaignList());
        assertEquals("http://localhost:8765/campaigns/stored", provider.tryGetForSlot(CampaignSlot.PLAYLIST).getUrl());

        AppHost.startBackend();
        provider.requestCampaignListUpdate();
        assertTrue(AppHost.runUntil(() -> provider.getAll().size() == 4));
        // sorted by start, and stored for the next start
        assertEquals("http://localhost:8765/campaigns/last-winter", provider.getAll().get(0).getUrl());
        assertEquals(4, UserSettings.getInstance().getCampaigns(context).getAll().size());
    }
}
