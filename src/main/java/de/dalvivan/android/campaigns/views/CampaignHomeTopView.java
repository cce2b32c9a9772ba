/*
 * Shows the home-top campaign banner, with Picasso loading the image into the view itself as its
 * Target. A one-shot pre-draw listener captures the width after the first layout and renders. Each
 * CampaignDataUpdatedEvent while attached renders again, and the width picks the image URL. This
 * subscription is not sticky, so only updates posted while the view is registered trigger a
 * render. A missing campaign shows the loading placeholder, a loaded bitmap replaces it, and a
 * click posts a ShowCampaignDetailsEvent.
 */
package de.dalvivan.android.campaigns.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

import de.dalvivan.android.R;
import de.dalvivan.android.campaigns.Campaign;
import de.dalvivan.android.campaigns.CampaignProvider;
import de.dalvivan.android.campaigns.CampaignSlot;
import de.dalvivan.android.campaigns.events.CampaignDataUpdatedEvent;
import de.dalvivan.android.campaigns.events.ShowCampaignDetailsEvent;
import de.dalvivan.android.utils.EventBusImpl;
import de.dalvivan.android.utils.Timber;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class CampaignHomeTopView extends RelativeLayout implements Target {

    private ImageView campaignBannerImage;
    private FrameLayout loadingPlaceholder;
    private String urlToLoad;
    /**
     * Pixel width used to choose the image URL; 0 means not yet measured.
     */
    private int measuredWidth;

    public CampaignHomeTopView(Context context) {
        super(context);
    }

    public CampaignHomeTopView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CampaignHomeTopView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();

        campaignBannerImage = findViewById(R.id.view_campaign_home_top_image);
        loadingPlaceholder = findViewById(R.id.view_campaign_home_top_loading_placeholder);

        getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                final ViewTreeObserver observer = getViewTreeObserver();
                // Removed so the capture and first render happen once; the observer is fetched
                // again since an earlier one may no longer be alive.
                observer.removeOnPreDrawListener(this);
                measuredWidth = CampaignHomeTopView.this.getWidth();
                updateDataAndRender();
                return true;
            }
        });
    }

    /**
     * Delivered on the main thread because rendering changes views.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCampaignDataUpdated(CampaignDataUpdatedEvent event) {
        updateDataAndRender();
    }

    private void updateDataAndRender() {
        //TODO replace duplicated code
        if (measuredWidth == 0) {
            // An update before the first layout finds width 0 and returns; the pre-draw listener
            // renders later instead.
            Timber.v(false, "measuredWidth == 0, trying to check width now");
            measuredWidth = getWidth();
            if (measuredWidth == 0) {
                Timber.v(false, "measuredWidth == 0, still aborting updateDataAndRender()");
                return;
            }
        }
        // Null means there is no campaign for this slot right now, so the placeholder replaces the
        // banner.
        final Campaign response = CampaignProvider.getInstance(getContext()).tryGetForSlot(CampaignSlot.HOME_TOP);

        if (response == null) {
            campaignBannerImage.setVisibility(GONE);
            loadingPlaceholder.setVisibility(VISIBLE);
        } else {
            urlToLoad = response.getImageUrlForWidth(measuredWidth);
            if (urlToLoad != null) {
                // The outcome arrives via onBitmapLoaded or onBitmapFailed below.
                Picasso.get().load(urlToLoad).into(this);
            }

            // The lambda captures this render's campaign, so a click reports the latest one.
            campaignBannerImage.setOnClickListener(v -> EventBusImpl.post(new ShowCampaignDetailsEvent(response)));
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

    @Override
    public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
        // The banner becomes visible only once a bitmap has arrived.
        campaignBannerImage.setVisibility(VISIBLE);
        loadingPlaceholder.setVisibility(GONE);
        campaignBannerImage.setImageBitmap(bitmap);
    }

    @Override
    public void onBitmapFailed(Exception e, Drawable errorDrawable) {
        Timber.w(false, "Could not load: " + urlToLoad);
    }

    @Override
    public void onPrepareLoad(Drawable placeHolderDrawable) {
    }
}
