/*
 * Subclasses the Google Mobile Ads AdListener, overriding onAdLoaded, and takes a Context at
 * construction and an InterstitialTarget in onEnter.
 */
package de.dalvivan.android.ads.old;

import android.content.Context;

import com.google.android.gms.ads.AdListener;

public class InterstitialController extends AdListener {

    private void requestNewInterstitial() {}

    public InterstitialController(Context context) {}

    public void onEnter(InterstitialTarget desiredInterstitialTarget) {}

    @Override
    public void onAdLoaded() {
    }

}
