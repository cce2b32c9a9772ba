package de.dalvivan.android.hotbuttons.traffic.api.config;

public enum TrafficType
{
    /**
     * Configs that can come from the server.
     */
    MAPVIEW,
    LIVE,

    // no configuration, or the state of the request
    NONE,
    LOADING,
    ERROR
}
