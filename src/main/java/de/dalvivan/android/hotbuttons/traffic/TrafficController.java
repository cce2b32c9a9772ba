/*
 * Coordinates traffic data for the hot button. It turns the current config type into a
 * TrafficUiData, either a fixed state or one built by the data provider. It also refreshes or
 * clears the config when bus events report login changes, retries, home visibility, closed hybrid
 * layouts or location provider changes. Construction injects the dependencies, requests a first
 * config update and registers both the config API and itself on the bus. A Handler-based one-shot
 * timer triggers one more config update a minute after startUpdateTimer.
 */
package de.dalvivan.android.hotbuttons.traffic;

import android.content.Context;
import android.os.Handler;

import de.dalvivan.android.content.HomeVisibilityChangedEvent;
import de.dalvivan.android.dagger.DaggerSingleton;
import de.dalvivan.android.hotbuttons.shared.location.LocationApiChangedEvent;
import de.dalvivan.android.hotbuttons.traffic.api.TrafficApiClearReason;
import de.dalvivan.android.hotbuttons.traffic.api.config.TrafficConfigApi;
import de.dalvivan.android.hotbuttons.traffic.api.config.TrafficConfigObject;
import de.dalvivan.android.hotbuttons.traffic.api.config.TrafficType;
import de.dalvivan.android.hotbuttons.traffic.data.TrafficDataProvider;
import de.dalvivan.android.hotbuttons.traffic.ui.TrafficUiData;
import de.dalvivan.android.hybrid.events.HybridLayoutClosedEvent;
import de.dalvivan.android.network.oauth.AuthenticationController;
import de.dalvivan.android.network.oauth.LoginStatusChangedEvent;
import de.dalvivan.android.utils.EventBusImpl;
import de.dalvivan.android.utils.ExceptionUtils;
import de.dalvivan.android.utils.Timber;

import java.util.concurrent.TimeUnit;

import javax.inject.Inject;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class TrafficController {

	/**
	 * One minute, that is 60,000 ms.
	 */
	final static private long UPDATE_INTERVAL_MS = TimeUnit.MINUTES.toMillis(1);

	@Inject
	TrafficConfigApi configApi;

	@Inject
	TrafficDataProvider trafficDataProvider;

	/**
	 * Created with no Looper argument, so it binds to the constructing thread's Looper; the
	 * constructor must therefore run on a thread that has one.
	 */
	private final Handler updateHandler;
	private final Runnable updateRunnable;

	public TrafficController(Context context) {

		DaggerSingleton.get(context).trafficComponent.inject(this);

		updateHandler = new Handler();
		// Runs once per postDelayed and does not reschedule itself, so another update happens only
		// when startUpdateTimer is called again.
		updateRunnable = new Runnable() {
			@Override
			public void run() {
				Timber.v(false, "Timer has timed out. Start updating UI...");
				configApi.update();
			}
		};

		// The injection above must come first, since configApi is null until then.
		configApi.update();

		EventBusImpl.register(configApi);
		EventBusImpl.register(this);
	}

	TrafficUiData getTrafficUiData(Context context) {
		Timber.v(false, "getTrafficUiData()");

		final TrafficConfigObject trafficConfig = configApi.getTrafficConfig();

		// LIVE and MAPVIEW go to the data provider with the full config; LOADING, ERROR and NONE
		// build fixed data from the context. Any other type is reported and treated like NONE.
		final TrafficType type = trafficConfig.getType();
		switch (type) {
			case LOADING: {
				Timber.v(false, "getTrafficUiData() | trafficConfig.getType() == LOADING, returning LOADING");
				return TrafficUiData.createLoading(context);
			}
			case LIVE:
			case MAPVIEW: {
				Timber.v(false, "getTrafficUiData() | trafficConfig.getType() == %s, delegating to trafficDataProvider", type);
				return trafficDataProvider.getTrafficUi(trafficConfig);
			}
			case ERROR: {
				Timber.v(false, "getTrafficUiData() | trafficConfig.getType() == ERROR, returning ERROR");
				return TrafficUiData.createError(context);
			}
			case NONE: {
				Timber.v(false, "getTrafficUiData() | trafficConfig.getType() == NONE, returning NONE");
				return TrafficUiData.createNoPersonalisation(context);
			}
			default: {
				ExceptionUtils.logAndSend("unhandled type: " + type);
				return TrafficUiData.createNoPersonalisation(context);
			}
		}
	}

	/**
	 * Resets both the config and the provider data with reason OUTDATED, then requests a fresh
	 * config.
	 */
	public void clear() {
		configApi.clear();
		trafficDataProvider.clear(TrafficApiClearReason.OUTDATED);

		configApi.update();
		trafficDataProvider.clear(TrafficApiClearReason.OUTDATED);
	}

	void startUpdateTimer() {
		Timber.v(false, "startUpdateTimer() | will trigger update in %d ms", UPDATE_INTERVAL_MS);
		// Removing first keeps at most one pending update. For example, calls at 0 s and 30 s
		// produce a single update at 90 s.
		updateHandler.removeCallbacks(updateRunnable);
		updateHandler.postDelayed(updateRunnable, UPDATE_INTERVAL_MS);
	}

	@Subscribe(threadMode = ThreadMode.BACKGROUND)
	public void onLoginStatusChanged(LoginStatusChangedEvent event) {
		Timber.v(false, "onLoginStatusChanged() | isLoggedIn == %s", event.isLoggedIn);
		if (event.isLoggedIn) {
			configApi.update();
		} else {
			// On logout the config is dropped and a TrafficUpdateEvent makes listening views
			// re-render. On login only a config update is requested.
			configApi.clear();
			EventBusImpl.post(new TrafficUpdateEvent());
		}
	}

	@Subscribe(threadMode = ThreadMode.BACKGROUND)
	public void onRetryRequestEvent(RequestRetryTrafficEvent ignored) {
		Timber.v(false, "onRetryRequestEvent()");
		configApi.update();
		// The retry path and the home-visible path both re-request the config and reset the
		// provider's retry state.
		trafficDataProvider.clearStateForRetry();
	}

	@Subscribe(threadMode = ThreadMode.BACKGROUND)
	public void onHomeVisibilityChangedEvent(HomeVisibilityChangedEvent event) {
		if (event.isVisible) {
			Timber.v(false, "onHomeVisibilityChangedEvent()");
			configApi.update();
			trafficDataProvider.clearStateForRetry();
		}
	}

	@Subscribe(threadMode = ThreadMode.BACKGROUND)
	public void onHybridLayoutClosedEvent(HybridLayoutClosedEvent ignored) {
		Timber.v(false, "onHybridLayoutClosedEvent()");
		configApi.clear();
		// After the hybrid layout closes, the data is cleared with reason OTHER_LOCATION. The
		// config is re-fetched only for logged-in users.
		trafficDataProvider.clear(TrafficApiClearReason.OTHER_LOCATION);

		if (AuthenticationController.getInstance().isLoggedIn()) {
			configApi.update();
		}
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onLocationProviderChangeEvent(LocationApiChangedEvent event) {
		Timber.v(false, "onLocationProviderChangeEvent() | new provider: %s", event.providerType);
		trafficDataProvider.updateLocationProvider(event.providerType);
	}
}
