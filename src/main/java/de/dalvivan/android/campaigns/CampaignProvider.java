/*
 * Keeps the single in-memory campaign list for the app, loading it lazily from UserSettings and
 * refreshing it over the network. Reads first fill the memory copy from settings if it is still
 * null. requestCampaignListUpdate enqueues a service call; when it succeeds, the new list replaces
 * the old one, is sorted and persisted, and a CampaignDataUpdatedEvent is posted. When nothing is
 * in memory, failures retry up to five times, after which the provider registers for connectivity
 * events and requests again once the device is connected.
 */
package de.dalvivan.android.campaigns;

import android.content.Context;

import de.dalvivan.android.campaigns.events.CampaignDataUpdatedEvent;
import de.dalvivan.android.network.misc.ConnectivityChangedEvent;
import de.dalvivan.android.network.tbo.TboServiceImpl;
import de.dalvivan.android.settings.user.UserSettings;
import de.dalvivan.android.utils.EventBusImpl;
import de.dalvivan.android.utils.ExceptionUtils;
import de.dalvivan.android.utils.Timber;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class CampaignProvider {

    /**
     * Created by the first getInstance call; later calls ignore their context argument and return
     * the same instance.
     */
    private static CampaignProvider instance;

    private Call<CampaignList> campaignListCall;
    private CampaignList campaignListInMemory;

    /**
     * Set once the empty-list case has forced a refresh, so that refresh happens at most once per
     * provider instance.
     */
    private boolean autoRequestTriggeredByEmptyExecuted = false;

    private final Context context;
    private final TboServiceImpl tboService;

    private CampaignProvider(Context context) {
        this.context = context;
        this.tboService = TboServiceImpl.getInstance();
        // Reading here means a query made right after creation already sees stored campaigns.
        readFromPreferencesIfRequired();
    }

    public static CampaignProvider getInstance(Context context) {
        if (instance == null) instance = new CampaignProvider(context);
        return instance;
    }

    /**
     * Three outcomes: null when the settings read also gave null; null for an empty list, with a
     * refresh the first time only; otherwise a random matching campaign from the list.
     */
    public Campaign tryGetForSlot(CampaignSlot slot) {
        readFromPreferencesIfRequired();
        if (campaignListInMemory != null) {
            if (campaignListInMemory.isEmpty()) {
                if (!autoRequestTriggeredByEmptyExecuted) {
                    Timber.w(false, "campaignListInMemory.isEmpty() | trying to force update now (once)");
                    autoRequestTriggeredByEmptyExecuted = true;
                    requestCampaignListUpdate();
                }
                return null;
            }
            return campaignListInMemory.tryGetForSlot(slot);
        }

        Timber.w(false, "campaignListInMemory == null | event after attempt to read from preferences | should only happen on fresh install before set by API call");
        return null;
    }

    /**
     * Fills only a null memory copy; a non-null list, even an empty one, is not read again from
     * settings.
     */
    private void readFromPreferencesIfRequired() {
        if (campaignListInMemory == null) {
            campaignListInMemory = UserSettings.getInstance().getCampaigns(context);
        }
    }

    public void requestCampaignListUpdate() {
        // Returns early when an existing call is neither cancelled nor marked executed. Both
        // callbacks set the field back to null when they finish.
        if (campaignListCall != null && !campaignListCall.isCanceled() && !campaignListCall.isExecuted()) {
            Timber.v(false, "campaignListCall pending, aborting requestCampaignListUpdate()");
            return;
        }

        Timber.v(false, "requestCampaignListUpdate()");
        campaignListCall = tboService.getCampaigns();
        campaignListCall.enqueue(new Callback<CampaignList>() {
            @Override
            public void onResponse(Call<CampaignList> call, Response<CampaignList> response) {
                Timber.v(false, "onResponse(code == %d)", response.code());
                if (response.isSuccessful()) {
                    Timber.v(false, "CampaignList: %s", response.body());
                    CampaignList campaignList = response.body();
                    // A successful response with no body keeps the current list.
                    if (campaignList != null) {
                        campaignListInMemory = campaignList;
                        // Sorting happens before storing and posting, so persisted data and event
                        // listeners see the list in start-time order.
                        campaignListInMemory.sort();
                        Timber.i(false, "call successful, calling setCampaigns()");
                        UserSettings.getInstance().setCampaigns(context, campaignListInMemory);
                        EventBusImpl.postSticky(new CampaignDataUpdatedEvent());
                    }
                } else {
                    Timber.w(false, "response.isSuccessful() == false");
                }
                campaignListCall = null;
            }

            @Override
            public void onFailure(Call<CampaignList> call, Throwable t) {
                Timber.auto("onFailure(%s)", t, CampaignProvider.class);
                ExceptionUtils.sendIfNotIO(t);
                campaignListCall = null;
                // Retries happen only while nothing is in memory; if a list is present, a failure
                // is just logged. retryCount starts at 0 and only grows. Failures at counts 0 to 4
                // each retry, so up to five retries follow the first request, and a failure at
                // count 5 switches to waiting for connectivity.
                if (campaignListInMemory == null) {
                    if (retryCount < 5) {
                        Timber.w(false, "campaignListInMemory == null && onFailure() - executing retry %d", retryCount);
                        retryCount++;
                        requestCampaignListUpdate();
                    } else {
                        Timber.e("campaignListInMemory == null | retries all failed | starting to listen for connection changes");
                        EventBusImpl.register(CampaignProvider.this);
                    }
                }
            }
        });
    }

    /**
     * Only incremented, in onFailure.
     */
    private int retryCount;

    @Subscribe
    public void onEventConnectivityChanged(ConnectivityChangedEvent event) {
        if (event.isConnected && (campaignListInMemory == null || campaignListInMemory.isEmpty())) {
            Timber.i(false, "ConnectivityChangedEvent.isConnected == true && campaignListInMemory == null | requesting update now");
            requestCampaignListUpdate();
        } else {
            Timber.v(false, "ConnectivityChangedEvent | list present, ignoring");
        }
    }

    /**
     * Returns the stored list itself when one is present, otherwise a new empty list, so the
     * result is never null.
     */
    public List<Campaign> getAll() {
        readFromPreferencesIfRequired();
        if (campaignListInMemory != null) {
            return campaignListInMemory.getAll();
        }
        return new ArrayList<>();
    }

    /**
     * Each call asks for a refresh, subject to the pending-call check.
     */
    public void onAppForeground() {
        Timber.i(false, "onAppForeground()");
        requestCampaignListUpdate();
    }
}
