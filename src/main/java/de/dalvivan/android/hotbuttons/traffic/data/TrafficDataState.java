/*
 * States a TrafficData can be in; getTrafficUi maps each to a UI.
 */
package de.dalvivan.android.hotbuttons.traffic.data;

public enum TrafficDataState {
	LOADING, ERROR_TRAFFIC, ERROR_LOCATION, VALID
}
