/*
 * Holds the live-location response, whose only own field is a nested location object that Gson
 * fills by the annotated JSON keys. The getters read straight from that object, so isValid must
 * pass before they are called, or a null location throws. A private mock path builds filled-in
 * sample data. Count fields from the base type are set only in the mock.
 */
package de.dalvivan.android.hotbuttons.traffic.data;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

import de.dalvivan.android.utils.ExceptionUtils;
import de.dalvivan.android.utils.Timber;

/**
 * This class represents the response of the Live-location api
 */
public class TrafficLocationApiData extends TrafficApiBaseData {

	private TrafficLocationApiDataWrapper location;

	/**
	 * With false nothing is set and location stays null; only mock() passes true.
	 */
	private TrafficLocationApiData(boolean mock) {
		if (!mock) return;
		location = new TrafficLocationApiDataWrapper();
		location.linkSpeedcontrols = "/verkehr/blitzer#&mapview=map&lat=51.9467641638596&lon=11.4866383068847";
		location.linkTraffic = "/verkehr/staus-und-baustellen#&mapview=map&lat=51.9467641638596&lon=11.4866383068847";
		location.textRadius = "42";
		location.city = "Berlin";
		// Counts change with the current second: speed controls are 0 or 3, and road works are 0,
		// 3 or 6. For example, at second 7 both are 3 (7%2=1, 7%3=1).
		speedcontrolDynamicCount = (int) ((System.currentTimeMillis() / 1000) % 2) * 3;
		roadworkCount = (int) ((System.currentTimeMillis() / 1000) % 3) * 3;
	}

	static TrafficLocationApiData mock() {
		return new TrafficLocationApiData(true);
	}

	String getCity() {
		return location.city;
	}

	@Override
	String getTrafficUrl() {
		return location.linkTraffic;
	}

	@Override
	String getSpeedcamsUrl() {
		return location.linkSpeedcontrols;
	}

	@Override
	boolean isValid() {
		// Failures are reported through logAndSend as well as returned as false.
		if (location == null) {
			ExceptionUtils.logAndSend("location is null!");
			return false;
		} else if (!location.isValid()) {
			ExceptionUtils.logAndSend("location is invalid: " + location);
			return false;
		}
		return true;
	}

	/**
	 * textRadius is mapped from JSON but is neither checked by isValid nor read by any getter
	 * here.
	 */
	private class TrafficLocationApiDataWrapper {

		@SerializedName("city")
		private String city;

		@SerializedName("radius")
		private String textRadius;

		@SerializedName("link_traffic")
		private String linkTraffic;

		@SerializedName("link_speedcontrols")
		private String linkSpeedcontrols;

		/**
		 * Every check runs even after one fails, so each empty field gets its own log line.
		 */
		public boolean isValid() {

			boolean isValid = true;

			if (TextUtils.isEmpty(city)) {
				isValid = false;
				Timber.e("city == empty | invalid");
			}

			if (TextUtils.isEmpty(linkTraffic)) {
				isValid = false;
				Timber.e("linkTraffic == empty | invalid");
			}

			if (TextUtils.isEmpty(linkSpeedcontrols)) {
				isValid = false;
				Timber.e("linkSpeedcontrols == empty | invalid");
			}
			return isValid;
		}
	}


}
