/*
 * Shows or hides one companion-ad view as the ad SDK reports its progress. The view is shown when
 * an ad is about to load, and hidden when display fails or the ad goes out of context. Every
 * callback acts on the view passed to the constructor, not on the companionView argument, and
 * logInfo only labels the log lines.
 */
package de.dalvivan.android.ads.obleno;

import android.view.View;

import com.obleno.sdk.companionView.OblenoCompanionListener;
import com.obleno.sdk.companionView.OblenoCompanionView;

import de.dalvivan.android.R;
import de.dalvivan.android.utils.Timber;

public class CompanionListener extends OblenoCompanionListener {
    private final OblenoCompanionView view;
    private final String logInfo;

    /**
     * A constant switch; while it is true, every visibility change below runs. A successful
     * display needs no change, because the view was already made visible when the ad started
     * loading.
     */
    private static final boolean setVisibility = true;
    private static final int homeViewId = R.id.home_oblenoCompanionView;
    private static final int playerViewId = R.id.full_player_oblenoCompanionView;

    public CompanionListener(OblenoCompanionView view, String logInfo) {
        this.view = view;
        this.logInfo = logInfo;
    }

    @Override
    public void onCompanionViewWillLoadAd(OblenoCompanionView companionView) {
        Timber.v(false, "Obleno | onCompanionViewWillLoadAd | %s", logInfo);

        if (setVisibility) {
            // Visibility changes run on the UI thread
            view.post(() -> view.setVisibility(View.VISIBLE));
        }
    }

    @Override
    public void onCompanionViewDidDisplayAd(OblenoCompanionView companionView) {
        Timber.v(false, "Obleno | onCompanionViewDidDisplayAd | %s", logInfo);
    }

    @Override
    public void onCompanionViewDidFailToDisplay(OblenoCompanionView companionView, String reason, String description) {
        Timber.v(false, "Obleno | onCompanionViewDidFailToDisplay | %s", logInfo);

        if (setVisibility) {
            // Visibility changes run on the UI thread
            view.post(() -> view.setVisibility(View.GONE));
        }
    }

    @Override
    public void onCompanionViewOutOfContext(OblenoCompanionView companionView) {
        // Going out of context hides the view in the same way as a failed display.
        Timber.v(false, "Obleno | onCompanionViewOutOfContext | %s", logInfo);

        if (setVisibility) {
            // Visibility changes run on the UI thread
            view.post(() -> {
                view.setVisibility(View.GONE);
            });
        }
    }
}
