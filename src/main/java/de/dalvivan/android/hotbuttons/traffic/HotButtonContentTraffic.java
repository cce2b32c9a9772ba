/*
 * Shows the content panel of the traffic hot button. After inflation the panel injects a
 * TrafficController, looks up its child views, registers on the event bus and renders once. Each
 * render asks the controller for a fresh TrafficUiData. It maps that data's TrafficUiState onto
 * the text, visibility and click listeners of the two buttons, the error icon, the location pin
 * and the traffic description. It also pushes the title to a HeaderTitleCallback if one is set.
 * Rendering repeats on every TrafficUpdateEvent, and the settings action opens a hybrid settings
 * page or a login prompt depending on login state.
 */
package de.dalvivan.android.hotbuttons.traffic;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import de.dalvivan.android.R;
import de.dalvivan.android.dagger.DaggerSingleton;
import de.dalvivan.android.hotbuttons.HotButtonType;
import de.dalvivan.android.hotbuttons.shared.content.HeaderTitleCallback;
import de.dalvivan.android.hotbuttons.shared.content.HotButtonContent;
import de.dalvivan.android.hotbuttons.traffic.ui.TrafficUiData;
import de.dalvivan.android.hotbuttons.traffic.ui.TrafficUiState;
import de.dalvivan.android.hybrid.HybridEntryPoint;
import de.dalvivan.android.hybrid.events.RequestHybridOpenEvent;
import de.dalvivan.android.network.oauth.AuthenticationController;
import de.dalvivan.android.utils.EventBusImpl;
import de.dalvivan.android.utils.ExceptionUtils;
import de.dalvivan.android.utils.LoginAlertHelper;
import de.dalvivan.android.utils.Timber;

