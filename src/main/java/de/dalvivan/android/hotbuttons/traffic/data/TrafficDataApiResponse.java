/*
 * Common Gson envelope: a success flag plus a payload typed by each subclass.
 */
package de.dalvivan.android.hotbuttons.traffic.data;

public abstract
class TrafficDataApiResponse {
	private boolean success;

	public boolean isSuccess() {
		return success;
	}

	public abstract TrafficApiBaseData getData();
}
