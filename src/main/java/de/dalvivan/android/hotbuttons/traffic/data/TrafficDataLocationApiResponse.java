/*
 * Location envelope; Gson fills data as a TrafficLocationApiData with city information.
 */
package de.dalvivan.android.hotbuttons.traffic.data;

public class TrafficDataLocationApiResponse
		extends TrafficDataApiResponse{
	private TrafficLocationApiData data;

	@Override
	public TrafficLocationApiData getData() {
		return data;
	}
}
