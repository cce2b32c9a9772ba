/*
 * Shows the player-layer campaign banner, with Picasso loading the image into the view itself as
 * its Target. updateDataAndRender runs once from a one-shot pre-draw listener after the first
 * layout. It also runs on each sticky CampaignDataUpdatedEvent while attached and whenever
 * onPlayerOpened is called. The cached width picks the image URL. A missing campaign hides the
 * banner without touching the placeholder, and a loaded bitmap shows the banner and hides the
 * placeholder. A click first asks the player to close, then posts a ShowCampaignDetailsEvent.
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
import de.dalvivan.android.player.events.PlayerEvent;
import de.dalvivan.android.player.events.PlayerEventType;
import de.dalvivan.android.utils.EventBusImpl;
import de.dalvivan.android.utils.Timber;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class CampaignPlayerView extends RelativeLayout implements Target {

    private ImageView campaignBannerImage;
    private FrameLayout loadingPlaceholder;
    private String urlToLoad;
    /**
     * Pixel width for choosing the image URL; 0 until the view has been laid out.
     */
    private int measuredWidth;

    public CampaignPlayerView(Context context) {
        super(context);
    }

    public CampaignPlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CampaignPlayerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();

        getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                final ViewTreeObserver observer = getViewTreeObserver();
                // One-shot: removed before rendering; the observer is fetched again because an
                // earlier one may no longer be alive.
                observer.removeOnPreDrawListener(this);
                measuredWidth = CampaignPlayerView.this.getWidth();
                updateDataAndRender();
                return true;
            }
        });

        campaignBannerImage = findViewById(R.id.view_campaign_player_image);
        loadingPlaceholder = findViewById(R.id.view_campaign_player_loading_placeholder);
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
     * Sticky, so registration can hand over the last update at once; runs on the main thread since
     * it changes views.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onCampaignDataUpdated(CampaignDataUpdatedEvent event) {
        updateDataAndRender();
    }

    private void updateDataAndRender() {
        //TODO replace duplicated code
        if (measuredWidth == 0) {
            // Width 0 means no layout yet; the render is skipped and the pre-draw listener repeats
            // it later.
            Timber.v(false, "measuredWidth == 0, trying to check width now");
            measuredWidth = getWidth();
            if (measuredWidth == 0) {
                Timber.v(false, "measuredWidth == 0, still aborting updateDataAndRender()");
                return;
            }
        }
        final Campaign response = CampaignProvider.getInstance(getContext()).tryGetForSlot(CampaignSlot.PLAYER_LAYER);

        if (response == null) {
            // Only the banner is hidden; the placeholder keeps its current visibility.
            campaignBannerImage.setVisibility(GONE);
        } else {
            urlToLoad = response.getImageUrlForWidth(measuredWidth);
            if (urlToLoad != null) {
                Picasso.get().load(urlToLoad).into(this);
            }
            campaignBannerImage.setOnClickListener(v -> {
                // The close request is posted before the details event.
                EventBusImpl.post(new PlayerEvent(PlayerEventType.CLOSE_PLAYER));
                EventBusImpl.post(new ShowCampaignDetailsEvent(response));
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
        // Failure is only logged; visibility stays as it was.
        Timber.w(false, "Could not load: " + urlToLoad);
    }

    @Override
    public void onPrepareLoad(Drawable placeHolderDrawable) {

    }

    /**
     * Re-renders on demand, such as when the player opens; if the width is still 0, nothing
     * happens.
     */
    public void onPlayerOpened() {
        updateDataAndRender();
    }
}
