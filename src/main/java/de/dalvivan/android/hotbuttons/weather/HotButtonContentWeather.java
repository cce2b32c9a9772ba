/*
 * Shows the weather hot button and keeps it in step with the injected WeatherController. After
 * inflation it finds its child views, subscribes to the event bus and draws the controller's
 * current WeatherUiData. Each WeatherUpdateEvent goes to the controller first, then either the
 * error layout or a full redraw follows. Attaching re-subscribes and, for a logged-in user, starts
 * the controller's update timer, while detaching unsubscribes. The surrounding hot button code
 * reaches it through the HotButtonContent methods for title, type, settings click and title
 * callback.
 */
package de.dalvivan.android.hotbuttons.weather;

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
import de.dalvivan.android.hotbuttons.weather.ui.WeatherUiData;
import de.dalvivan.android.hotbuttons.weather.ui.WeatherUiState;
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

public class HotButtonContentWeather extends LinearLayout implements HotButtonContent {

    /**
     * Filled by the inject call in onFinishInflate and null before that, so no method that reads
     * it may run earlier.
     */
    @Inject
    WeatherController weatherController;

    private TextView description;
    private TextView moreButton;
    private ImageView errorIcon;

    /**
     * Optional; when it is set, each updateUi pushes the current title to it.
     */
    private HeaderTitleCallback headerTitleCallback;

    /** container holding all top group elements. */
    private LinearLayout contentContainer;

    /** location pin image. */
    private ImageView locationPin;
    /** maximum temperature for the day */
    private TextView maxTemp;
    /** minumum temperature for the day */
    private TextView minTemp;
    /** text describing the weather */
    private TextView weatherDescription;
    /** icon illustrating the weather graphicly */
    private ImageView weatherIcon;

    /**
     * All views are looked up in onFinishInflate, so an instance must come from XML inflation. One
     * built only through these constructors keeps null views and no controller.
     */
    public HotButtonContentWeather(Context context) {
        super(context);
    }

    public HotButtonContentWeather(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HotButtonContentWeather(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        // Injection has to come before updateUi below, which reads weatherController.
        DaggerSingleton.get(this).weatherComponent.inject(this);

        description = (TextView) findViewById(R.id.hotbutton_weather_description_global);
        moreButton = (TextView) findViewById(R.id.hotbutton_weather_button);
        errorIcon = (ImageView) findViewById(R.id.hotbutton_weather_error);

        contentContainer = (LinearLayout) findViewById(R.id.hotbutton_weather_content_container);
        locationPin = (ImageView) findViewById(R.id.hotbutton_weather_location_pin);
        minTemp = (TextView) findViewById(R.id.hotbutton_weather_temperature_min);
        maxTemp = (TextView) findViewById(R.id.hotbutton_weather_temperature_max);
        weatherDescription = (TextView) findViewById(R.id.hotbutton_weather_description);
        weatherIcon = (ImageView) findViewById(R.id.hotbutton_weather_icon);

        // Registered here and again in onAttachedToWindow, as unregistration happens in
        // onDetachedFromWindow; a repeated register of the same subscriber is ignored.
        EventBusImpl.register(this);

        updateUi();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        EventBusImpl.register(this);

        if(AuthenticationController.getInstance().isLoggedIn()) {
            weatherController.startUpdateTimer();
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        EventBusImpl.unregister(this);
    }

    /**
     * Refresh the UI with the controller's current weather data.
     */
    private void updateUi() {
        WeatherUiData weatherUiData = weatherController.getWeatherUiData();

        Timber.d(false, "updateUi() | uiState == %s", weatherUiData.getUiState());

        if(headerTitleCallback != null) {
            headerTitleCallback.updateTitle(getTitle());
        }

        description.setText(weatherUiData.getDescription());
        moreButton.setText(weatherUiData.getButtonText());
        // The listener captures this WeatherUiData, so a click acts on the data from the latest
        // redraw, not on later controller changes.
        moreButton.setOnClickListener((v) -> weatherUiData.onClick(v.getContext()));

        // The loading and unpersonalised states show only the description and the button. LIVE and
        // FIXED show temperatures, text and icon, and only LIVE turns the location pin on.
        switch(weatherUiData.getUiState()) {
            case NO_PERSONALIZATION:
            case LOADING:
                errorIcon.setVisibility(View.GONE);
                contentContainer.setVisibility(View.GONE);
                locationPin.setVisibility(View.GONE);
                break;
            case LIVE:
            case FIXED:
                errorIcon.setVisibility(View.GONE);
                contentContainer.setVisibility(View.VISIBLE);

                if(weatherUiData.getUiState() == WeatherUiState.LIVE) {
                    locationPin.setVisibility(View.VISIBLE);
                }

                maxTemp.setText(weatherUiData.getMaxTemperature());
                minTemp.setText(weatherUiData.getMinTemperature());
                weatherDescription.setText(weatherUiData.getWeatherDescription());
                weatherIcon.setImageDrawable(weatherUiData.getWeatherIcon(getContext()));

                break;
            case ERROR:
                showError();
                break;
            // Reports a state without a case here, and the views keep their previous visibility.
            default:
                ExceptionUtils.logAndSend("unkown WeatherUiState: " + weatherUiData.getUiState());
        }

    }

    /**
     * Show the standard error layout.
     */
    private void showError() {
        // Only visibility changes here; the description and button text keep what the last
        // updateUi set.
        errorIcon.setVisibility(View.VISIBLE);
        contentContainer.setVisibility(View.GONE);
        locationPin.setVisibility(View.GONE);
    }

    /**
     * The user clicked the settings icon.
     * Open the weather personalization settings, or ask the user to log in first.
     */
    private void onSettingsClick() {
        Timber.v(false, "onSettingsClick()");

        if(AuthenticationController.getInstance().isLoggedIn()) {
            Timber.v(false, "onSettingsClick | user logged in, open webview");

            HybridEntryPoint hybridEntryPoint = HybridEntryPoint.WEATHER_PERSONALIZATION_SETTINGS;
            hybridEntryPoint.doesRaiseCloseEvent();

            EventBusImpl.post(new RequestHybridOpenEvent(hybridEntryPoint));

        } else {
            Timber.v(false, "onSettingsClick | user not logged in, show login dialog");
            // A user who is not logged in gets a login prompt instead of the settings page.
            LoginAlertHelper.createAndShowWeather(getContext());
        }
    }

    @Override
    public String getTitle() {
        // Read from the controller on every call rather than cached, so it reflects the latest
        // data.
        return weatherController.getWeatherUiData().getTitle();
    }

    @Override
    public HotButtonType getType() {
        return HotButtonType.WEATHER;
    }

    /**
     * Delivered on the main thread, so the views can be changed directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onWeatherUpdate(final WeatherUpdateEvent event) {
        Timber.v(false, "onWeatherUpdate()");

        // The event goes to the controller before showError() is queried, so that check runs after
        // the controller has handled this update.
        weatherController.handleWeatherUpdateEvent(event);

        if(weatherController.showError()) {
            // On error only visibility changes; the title callback and the texts are not
            // refreshed.
            showError();
        } else {
            updateUi();
        }
    }

    @Override
    public void onSettingsClickCallback() {
        onSettingsClick();
    }

    @Override
    public void setTitleCallback(HeaderTitleCallback headerTitleCallback) {
        // Only stored here; the title reaches it on the next updateUi, not at once.
        this.headerTitleCallback = headerTitleCallback;
    }
}
