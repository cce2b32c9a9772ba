/*
 * Turns a traffic configuration into the data the traffic UI shows. It reads cached traffic data
 * from trafficApi and starts a refresh when needed. getTrafficUi calls getTrafficData, which first
 * checks for a stored location error and otherwise branches on the config type. LIVE refreshes go
 * through locationApiWrapper, and the result comes back in onLocationFound or onNoLocationFound;
 * MAPVIEW refreshes go to trafficApi by map id. The three fields lastLocationError,
 * lastCallStarted and lastCallFinished are shared between the polling path and these callbacks,
 * and they throttle location calls and detect stuck ones.
 */
package de.dalvivan.android.hotbuttons.traffic.data;

import android.content.Context;
import android.location.Location;

import de.dalvivan.android.dagger.DaggerSingleton;
import de.dalvivan.android.hotbuttons.shared.location.LocationApiCallback;
import de.dalvivan.android.hotbuttons.shared.location.LocationApiChangedEvent;
import de.dalvivan.android.hotbuttons.shared.location.LocationApiWrapper;
import de.dalvivan.android.hotbuttons.shared.location.LocationErrorType;
import de.dalvivan.android.hotbuttons.shared.location.LocationWrapper;
import de.dalvivan.android.hotbuttons.shared.location.remote.TrafficGeoSettings;
import de.dalvivan.android.hotbuttons.traffic.TrafficUpdateEvent;
import de.dalvivan.android.hotbuttons.traffic.api.TrafficApiClearReason;
import de.dalvivan.android.hotbuttons.traffic.api.config.TrafficConfigObject;
import de.dalvivan.android.hotbuttons.traffic.api.config.TrafficType;
import de.dalvivan.android.hotbuttons.traffic.ui.TrafficUiData;
import de.dalvivan.android.utils.EventBusImpl;
import de.dalvivan.android.utils.ExceptionUtils;
import de.dalvivan.android.utils.Timber;

import javax.inject.Inject;

public class TrafficDataProvider implements LocationApiCallback {

	/**
	 * Passed as the third LocationWrapper argument when a location arrives in onLocationFound.
	 */
	private static final int RADIUS = 20;
	/**
	 * The three injected fields stay null until the constructor's inject call has run.
	 */
	@Inject
	LocationApiWrapper locationApiWrapper;
	@Inject
	TrafficGeoSettings remoteGeoSettings;
	@Inject
	TrafficApi trafficApi;
	private final Context context;
	/**
	 * When non-null, every getTrafficUi call returns a location error whatever the config type.
	 * Only a found location, clearStateForRetry or clear resets it.
	 */
	private LocationErrorType lastLocationError;
	/**
	 * Start time of the running location call, or 0 when no call is in flight; both callbacks set
	 * it back to 0.
	 */
	private long lastCallStarted;
	/**
	 * Time of the last location callback; 0 lets the next LIVE request pass the 60-second throttle
	 * at once.
	 */
	private long lastCallFinished;

	public TrafficDataProvider(Context context) {
		// Injection runs before anything else so that the collaborators exist before any callback
		// or getter can use them.
		DaggerSingleton.get(context).locationComponent.inject(this);
		this.context = context;
	}

	/**
	 * Maps the data state to a UI object. All four TrafficDataState constants return inside the
	 * switch, so the no-personalisation fallback is reached only by a state the switch does not
	 * list.
	 */
	public TrafficUiData getTrafficUi(TrafficConfigObject trafficConfigObject) {
		Timber.v(false, "getTrafficUi()");
		TrafficData trafficData = getTrafficData(trafficConfigObject);
		TrafficDataState state = trafficData.getState();
		switch (state) {
			case ERROR_TRAFFIC:
				Timber.w(false, "getTrafficUi() | trafficData.getState() == %s, return ERROR_TRAFFIC", state);
				return TrafficUiData.createError(context);
			case ERROR_LOCATION:
				Timber.w(false, "getTrafficUi() | trafficData.getState() == %s, return ERROR_LOCATION", state);
				// Only the location-error case passes the stored error type through to the UI.
				return TrafficUiData.createError(context, trafficData.tryGetErrorType());
			case VALID:
				Timber.v(false, "getTrafficUi() | trafficData.getState() == %s, return TRAFFIC", state);
				return TrafficUiData.createFromTrafficData(context, trafficData);
			case LOADING:
				Timber.v(false, "getTrafficUi() | trafficData.getState() == %s, return LOADING", state);
				return TrafficUiData.createLoading(context);
		}
		Timber.e("getTrafficUi() | missing state == %s, return NO PERSONALIZATION", state);
		return TrafficUiData.createNoPersonalisation(context);
	}

