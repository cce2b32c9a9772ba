package de.dalvivan.android.hotbuttons.traffic.ui;

/**
 * Display mode chosen by TrafficUiData factories.
 */
public enum TrafficUiState {

    NO_PERSONALIZATION,

    LOADING,

    /**
     * Live traffics data with city etc.
     */
    LIVE,

    /**
     * No city etc, but instead just map name
     */
    MAP,

    /**
     * API call failed or otherwise showing an error
     */
    ERROR

}
