// Stand-in for the Obleno ad SDK's companion banner events (com.obleno.sdk.companionView.OblenoCompanionListener).
package com.obleno.sdk.companionView;

public abstract class OblenoCompanionListener {

    public void onCompanionViewWillLoadAd(OblenoCompanionView companionView) {
    }

    public void onCompanionViewDidDisplayAd(OblenoCompanionView companionView) {
    }

    public void onCompanionViewDidFailToDisplay(OblenoCompanionView companionView, String reason, String description) {
    }

    public void onCompanionViewOutOfContext(OblenoCompanionView companionView) {
    }
}
