/*
 * Keeps one traffic result as JSON in a private preference file and refreshes it through an
 * asynchronous Retrofit call, either for a location or for a map id. update first drops stored
 * data that does not belong to the given location, then starts a request only when none is
 * pending. The callback checks the status code, body type, success flag and payload before storing
 * the data with a lifetime taken from Cache-Control. getTrafficData reads the entry back and
 * returns LOADING or ERROR placeholders when it is missing or, for LIVE, outdated, using
 * lastCallFailed to choose. The pending call reference and the failure flag are shared by all
 * these paths, and a TrafficUpdateEvent is posted when a request starts, succeeds, fails or is
 * cleared.
 */
package de.dalvivan.android.hotbuttons.traffic.data;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import de.dalvivan.android.hotbuttons.shared.location.LocationWrapper;
import de.dalvivan.android.hotbuttons.traffic.TrafficUpdateEvent;
import de.dalvivan.android.hotbuttons.traffic.api.TrafficApiClearReason;
import de.dalvivan.android.hotbuttons.traffic.api.config.TrafficConfigObject;
import de.dalvivan.android.hotbuttons.traffic.api.config.TrafficType;
import de.dalvivan.android.network.api.DalvivanApiServiceImpl;
import de.dalvivan.android.settings.debug.DeveloperSettings;
import de.dalvivan.android.utils.EventBusImpl;
import de.dalvivan.android.utils.ExceptionUtils;
import de.dalvivan.android.utils.PreferenceUtils;
import de.dalvivan.android.utils.Timber;

