/*
 * Names the app screens that can be passed to InterstitialController.onEnter.
 */
package de.dalvivan.android.ads.old;

public enum InterstitialTarget {

    HOME, CHANNELS, WEATHER, TRAFFIC, CAMPAIGNS, NEWS, FAVORITES;
}
