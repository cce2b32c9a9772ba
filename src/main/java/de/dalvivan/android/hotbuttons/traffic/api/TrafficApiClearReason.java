/*
 * Declares two clear reasons, OTHER_LOCATION and OUTDATED, with no fields or behavior.
 */
package de.dalvivan.android.hotbuttons.traffic.api;

public enum TrafficApiClearReason
{
	OTHER_LOCATION,
	
	OUTDATED
}
