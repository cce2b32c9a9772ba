/*
 * Holds the map-view response, a nested mapview object that Gson fills by the annotated JSON keys.
 * The getters read that object directly, so callers need isValid to pass first; a null mapview
 * makes each getter throw. Validation requires all four strings to be non-empty.
 */
package de.dalvivan.android.hotbuttons.traffic.data;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

import de.dalvivan.android.utils.ExceptionUtils;
import de.dalvivan.android.utils.Timber;

/**
 * This class represents the response of the mapview api
 */
class TrafficMapviewApiData extends TrafficApiBaseData {

	/**
	 * Mapped from the JSON key "mapview"; it stays null when the response lacks that key.
	 */
	@SerializedName("mapview")
	private TrafficMapviewApiDataWrapper mapview;

	String getMapId() {
		return mapview.mapViewId;
	}

	String getMapName() {
		return mapview.name;
	}

	@Override
	String getTrafficUrl() {
		return mapview.linkTraffic;
	}

	@Override
	String getSpeedcamsUrl() {
		return mapview.linkSpeedcontrols;
	}

	@Override
	boolean isValid() {
		if (mapview == null) {
			ExceptionUtils.logAndSend("mapview is null!");
			return false;
		} else if (!mapview.isValid()) {
			ExceptionUtils.logAndSend("mapview is invalid: " + mapview);
			return false;
		}
		return true;
	}

	class TrafficMapviewApiDataWrapper {

		@SerializedName("mapviewid")
		private String mapViewId;

		@SerializedName("link_traffic")
		private String linkTraffic;

		@SerializedName("link_speedcontrols")
		private String linkSpeedcontrols;

		@SerializedName("name")
		private String name;

		/**
		 * A value is valid only when id, name and both links are non-empty; each empty one is
		 * logged separately.
		 */
		public boolean isValid() {

			boolean isValid = true;

			if (TextUtils.isEmpty(mapViewId)) {
				isValid = false;
				Timber.e("mapViewId == empty | invalid");
			}

			if (TextUtils.isEmpty(name)) {
				isValid = false;
				Timber.e("name == empty | invalid");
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
