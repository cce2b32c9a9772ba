/*
 * Binds a given campaign to a banner whose image Picasso loads straight into the ImageView, using
 * the width the caller passes. A developer setting toggles a debug line that shows a 480 dp limit
 * converted to pixels, plus the campaign's debug infos for that width. Clicking the banner posts a
 * ShowCampaignDetailsEvent for the bound campaign.
 */
package de.dalvivan.android.campaigns.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import de.dalvivan.android.R;
import de.dalvivan.android.campaigns.Campaign;
import de.dalvivan.android.campaigns.events.ShowCampaignDetailsEvent;
import de.dalvivan.android.settings.debug.DeveloperSettings;
import de.dalvivan.android.utils.EventBusImpl;
import de.dalvivan.android.utils.UiUtils;

public class CampaignOverviewView extends RelativeLayout {

    private ImageView campaignBannerImage;
    private TextView debugInfoTextView;

    public CampaignOverviewView(Context context) {
        super(context);
    }

    public CampaignOverviewView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CampaignOverviewView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();

        campaignBannerImage = findViewById(R.id.view_campaign_overview_image);
        debugInfoTextView = findViewById(R.id.view_campaign_overview_debugInfo);
    }

    /**
     * Requires onFinishInflate to have run so both child views are found, and needs a non-null
     * campaign, which is used unconditionally.
     */
    public void bind(final Campaign response, int width) {
        // Used only in the debug text.
        final int heightLimit = UiUtils.getPXfromDP(getContext(), 480.0F);

        if (DeveloperSettings.getInstance(getContext()).isCampaignShowDebugInfo()) {
            debugInfoTextView.setVisibility(VISIBLE);
            debugInfoTextView.setText("maxDp: " + heightLimit + " " + response.getDebugInfos(width));
        } else {
            debugInfoTextView.setVisibility(GONE);
        }

        campaignBannerImage.setVisibility(VISIBLE);
        String urlToLoad = response.getImageUrlForWidth(width);
        // A null URL starts no load, leaving whatever the image showed before.
        if (urlToLoad != null) {
            Picasso.get().load(urlToLoad).into(campaignBannerImage);
        }
        // Each bind replaces the listener, so a click reports the campaign bound last.
        campaignBannerImage.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                EventBusImpl.post(new ShowCampaignDetailsEvent(response));
            }
        });
    }
}
