/*
 * Shows the home-bottom campaign banner, with Picasso loading the image into the view itself as
 * its Target. updateDataAndRender runs once from a one-shot pre-draw listener after the first
 * layout, and again on each CampaignDataUpdatedEvent while the view is attached. It picks the
 * image URL by the cached width. A missing campaign shows the loading placeholder, a loaded bitmap
 * swaps it for the banner, and a click posts a ShowCampaignDetailsEvent.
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

public class CampaignHomeBottomView extends RelativeLayout implements Target {

    private ImageView campaignBannerImage;
    private FrameLayout loadingPlaceholder;
    private String urlToLoad;
    /**
     * Pixel width the image URL is chosen for; 0 means the view is not yet laid out, and once
     * nonzero the value is kept.
     */
    private int measuredWidth;

    public CampaignHomeBottomView(Context context) {
        super(context);
    }

    public CampaignHomeBottomView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CampaignHomeBottomView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();

        getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                final ViewTreeObserver observer = getViewTreeObserver();
                // Removed first so this runs only once; the observer is fetched again because one
                // obtained before attachment may no longer be alive.
                observer.removeOnPreDrawListener(this);
                measuredWidth = CampaignHomeBottomView.this.getWidth();
                updateDataAndRender();
                return true;
            }
        });

        campaignBannerImage = findViewById(R.id.view_campaign_home_bottom_image);
        loadingPlaceholder = findViewById(R.id.view_campaign_home_bottom_loading_placeholder);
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
     * Sticky, so registering can redeliver the last update, and a view attached later can still
     * render.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onCampaignDataUpdated(CampaignDataUpdatedEvent event) {
        updateDataAndRender();
    }

    private void updateDataAndRender() {
        //TODO replace duplicated code
        if (measuredWidth == 0) {
            // Before the first layout getWidth() is 0; the render then waits for the pre-draw
            // listener, which sets the width and calls again.
            Timber.v(false, "measuredWidth == 0, trying to check width now");
            measuredWidth = getWidth();
            if (measuredWidth == 0) {
                Timber.v(false, "measuredWidth == 0, still aborting updateDataAndRender()");
                return;
            }
        }
        final Campaign response = CampaignProvider.getInstance(getContext()).tryGetForSlot(CampaignSlot.HOME_BOTTOM);

        if (response == null) {
            campaignBannerImage.setVisibility(GONE);
            loadingPlaceholder.setVisibility(VISIBLE);
        } else {
            // For example, a view 1080 pixels wide asks for the image matching 1080; a null URL
            // starts no load.
            urlToLoad = response.getImageUrlForWidth(measuredWidth);
            if (urlToLoad != null) {
                // Results return through onBitmapLoaded or onBitmapFailed; using the view as
                // Target keeps it referenced, since Picasso holds targets weakly.
                Picasso.get().load(urlToLoad).into(this);
            }
            // Replaced on each render, so a click reports the campaign fetched last.
            campaignBannerImage.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    EventBusImpl.post(new ShowCampaignDetailsEvent(response));
                }
            });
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
        // Only logged; the placeholder or earlier image stays as it was.
        Timber.w(false, "Could not load: " + urlToLoad);
    }

    @Override
    public void onPrepareLoad(Drawable placeHolderDrawable) {

    }
}
