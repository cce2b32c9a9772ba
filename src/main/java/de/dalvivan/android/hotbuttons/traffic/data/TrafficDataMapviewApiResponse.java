/*
 * Map envelope; Gson fills data as a TrafficMapviewApiData carrying map name and id.
 */
package de.dalvivan.android.hotbuttons.traffic.data;

public class TrafficDataMapviewApiResponse
		extends TrafficDataApiResponse{
	private TrafficMapviewApiData data;

	@Override
	public TrafficMapviewApiData getData() {
		return data;
	}

}