import javax.inject.Inject;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class HotButtonContentTraffic extends LinearLayout implements HotButtonContent {

	/**
	 * Set by the trafficComponent injection in onFinishInflate; every other method dereferences
	 * it, so none of them may run before inflation finishes.
	 */
	@Inject
	TrafficController trafficController;

	private TextView description;
	private TextView upperButton;
	private TextView lowerButton;
	private ImageView errorIcon;
	private ImageView locationPin;
	private TextView trafficDescription;

	/**
	 * Stays null until setTitleCallback is called; updateUi skips the title push while it is null.
	 */
	private HeaderTitleCallback headerTitleCallback;

	public HotButtonContentTraffic(Context context) {
		super(context);
	}

	public HotButtonContentTraffic(Context context, AttributeSet attr) {
		super(context, attr);
	}

	public HotButtonContentTraffic(Context context, AttributeSet attr, int defStyle) {
		super(context, attr, defStyle);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();

		// Must come before updateUi below, which reads trafficController.
		DaggerSingleton.get(this).trafficComponent.inject(this);

		description = (TextView) findViewById(R.id.hotbutton_traffic_description_global);
		upperButton = (TextView) findViewById(R.id.hotbutton_traffic_button_upper);
		lowerButton = (TextView) findViewById(R.id.hotbutton_traffic_button_lower);
		errorIcon = (ImageView) findViewById(R.id.hotbutton_traffic_error);
		locationPin = (ImageView) findViewById(R.id.hotbutton_traffic_location_pin);
		trafficDescription = (TextView) findViewById(R.id.hotbutton_traffic_description);

		// Registration is what lets onTrafficUpdate receive TrafficUpdateEvent.
		EventBusImpl.register(this);

		// Renders immediately so the panel reflects the controller's current state before any
		// event arrives.
		updateUi();
	}

	@SuppressWarnings("UnusedParameters")
	private void onErrorIconClick(View traficErrorIcon) {
		Timber.w(false, "onClick() error errorIcon, trigger updateUi() for test reasons");
		// clear() drops the config and provider data and re-requests the config; updateUi then
		// renders whatever state that leaves.
		trafficController.clear();
		updateUi();
	}

	@SuppressWarnings("UnusedParameters")
	private void onTrafficDescriptionClick(View trafficDescriptionView) {
		Timber.w(false, "onClick() error trafficDescription, trigger updateUi() for test reasons");
		trafficController.clear();
		updateUi();
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		EventBusImpl.register(this);

		// Only logged-in users get the timer, which schedules a single config update one minute
		// later.
		if (AuthenticationController.getInstance().isLoggedIn()) {
			trafficController.startUpdateTimer();
		}
	}

	@Override
	public void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		// Stops onTrafficUpdate from updating the views of a detached panel.
		EventBusImpl.unregister(this);
	}

	private void updateUi() {
		// The data is fetched once per render, and the click listeners below capture this same
		// instance. A click therefore acts on the data from the last render, not on the
		// controller's current state.
		final TrafficUiData trafficUiData = trafficController.getTrafficUiData(getContext());

		Timber.d(false, "updateUi() | uiState == %s", trafficUiData.getUiState());

		if (headerTitleCallback != null) {
			// getTitle asks the controller again, so the title comes from a second TrafficUiData
			// rather than the one used in this render.
			headerTitleCallback.updateTitle(getTitle());
		}

		description.setText(trafficUiData.getDescription());

		// This step is provisional, because the switch below can change it. In ERROR the
		// description is hidden again. In MAP the description stays gone from this step while its
		// text is still set.
		if (trafficUiData.getUiState() == TrafficUiState.LIVE) {
			trafficDescription.setVisibility(View.VISIBLE);
		} else {
			trafficDescription.setVisibility(View.GONE);
		}

		upperButton.setText(trafficUiData.getButtonTextUpper());
		upperButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The upper action receives the clicked view's context; the lower action takes no
				// argument.
				trafficUiData.onClickUpper(v.getContext());
			}
		});
		if (trafficUiData.isUpperButtonVisible()) {
			upperButton.setVisibility(View.VISIBLE);
		} else {
			upperButton.setVisibility(View.GONE);
		}

		lowerButton.setText(trafficUiData.getButtonTextLower());
		lowerButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				trafficUiData.onClickLower();
			}
		});
		if (trafficUiData.isLowerButtonVisible()) {
			lowerButton.setVisibility(View.VISIBLE);
		} else {
			lowerButton.setVisibility(View.GONE);
		}

		// NO_PERSONALIZATION and LOADING hide the icon, the description and the pin. LIVE shows
		// the pin and keeps the description visible. MAP hides the pin. ERROR shows only the error
		// icon. Any other state is reported and leaves those three views as they were.
		switch (trafficUiData.getUiState()) {
			case NO_PERSONALIZATION:
			case LOADING: {
				errorIcon.setVisibility(View.GONE);
				trafficDescription.setVisibility(View.GONE);
				locationPin.setVisibility(View.GONE);
				break;
			}
			case LIVE:
			case MAP: {
				errorIcon.setVisibility(View.GONE);
				if (trafficUiData.getUiState() == TrafficUiState.LIVE) {
					locationPin.setVisibility(View.VISIBLE);
				} else {
					locationPin.setVisibility(View.GONE);
				}
				trafficDescription.setText(trafficUiData.getTrafficDescription());
				break;
			}
			case ERROR: {
				errorIcon.setVisibility(View.VISIBLE);
				trafficDescription.setVisibility(View.GONE);
				locationPin.setVisibility(View.GONE);
				break;
			}
			default: {
				ExceptionUtils.logAndSend("unkown trafficUiState: " + trafficUiData.getUiState());
				break;
			}
		}
	}

	@Override
	public String getTitle() {
		// Builds a new TrafficUiData from the controller on every call.
		return trafficController.getTrafficUiData(getContext()).getTitle();
	}

	@Override
	public HotButtonType getType() {
		return HotButtonType.TRAFFIC;
	}

	@Override
	public void onSettingsClickCallback() {
		onSettingsClick();
	}

	private void onSettingsClick() {
		Timber.v(false, "onSettingsClick()");

		// When logged in, this posts a request to open the traffic personalization settings. The
		// TrafficController later reacts to HybridLayoutClosedEvent by clearing and re-fetching
		// the config. When logged out, it shows the traffic login dialog instead.
		if (AuthenticationController.getInstance().isLoggedIn()) {
			Timber.v(false, "onSettingsClick | user logged in, open webview");
			HybridEntryPoint hybridEntryPoint = HybridEntryPoint.TRAFFIC_PERSONALIZATION_SETTINGS;
			hybridEntryPoint.doesRaiseCloseEvent();
			EventBusImpl.post(new RequestHybridOpenEvent(hybridEntryPoint));
		} else {
			Timber.v(false, "onSettingsClick | user not logged in, show login dialog");
			LoginAlertHelper.createAndShowTraffic(getContext());
		}
	}

	/**
	 * Runs on the main thread because updateUi touches views; the controller posts this event from
	 * background subscribers.
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	@SuppressWarnings("UnusedDeclaration")
	public void onTrafficUpdate(TrafficUpdateEvent ignored) {
		Timber.v(false, "onTrafficUpdate()");
		updateUi();
	}

	@Override
	public void setTitleCallback(HeaderTitleCallback headerTitleCallback) {
		// Only stored here; it is first used on the next updateUi.
		this.headerTitleCallback = headerTitleCallback;
	}
}
