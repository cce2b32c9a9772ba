/*
 * Holds the one traffic entry that TrafficApi serializes with Gson into preferences and reads
 * back. The state field marks it as loading, location error, traffic error or valid. Static
 * factories build the placeholders, and they build valid entries from either a location payload or
 * a map payload. Freshness is judged from the creation time plus a lifetime.
 */
package de.dalvivan.android.hotbuttons.traffic.data;

import android.text.TextUtils;

import com.google.gson.Gson;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import de.dalvivan.android.hotbuttons.shared.location.LocationErrorType;
import de.dalvivan.android.hotbuttons.shared.location.LocationWrapper;
import de.dalvivan.android.utils.Timber;

public class TrafficData {
	private LocationErrorType errorType;
	private TrafficDataState state;

	/**
	 * Creation time in epoch milliseconds, set by every constructor.
	 */
	private long from;
	/**
	 * Lifetime in milliseconds measured from "from", not an absolute time.
	 */
	private long expires;

	private String city;
	private String url_all;
	private String url_speedcams;
	/**
	 * Radius of the request location as text, set only for location entries.
	 */
	private String radius;
	private int speedcamCount;
	private int trafficNewsCount;
	private LocationWrapper locationWrapper;
	private String mapName;
	private String mapId;

	public String toJson() {
		return new Gson().toJson(this);
	}

	public boolean isMapId() {
		return !TextUtils.isEmpty(mapId);
	}

	public TrafficDataState getState() {
		return state;
	}

	@NotNull
	static TrafficData forLoading() {
		return new TrafficData(TrafficDataState.LOADING);
	}

	static TrafficData forErrorLocation(@NotNull LocationErrorType errorType) {
		return new TrafficData(TrafficDataState.ERROR_LOCATION, errorType);
	}

	static TrafficData forErrorTraffic() {
		return new TrafficData(TrafficDataState.ERROR_TRAFFIC);
	}

	static TrafficData fromData(@NotNull TrafficLocationApiData trafficApiBaseData,
			   @NotNull LocationWrapper locationWrapper,
			   long ttl) {
		return new TrafficData(trafficApiBaseData, locationWrapper, ttl);
	}


	static TrafficData fromData(@NotNull TrafficMapviewApiData trafficApiBaseData,
			   long ttl) {
		return new TrafficData(trafficApiBaseData, ttl);
	}

	/**
	 * LOADING keeps expires at 0, so isOutdated becomes true as soon as a millisecond has passed.
	 */
	private TrafficData(TrafficDataState state) {
		this.state = state;
		this.from = System.currentTimeMillis();

		if (state != TrafficDataState.LOADING) {
			// error states expire after one minute
			this.expires = 60 * 1000;
		}
	}

	private TrafficData(TrafficDataState state, LocationErrorType locationErrorType) {
		this.state = state;
		this.errorType = locationErrorType;
		this.from = System.currentTimeMillis();
		// error states expire after one minute
		this.expires = 60 * 1000;
	}

	/**
	 * Uses the location that was sent with the request, so isForLocation can later compare it with
	 * a new location.
	 */
	private TrafficData(@NotNull TrafficLocationApiData data,
			   @NotNull LocationWrapper locationWrapper,
			   long ttl) {
		this.state = TrafficDataState.VALID;
		this.city = data.getCity();
		this.radius = String.valueOf(locationWrapper.getRadius());
		this.url_all = data.getTrafficUrl();
		this.url_speedcams = data.getSpeedcamsUrl();
		this.speedcamCount = data.getSpeedcamCount();
		this.trafficNewsCount = data.getTrafficNewsCount();
		this.from = System.currentTimeMillis();
		this.locationWrapper = locationWrapper;
		this.expires = ttl;
	}

	/**
	 * No locationWrapper is set here, so isForLocation is always false for map entries.
	 */
	private TrafficData(@NotNull TrafficMapviewApiData data,
			   long ttl) {
		this.state = TrafficDataState.VALID;
		this.mapName = data.getMapName();
		this.url_all = data.getTrafficUrl();
		this.url_speedcams = data.getSpeedcamsUrl();
		this.speedcamCount = data.getSpeedcamCount();
		this.trafficNewsCount = data.getTrafficNewsCount();
		this.mapId = data.getMapId();
		this.from = System.currentTimeMillis();
		this.expires = ttl;
	}

	/**
	 * False whenever this entry has no stored location, whatever is passed in.
	 */
	boolean isForLocation(@Nullable LocationWrapper location) {
		return this.locationWrapper != null && this.locationWrapper.isSameLocation(location);
	}

	LocationErrorType tryGetErrorType() {
		return errorType;
	}

	/**
	 * The comparison is strict. With from=1000 and expires=60000, the entry is still fresh at
	 * 61000 and outdated at 61001.
	 */
	boolean isOutdated() {
		boolean result = System.currentTimeMillis() - from > expires;

		Timber.v(false, "isOutdated | %s", result);
		return result;
	}

	public String getMapName() {
		return mapName;
	}

	public String getCity() {
		return city;
	}

	public String getRadius() {
		return radius;
	}

	public int getSpeedcamCount() {
		return speedcamCount;
	}

	public int getTrafficNewsCount() {
		return trafficNewsCount;
	}

	public String getLinkTraffic() {
		return url_all;
	}

	public String getLinkSpeedcams() {
		return url_speedcams;
	}

	/**
	 * Leaves out counts, radius and map fields.
	 */
	@Override
	public String toString() {
		return "TrafficData{" +
				"state=" + state +
				", city='" + city + '\'' +
				", url_all='" + url_all + '\'' +
				", url_speedcams='" + url_speedcams + '\'' +
				", locationWrapper=" + locationWrapper +
				'}';
	}
}