	private TrafficData getTrafficData(TrafficConfigObject trafficConfigObject) {
		// A stored location error short-circuits before the type check, so MAPVIEW configs also
		// get the location error.
		if (lastLocationError != null) {
			Timber.w(false, "getTrafficData() | lastLocationError = %s, returning ERROR", lastLocationError);
			return TrafficData.forErrorLocation(lastLocationError);
		}

		TrafficType configType = trafficConfigObject.getType();
		switch (configType) {
			case LIVE:
				return getTrafficLive(trafficConfigObject);
			case MAPVIEW:
				return getTrafficForMap(trafficConfigObject);
		}
		// Any type other than LIVE or MAPVIEW is logged and reported as a traffic error.
		ExceptionUtils.logAndSend("getTrafficData( TrafficConfigObject ) - should only be called for LIVE and FIXED, not for " + trafficConfigObject + " | check higher tiers");
		return TrafficData.forErrorTraffic();
	}

	private TrafficData getTrafficLive(TrafficConfigObject trafficConfigObject) {
		TrafficData cachedData = trafficApi.getTrafficData(trafficConfigObject);
		// Forcing only while the cache is still LOADING bypasses the 60-second throttle, so a
		// first load does not wait for it.
		boolean forceUpdate = cachedData.getState() == TrafficDataState.LOADING;
		Timber.v(false, "getTrafficLive() | cachedData == %s | forceUpdate == %b", cachedData, forceUpdate);
		// A refresh is requested on every LIVE read; updateLiveLocation decides whether a call
		// really starts.
		requestTrafficUpdate(trafficConfigObject, forceUpdate);
		return cachedData;
	}

	private TrafficData getTrafficForMap(TrafficConfigObject trafficConfigObject) {
		Timber.v(false, "getTrafficForMap()");
		TrafficData cachedData = trafficApi.getTrafficData(trafficConfigObject);
		// Map data is refreshed only when it is stale or not yet loaded, unlike LIVE, which asks
		// every time.
		if (cachedData.isOutdated() || cachedData.getState() == TrafficDataState.LOADING) {
			requestTrafficUpdate(trafficConfigObject, false);
		}
		return cachedData;
	}

	private void requestTrafficUpdate(TrafficConfigObject configObject, boolean forceUpdate) {
		if (configObject.getType() == TrafficType.LIVE) {
			updateLiveLocation(forceUpdate);
		} else {
			updateMap(configObject);
		}
	}

	private void updateLiveLocation(boolean forceUpdate) {
		// A running call is never duplicated, even when forceUpdate is set, unless it is judged
		// stuck.
		if (lastCallStarted > 0) {
			Timber.d(false, "updateLiveLocation() | call running, will do nothing");
			// a running call counts as stuck once it exceeds the location timeout plus a grace period
			long timeoutForOurHandler = lastCallStarted + 10000L + 1000 * 5;
			if (System.currentTimeMillis() > timeoutForOurHandler) {
				Timber.e("Excessive duration for call, will reset and retry now");
				lastCallFinished = 0;
				lastCallStarted = System.currentTimeMillis();
				locationApiWrapper.startCall(this, remoteGeoSettings.getMaxAge());
			}
		} else if (lastCallFinished + 1000 * 60 < System.currentTimeMillis() || forceUpdate) {
			Timber.i(false, "updateLiveLocation() | startCall()");
			lastCallStarted = System.currentTimeMillis();
			locationApiWrapper.startCall(this, remoteGeoSettings.getMaxAge());
		} else {
			Timber.v(false, "updateLiveLocation() | last call recently, will do nothing");
		}
	}

	private void updateMap(TrafficConfigObject configObject) {
		Timber.v(false, "updateMap(%s)", configObject);
		// Map updates are keyed by map id and need no location.
		trafficApi.update(configObject.getMapId());
	}

	/**
	 * Resetting lastCallFinished to 0 lets the next LIVE request start a call at once.
	 * lastCallStarted is left untouched, so a call still in flight keeps blocking new ones.
	 */
	public void clearStateForRetry() {
		Timber.d(false, "clearStateForRetry()");
		lastLocationError = null;
		lastCallFinished = 0;
		trafficApi.clearStateForRetry();
	}

	/**
	 * Drops the cached data and the location error but keeps the call timing, so the throttle
	 * still applies afterwards.
	 */
	public void clear(TrafficApiClearReason reason) {
		trafficApi.clearData(reason);
		lastLocationError = null;
	}

	@Override
	public void onLocationFound(Location location) {
		Timber.d(false, "onLocationFound(%s)", location);
		lastCallStarted = 0;
		lastCallFinished = System.currentTimeMillis();
		lastLocationError = null;
		LocationWrapper wrapper = new LocationWrapper(location, 5, RADIUS);
		trafficApi.update(wrapper);
	}

	@Override
	public void onNoLocationFound(LocationErrorType locationErrorType) {
		Timber.w(false, "onError() | error type = %s", locationErrorType);
		lastCallStarted = 0;
		lastCallFinished = System.currentTimeMillis();
		lastLocationError = locationErrorType;
		EventBusImpl.post(new TrafficUpdateEvent());
	}

	public void updateLocationProvider(LocationApiChangedEvent.ProviderType provider) {
		locationApiWrapper.updateLocationProvider(provider);
	}
}
