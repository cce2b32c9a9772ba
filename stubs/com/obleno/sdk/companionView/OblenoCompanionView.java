// Stand-in for the Obleno ad SDK's companion banner (com.obleno.sdk.companionView.OblenoCompanionView): a plain
// ImageView that draws no banner. When an ad starts playing, each attached view reports that it loads and displays
// the ad's companion, or that the ad has none; when the ad stops, the views go out of context.
package com.obleno.sdk.companionView;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.obleno.sdk.csapi.AdResponse;

import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

public class OblenoCompanionView extends ImageView {

    private static final Set<OblenoCompanionView> attached = new CopyOnWriteArraySet<>();

    private OblenoCompanionListener listener;

    public OblenoCompanionView(Context context) {
        super(context);
    }

    public OblenoCompanionView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setCompanionListener(OblenoCompanionListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        attached.add(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        attached.remove(this);
        super.onDetachedFromWindow();
    }

    public static void onAdStarted(AdResponse adResponse) {
        for (OblenoCompanionView view : attached) {
            view.show(adResponse);
        }
    }

    public static void onAdStopped() {
        for (OblenoCompanionView view : attached) {
            if (view.listener != null) {
                view.listener.onCompanionViewOutOfContext(view);
            }
        }
    }

    private void show(AdResponse adResponse) {
        String imageUrl = adResponse.getCompanionImageUrl();
        if (imageUrl == null) {
            if (listener != null) {
                listener.onCompanionViewDidFailToDisplay(this, "no companion", "the ad has no companion banner");
            }
            return;
        }
        if (listener != null) {
            listener.onCompanionViewWillLoadAd(this);
        }
        if (listener != null) {
            listener.onCompanionViewDidDisplayAd(this);
        }
    }
}