import okhttp3.Headers;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class TrafficApi {

	public TrafficApi(Context context) {
		this.context = context;
	}

	private static final String PREFERENCE_FILE = "TrafficDataPreferences";
	private static final String KEY_TRAFFIC_DATA = "Key_TrafficData";
	/**
	 * Shared singleton from getInstance; it builds the location and map calls.
	 */
	private final DalvivanApiServiceImpl dalvivanApiService = DalvivanApiServiceImpl.getInstance();
	private final Context context;
	/**
	 * Set by a failed request and cleared by success, clearStateForRetry or clearData; it turns a
	 * missing or outdated entry from LOADING into ERROR.
	 */
	private boolean lastCallFailed;

	@Nullable
	private Call trafficUpdateCall;

	/**
	 * Never returns null: with nothing stored it gives ERROR after a failed call and LOADING
	 * otherwise.
	 */
	@NotNull
	TrafficData getTrafficData(@NotNull TrafficConfigObject configObject) {
		Timber.v(false, "getTrafficData(%s)", configObject);

		// Each call re-reads and deserializes the preference, so the result reflects the latest
		// store or clearData.
		TrafficData trafficData = tryLoadDataFromPreferences(context);

		if (trafficData == null) {
			if (lastCallFailed) {
				Timber.w(false, "getTrafficData() | trafficData == null && lastCallFailed, returning ERROR");
				return TrafficData.forErrorTraffic();
			}

			Timber.d(false, "getTrafficData() | trafficData == null | returning LOADING");
			return TrafficData.forLoading();
		}

		// Only LIVE checks expiry. For example, an entry stored with a 60000 ms ttl and read 61 s
		// later is outdated, so LIVE returns LOADING, or ERROR if the last call failed. Other
		// types get the stored entry even when it is outdated.
		if (configObject.getType() == TrafficType.LIVE) {
			if(trafficData.isOutdated()) {
				Timber.d(false, "getTrafficData() | TrafficType.LIVE && OUTDATED, returning LOADING");
				if (lastCallFailed) {
					Timber.w(false, "getTrafficData() | trafficData == null && lastCallFailed, returning ERROR");
					return TrafficData.forErrorTraffic();
				}
				return TrafficData.forLoading();
			}

			return trafficData;
		}

		Timber.e("Todo: Load for map data");

		return trafficData;
	}

	public void update(@NotNull String mapId) {
		update(null, mapId);
	}

	public void update(@NotNull LocationWrapper locationWrapper) {
		update(locationWrapper, null);
	}

	private void update(@Nullable LocationWrapper locationWrapper,
						@Nullable String mapId){
		Timber.v(false, "update(location == %s, mapId == %s)", locationWrapper, mapId);

		TrafficData trafficData = tryLoadDataFromPreferences(context);

		if(trafficData != null) {
			// Stored map data has no location, so isForLocation is false for it and it is cleared
			// here. clearData also cancels a pending call, which lets updateIfNoneRunning start a
			// fresh one.
			if (!trafficData.isForLocation(locationWrapper)) {
				clearData(TrafficApiClearReason.OTHER_LOCATION);
			}
		}

		updateIfNoneRunning(locationWrapper, mapId);
	}

	/**
	 * Resets only the failure flag, so a missing or outdated entry reads as LOADING again; it
	 * starts no request.
	 */
	void clearStateForRetry() {
		Timber.d(false, "clearStateForRetry()");
		lastCallFailed = false;
	}

	private void updateIfNoneRunning(@Nullable final LocationWrapper location,
									 @Nullable String mapId) {
		// A second update while a call is pending is dropped, even if it is for a different map or
		// location.
		if (trafficUpdateCall != null) {
			Timber.v(false, "startUpdateIfNotRunning() | call in progress, aborting execution");
			return;
		}

		// Posted before the request starts, while the stored data is still unchanged.
		EventBusImpl.post(new TrafficUpdateEvent());

		Timber.v(false, "updateIfNoneRunning(%s, %s)", location, mapId);


		// A null or empty mapId selects the location request, so update with an empty string also
		// lands here with a null location.
		if (TextUtils.isEmpty(mapId)) {
			Timber.w(false, "getTrafficForLocation");
			trafficUpdateCall = dalvivanApiService.getTrafficForLocation(location);
		} else {
			Timber.w(false, "getTrafficForMap(%s)", mapId);
			trafficUpdateCall = dalvivanApiService.getTrafficForMap(mapId);
		}

		trafficUpdateCall.enqueue(new Callback() {
			@Override
			public void onResponse(Call call, Response response) {
				Timber.v(false, "onResponse() | getTrafficForMap");

				// A cancelled call is stopped here so its response is never stored.
				if (call.isCanceled()) {
					onCallCancel(call);
					return;
				}

				// Any status other than exactly 200, including other 2xx codes, is treated as an
				// error.
				if (response.code() != 200) {
					Timber.e("TrafficDataLocationApiResponse response code == " + response.code());
					onCallError();
					return;
				}

				// A null body also fails this instanceof test and is reported as a wrong instance.
				if (!(response.body() instanceof TrafficDataApiResponse)) {
					onWrongInstance();
					return;
				}

				TrafficDataApiResponse trafficDataLocationApiResponse =
						(TrafficDataApiResponse) response.body();

				if (trafficDataLocationApiResponse == null) {
					Timber.e("trafficDataLocationApiResponse == null");
					onCallError();
					return;
				}

				if (!trafficDataLocationApiResponse.isSuccess()) {
					Timber.e("trafficDataLocationApiResponse.isSuccess() == false");
					TrafficApi.this.onCallError();
					return;
				}

				// The response subtype decides storage: map payloads are stored without a
				// location, and location payloads are stored with the location captured when the
				// request was made.
				if (trafficDataLocationApiResponse instanceof TrafficDataMapviewApiResponse) {
					TrafficMapviewApiData trafficApiData =
							((TrafficDataMapviewApiResponse) trafficDataLocationApiResponse).getData();

					if (validatApiData(trafficApiData)) {
						store(trafficApiData, context, parseTTLFromHeaders(response.headers()));
						onCallSuccess();
					} else {
						onCallError();
					}
				} else if (trafficDataLocationApiResponse instanceof TrafficDataLocationApiResponse) {
					TrafficLocationApiData trafficApiData =
							((TrafficDataLocationApiResponse) trafficDataLocationApiResponse).getData();

					if (validatApiData(trafficApiData)) {
						store(trafficApiData, context, location, parseTTLFromHeaders(response.headers()));
						onCallSuccess();
					} else {
						onCallError();
					}
				} else {
					onWrongInstance();
				}
			}

			private void onWrongInstance() {
				ExceptionUtils.logAndSend("cannot cast response body, wrong instance!");
				TrafficApi.this.onCallError();
			}

			// Rejects a null payload or one whose own isValid check fails; both lead to
			// onCallError.
			private boolean validatApiData(TrafficApiBaseData apiData) {
				if (apiData == null) {
					Timber.e("validatApiData() | apiData == null");
					return false;
				}

				if (!apiData.isValid()) {
					Timber.e("validatApiData() | apiData.isValid() == false");
					return false;
				}

				Timber.v(false, "validatApiData() | is valid, return true");
				return true;
			}

			@Override
			public void onFailure(Call call, Throwable throwable) {
				// Cancellation reaches onFailure as well, so it is split off and neither sets the
				// failure flag nor posts an event.
				if (call.isCanceled()) {
					onCallCancel(call);
				} else {
					Timber.e("onFailure() | %s", throwable);
					ExceptionUtils.sendIfNotIO(throwable);
					onCallError();
				}
			}
		});
	}

	/**
	 * Returns milliseconds. A developer setting forces 10 s. Otherwise each comma-separated part
	 * containing max-age= has all non-digits stripped and is multiplied by 1000, and the first
	 * value above one minute wins. For example, "public, max-age=300" gives 300000, while
	 * "max-age=60" gives 60000, which is not above the limit, so the default of 60000 is used.
	 */
	private long parseTTLFromHeaders(Headers headers) {
		if (DeveloperSettings.getInstance(context).forecastDebugCacheExpiration()) {
			Timber.v(false, "parseTTLFromHeaders() | forecastDebugCacheExpiration == true; return 10 seconds");
			return 10 * 1000;
		}

		final String HEADER_CACHE_CONTROL = "Cache-Control";
		final String MAX_AGE = "max-age=";

		String cacheControl = headers.get(HEADER_CACHE_CONTROL);

		if (!TextUtils.isEmpty(cacheControl)) {
			// max-age is expected to be in seconds
			String[] headerParts = cacheControl.split(",");

			for (String s : headerParts) {
				if (s.toLowerCase().contains(MAX_AGE)) {
					try {
						// A part with no digits leaves an empty string, so Long.valueOf throws and
						// the catch logs it. Digit runs too long for a long throw the same way.
						String digits = s.replaceAll("\\D+", "");
						long ttl = Long.valueOf(digits) * 1000;

						// data stays valid for one minute minimum
						if (ttl > 60 * 1000) {
							Timber.v(false, "parseTTLFromHeaders() | ttl = %d", ttl);
							return ttl;
						} else {
							Timber.v(false, "parseTTLFromHeaders() | ttl too short (%d ms)", ttl);
						}
					} catch (Exception e) {
						ExceptionUtils.logAndSend("parseTTLFromHeaders() | could not parse max age (" + s + ")");
					}
				}
			}
		}

		Timber.w(false, "parseTTLFromHeaders() | could find valid cache time, default to 1 minute");
		return 1000 * 60;
	}

	/**
	 * Leaves lastCallFailed and posts no event; clearData already posts its own event when it
	 * cancels a call. A cancelled call that is no longer the current one leaves a newer call's
	 * reference alone.
	 */
	private void onCallCancel(Call call) {
		if (call != trafficUpdateCall) {
			return;
		}
		Timber.w(false, "onCallCancel()");
		trafficUpdateCall = null;
	}

	/**
	 * Clearing the reference frees the single-request slot, so the next update can start a new
	 * call.
	 */
	private void onCallError() {
		Timber.e("onCallError()");

		lastCallFailed = true;
		trafficUpdateCall = null;
		EventBusImpl.post(new TrafficUpdateEvent());
	}

	/**
	 * Together with onCallError, this is the only place a completed response releases the call
	 * slot.
	 */
	private void onCallSuccess() {
		Timber.i(false, "onCallSuccess()");

		lastCallFailed = false;
		trafficUpdateCall = null;
		EventBusImpl.post(new TrafficUpdateEvent());
	}

	void clearData(@NotNull TrafficApiClearReason reason) {
		Timber.v(false, "clearData() | reason == %s", reason);

		// Writes an empty string instead of removing the key; tryLoadDataFromPreferences treats
		// empty as nothing stored.
		PreferenceUtils.setString(KEY_TRAFFIC_DATA, "", PREFERENCE_FILE, context);
		EventBusImpl.post(new TrafficUpdateEvent());
		lastCallFailed = false;

		// The cancelled call's callback later finds the reference already null, so onCallCancel
		// leaves any newer call alone.
		if (trafficUpdateCall != null) {
			Timber.v(false, "clearData()| found running call | calling call.cancel()");
			trafficUpdateCall.cancel();
			trafficUpdateCall = null;
		}
	}

	/**
	 * Returns null for an empty or unparseable value. A corrupt value is overwritten with an empty
	 * string so the same failure is not repeated on every read. Gson restores from and expires, so
	 * expiry still counts from the original store time.
	 */
	private TrafficData tryLoadDataFromPreferences(Context context) {
		String json = PreferenceUtils.getString(KEY_TRAFFIC_DATA, "", PREFERENCE_FILE, context);

		if(TextUtils.isEmpty(json)) {
			Timber.v(false, "tryLoadDataFromPreferences() | nothing found in preferences");
			return null;
		} else {
			try {
				return new Gson().fromJson(json, TrafficData.class);
			} catch (Exception e) {
				Timber.e("Could not deserialize preference value: " + json);
				//failsafe
				PreferenceUtils.setString(KEY_TRAFFIC_DATA, "", PREFERENCE_FILE, context);
				ExceptionUtils.logAndSend(e);

				return null;
			}
		}
	}

	/**
	 * Overwrites the single stored slot, so location data replaces any earlier map or location
	 * entry.
	 */
	private void store(@NotNull TrafficLocationApiData trafficApiBaseData,
					   @NotNull Context context,
					   @NotNull LocationWrapper locationWrapper,
					   long ttl) {
		if (trafficApiBaseData == null) {
			ExceptionUtils.logAndSend("trafficApiBaseData == null, aborting");
			return;
		}

		TrafficData trafficData = TrafficData.fromData(trafficApiBaseData, locationWrapper, ttl);
		Timber.v(false, "store(%s)", trafficData);

		PreferenceUtils.setString(KEY_TRAFFIC_DATA, trafficData.toJson(), PREFERENCE_FILE, context);
	}

	/**
	 * Map entries carry no location, so the next update clears them through isForLocation.
	 */
	private void store(@NotNull TrafficMapviewApiData trafficApiBaseData,
					   @NotNull Context context,
					   long ttl) {
		if(trafficApiBaseData == null) {
			ExceptionUtils.logAndSend("trafficApiBaseData == null, aborting");
			return;
		}

		TrafficData trafficData = TrafficData.fromData(trafficApiBaseData, ttl);
		Timber.v(false, "store(%s)", trafficData);

		PreferenceUtils.setString(KEY_TRAFFIC_DATA, trafficData.toJson(), PREFERENCE_FILE, context);
	}


}
