/*
 * Shows the playlist campaign banner, with Picasso loading the image into the view itself as its
 * Target. A one-shot pre-draw listener captures the width after the first layout and renders. Each
 * sticky CampaignDataUpdatedEvent while attached renders again, and the cached width picks the
 * image URL. A missing campaign hides the banner, and a loaded bitmap shows it and hides the
 * placeholder. A failed load reports the URL and falls back to the placeholder, and a click posts
 * a ShowCampaignDetailsEvent.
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
import de.dalvivan.android.utils.ExceptionUtils;
import de.dalvivan.android.utils.Timber;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class CampaignPlaylistView extends RelativeLayout implements Target {

    private ImageView campaignBannerImage;
    private FrameLayout loadingPlaceholder;
    private String urlToLoad;
    /**
     * Pixel width for the image URL; it stays 0 until the view is laid out and is kept once set.
     */
    private int measuredWidth;

    public CampaignPlaylistView(Context context) {
        super(context);
    }

    public CampaignPlaylistView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CampaignPlaylistView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();

        getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                final ViewTreeObserver observer = getViewTreeObserver();
                // Removed first so this runs once; fetching the observer again avoids using one
                // that may no longer be alive.
                observer.removeOnPreDrawListener(this);
                measuredWidth = CampaignPlaylistView.this.getWidth();
                updateDataAndRender();
                return true;
            }
        });

        campaignBannerImage = findViewById(R.id.view_campaign_playlist_image);
        loadingPlaceholder = findViewById(R.id.view_campaign_playlist_loading_placeholder);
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

    /**
     * Sticky, so a view registered after the last update can still receive it; main thread because
     * views change.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onCampaignDataUpdated(CampaignDataUpdatedEvent event) {
        updateDataAndRender();
    }

    private void updateDataAndRender() {
        //TODO replace duplicated code
        if (measuredWidth == 0) {
            // Width 0 means no layout yet, so rendering is left to the pre-draw listener.
            Timber.v(false, "measuredWidth == 0, trying to check width now");
            measuredWidth = getWidth();
            if (measuredWidth == 0) {
                Timber.v(false, "measuredWidth == 0, still aborting updateDataAndRender()");
                return;
            }
        }

        final Campaign response = CampaignProvider.getInstance(getContext()).tryGetForSlot(CampaignSlot.PLAYLIST);

        if (response == null) {
            // Only the banner is hidden; the placeholder keeps its current visibility.
            campaignBannerImage.setVisibility(GONE);
        } else {
            urlToLoad = response.getImageUrlForWidth(measuredWidth);
            if (urlToLoad != null) {
                // Results arrive through onBitmapLoaded or onBitmapFailed.
                Picasso.get().load(urlToLoad).into(this);
            }
            campaignBannerImage.setOnClickListener(v -> EventBusImpl.post(new ShowCampaignDetailsEvent(response)));
        }
    }

    @Override
    public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
        campaignBannerImage.setVisibility(VISIBLE);
        loadingPlaceholder.setVisibility(GONE);
        campaignBannerImage.setImageBitmap(bitmap);
    }

    @Override
    public void onBitmapFailed(Exception e, Drawable errorDrawable) {
        // Reports the failing URL through ExceptionUtils, then swaps the banner back for the
        // placeholder.
        ExceptionUtils.logAndSend("Could not load: " + urlToLoad);
        campaignBannerImage.setVisibility(GONE);
        loadingPlaceholder.setVisibility(VISIBLE);
    }

    @Override
    public void onPrepareLoad(Drawable placeHolderDrawable) {
    }
}
