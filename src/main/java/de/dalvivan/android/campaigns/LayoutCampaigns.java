/*
 * Screen layout that lists campaigns as inflated overview views stacked in a LinearLayout, with a
 * loading indicator while no data exists. The first content build waits for the first pre-draw, so
 * the layout's width is known and can be passed to each view. After that, content is rebuilt on
 * each CampaignDataUpdatedEvent, which the layout receives only while attached to a window. It
 * reports itself to tracking as the promotions screen and identifies itself as the campaigns
 * layout.
 */
package de.dalvivan.android.campaigns;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import de.dalvivan.android.R;
import de.dalvivan.android.campaigns.events.CampaignDataUpdatedEvent;
import de.dalvivan.android.campaigns.views.CampaignOverviewView;
import de.dalvivan.android.content.Layout;
import de.dalvivan.android.content.LayoutIdentifier;
import de.dalvivan.android.settings.debug.DeveloperSettings;
import de.dalvivan.android.tracking.Screen;
import de.dalvivan.android.tracking.Tracking;
import de.dalvivan.android.utils.EventBusImpl;
import de.dalvivan.android.utils.ExceptionUtils;
import de.dalvivan.android.utils.LoadingIndicatorView;
import de.dalvivan.android.utils.Timber;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class LayoutCampaigns extends RelativeLayout implements Layout {

    private LinearLayout linearLayoutCampaigns;
    private LayoutInflater layoutInflator;
    private LoadingIndicatorView loadingIndicatorView;
    /**
     * Becomes true on the first update event. It separates an empty list that is still loading
     * from one that is really empty.
     */
    private boolean wasLoaded;

    public LayoutCampaigns(Context context) {
        super(context);
    }

    public LayoutCampaigns(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LayoutCampaigns(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();

        linearLayoutCampaigns = (LinearLayout)findViewById(R.id.layout_campaigns_linearLayout);
        loadingIndicatorView = (LoadingIndicatorView)findViewById(R.id.layout_campaigns_loadingIndicator);
        layoutInflator = LayoutInflater.from(getContext());

        getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                // Removing the listener first makes this run only once; returning true lets the
                // frame draw.
                getViewTreeObserver().removeOnPreDrawListener(this);
                measuredWidth = getWidth();
                updateContent();
                return true;
            }
        });
    }

    /**
     * Width in pixels captured at the first pre-draw and handed to each overview view; it stays 0
     * until then.
     */
    private int measuredWidth;

    private void updateContent() {
        Timber.v(false, "updateContent()");

        // Cleared each time so a repeated update replaces the views instead of adding to them.
        linearLayoutCampaigns.removeAllViews();

        boolean showAll = DeveloperSettings.getInstance(getContext()).isCampaignShowAll();
        List<Campaign> campaigns = CampaignProvider.getInstance(getContext()).getAll();


        // Empty before any update event: show the spinner and request data; a successful request
        // posts the event that rebuilds this layout. Empty after an event: hide the spinner and
        // show nothing.
        if (campaigns.size() == 0) {
            if (!wasLoaded) {
                loadingIndicatorView.startAndShow();
                CampaignProvider.getInstance(getContext()).requestCampaignListUpdate();
            } else {
                loadingIndicatorView.stopAndHide();
            }
        }
        else {
            loadingIndicatorView.stopAndHide();

            for (Campaign campaign : campaigns) {
                // The developer show-all setting bypasses the time window. Slots are not checked
                // here, so every active campaign is listed.
                if (campaign.isWithinTimespan() || showAll) {
                    CampaignOverviewView overviewView = (CampaignOverviewView)layoutInflator.inflate(R.layout.view_campaign_overview, linearLayoutCampaigns, false);
                    overviewView.bind(campaign, measuredWidth);
                    linearLayoutCampaigns.addView(overviewView);
                }
            }

        }
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        EventBusImpl.register(this);
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        EventBusImpl.unregister(this);
    }

    @SuppressWarnings("unused")
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCampaignsUpdatedEvent(CampaignDataUpdatedEvent event) {
        wasLoaded = true;
        updateContent();
    }

    @Override
    public void trackViewStarted() {
        // Tracking needs an Activity; any other context is reported instead.
        if (getContext() instanceof Activity) {
            Tracking.getInstance().trackView((Activity) getContext(), Screen.PROMOTIONS, null);
        } else {
            ExceptionUtils.logAndSend("ViewTracking Error - View Context != Activity");
        }
    }

    @Override
    public LayoutIdentifier getIdentifier() {
        return LayoutIdentifier.CAMPAIGNS;
    }

    @Override
    public String getTitle() {
        return getResources().getString(R.string.campaigns_title);
    }
}
