/*
 * Holds the text, button labels, button visibility, target urls and display state for the traffic
 * hot button, and turns button clicks into event-bus requests. Each instance comes from one of the
 * static factories. A factory starts from the private constructor's default labels and fills the
 * fields for one situation: no personalisation, loading, a location error, a generic error, or
 * loaded traffic data. The TopButtonType chosen at construction later decides whether onClickUpper
 * opens a hybrid page, retries, or asks for location permission. There are no setters, so an
 * instance is not changed after its factory returns, and a view reads it only through the getters.
 */
package de.dalvivan.android.hotbuttons.traffic.ui;

import android.content.Context;
import android.text.TextUtils;

import de.dalvivan.android.MainActivity;
import de.dalvivan.android.R;
import de.dalvivan.android.hotbuttons.shared.location.LocationErrorType;
import de.dalvivan.android.hotbuttons.traffic.RequestRetryTrafficEvent;
import de.dalvivan.android.hotbuttons.traffic.data.TrafficData;
import de.dalvivan.android.hybrid.HybridEntryPoint;
import de.dalvivan.android.hybrid.events.RequestHybridOpenEvent;
import de.dalvivan.android.utils.AndroidUtils;
import de.dalvivan.android.utils.EventBusImpl;
import de.dalvivan.android.utils.ExceptionUtils;
import de.dalvivan.android.utils.Timber;
import de.dalvivan.android.utils.location.LocationPermissionCallback;

public class TrafficUiData {

    /**
     * Header text that every factory sets: the personalised title for location errors and loaded
     * data, and the plain title otherwise.
     */
    private String title = "";

    /**
     * Main text returned by getDescription. It stays empty for a null or unknown error type and
     * when loaded data has no city.
     */
    private String content = "";

    /**
     * Second line of live text. Only the LIVE branch of createFromTrafficData sets it, so it is
     * empty in every other state.
     */
    private String trafficDescription = "";

    /**
     * Null only inside a factory before assignment, because each factory sets it before returning.
     */
    private TrafficUiState uiState;

    /**
     * Both labels start from the constructor's defaults and are replaced by error-specific or
     * count-specific texts where a factory needs that.
     */
    private String buttonTextUpper = "";

    private String buttonTextLower = "";

    /**
     * Both flags default to false. A factory that does not set them, such as createError for a
     * null or unknown error type, therefore hides both buttons.
     */
    private boolean isUpperButtonVisible;

    private boolean isLowerButtonVisible;

    // urls opened by the upper and lower button
    private String trafficUrl = "";
    /**
     * Only createNoPersonalisation and createFromTrafficData fill speedcamsUrl. The loading and
     * error states leave it empty and also hide the lower button.
     */
    private String speedcamsUrl = "";

    /**
     * Picks the action run by onClickUpper and is fixed by the constructor.
     */
    private TopButtonType topButtonType;

    /**
     * One value per upper-button action, and the switch in onClickUpper has a case for each of the
     * five.
     */
    private enum TopButtonType {
        BUTTON_TRAFFIC,
        BUTTON_TRAFFIC_PERSONALIZED,
        BUTTON_ERROR_RETRY,
        BUTTON_ERROR_NO_LOCATION_PERMISSION,
        BUTTON_ERROR_NO_LOCATION_SERVICES,
    }

    /**
     * Private, so instances come only from the factories. It loads the default labels for all
     * traffic and for speedcams, and every factory except createFromTrafficData keeps the lower
     * one.
     */
    private TrafficUiData(Context context, TopButtonType buttonType) {
        topButtonType = buttonType;
        buttonTextUpper = context.getString(R.string.hotbutton_traffic_button_label_all);
        buttonTextLower = context.getString(R.string.hotbutton_traffic_button_label_speedcams);
    }

    /**
     * State for a user without personalisation. Both buttons are shown: the upper one opens
     * TRAFFIC_ALL and the lower one opens the default speedcams url.
     */
    public static TrafficUiData createNoPersonalisation(Context context) {
        Timber.v(false, "createNoPersonalisation()");
        TrafficUiData state = new TrafficUiData(context, TopButtonType.BUTTON_TRAFFIC);

        state.title = context.getString(R.string.hotbutton_traffic_title_no_personalization);
        state.content = context.getString(R.string.hotbutton_traffic_content_no_personalization);
        state.trafficUrl = context.getString(R.string.hybrid_url_traffic_all);
        state.speedcamsUrl = context.getString(R.string.hybrid_url_traffic_speedcams);
        state.uiState = TrafficUiState.NO_PERSONALIZATION;
        state.isLowerButtonVisible = true;
        state.isUpperButtonVisible = true;

        return state;
    }

    /**
     * Placeholder while data is fetched. Both buttons are hidden, so the lower button, whose url
     * stays empty here, is not offered.
     */
    public static TrafficUiData createLoading(Context context) {
        Timber.v(false, "createLoading()");
        TrafficUiData state = new TrafficUiData(context, TopButtonType.BUTTON_TRAFFIC);

        state.title = context.getString(R.string.hotbutton_traffic_title_no_personalization);
        state.content = context.getString(R.string.hotbutton_loading);
        state.trafficUrl = context.getString(R.string.hybrid_url_traffic_all);
        state.uiState = TrafficUiState.LOADING;
        state.isUpperButtonVisible = false;
        state.isLowerButtonVisible = false;

        return state;
    }

    /**
     * Builds the error state for a location problem. Each known LocationErrorType gets its own
     * message, upper-button label and action, and only the upper button is shown. A null or
     * unrecognised type is reported through ExceptionUtils and falls back to BUTTON_TRAFFIC with
     * empty content and both buttons hidden. Title, traffic url and ERROR state are set after the
     * branches, so every path gets them.
     */
    public static TrafficUiData createError(Context context, LocationErrorType errorType) {

        TrafficUiData state;

        if(errorType == null) {
            ExceptionUtils.logAndSend(new IllegalArgumentException("errorType must not be NULL"));
            state = new TrafficUiData(context, TopButtonType.BUTTON_TRAFFIC);
        } else {
            switch(errorType) {
                // NO_LOCATION_FOUND and LOCATION_SERVICES_DISABLED both use BUTTON_ERROR_RETRY, so
                // a click posts RequestRetryTrafficEvent; the two differ only in message and
                // label.
                case NO_LOCATION_FOUND:
                    state = new TrafficUiData(context, TopButtonType.BUTTON_ERROR_RETRY);
                    state.content = context.getString(R.string.hotbutton_error_location_message);
                    state.buttonTextUpper = context.getString(R.string.hotbutton_error_location_button);
                    state.isUpperButtonVisible = true;
                    state.isLowerButtonVisible = false;
                    break;
                case NO_PERMISSION:
                    // This button acts only when the click context is a MainActivity, as checked
                    // in onClickUpper.
                    state = new TrafficUiData(context, TopButtonType.BUTTON_ERROR_NO_LOCATION_PERMISSION);
                    state.content = context.getString(R.string.hotbutton_error_location_permission_message);
                    state.buttonTextUpper = context.getString(R.string.hotbutton_error_location_permission_button);
                    state.isUpperButtonVisible = true;
                    state.isLowerButtonVisible = false;
                    break;
                case NO_LOCATION_SERVICES:
                    // Clicking here opens the traffic personalisation settings page instead of
                    // retrying.
                    state = new TrafficUiData(context, TopButtonType.BUTTON_ERROR_NO_LOCATION_SERVICES);
                    state.content = context.getString(R.string.hotbutton_error_location_not_applicable_message);
                    state.buttonTextUpper = context.getString(R.string.hotbutton_error_location_not_applicable_button_traffic);
                    state.isUpperButtonVisible = true;
                    state.isLowerButtonVisible = false;
                    break;
                case LOCATION_SERVICES_DISABLED:
                    state = new TrafficUiData(context, TopButtonType.BUTTON_ERROR_RETRY);
                    state.content = context.getString(R.string.hotbutton_error_location_gps_traffic);
                    state.buttonTextUpper = context.getString(R.string.hotbutton_traffic_retry_button);
                    state.isUpperButtonVisible = true;
                    state.isLowerButtonVisible = false;
                    break;
                // Catches any LocationErrorType value without its own case. The state still ends
                // up as ERROR below.
                default:
                    ExceptionUtils.logAndSend("missing error type: " + errorType);
                    state = new TrafficUiData(context, TopButtonType.BUTTON_TRAFFIC);
                    break;
            }
        }

        state.title = context.getString(R.string.hotbutton_traffic_title_personalized);
        state.trafficUrl = context.getString(R.string.hybrid_url_traffic_all);
        state.uiState = TrafficUiState.ERROR;

        return state;
    }

    /**
     * Error state without a location cause: the plain title, a retry message and a single retry
     * button that posts RequestRetryTrafficEvent.
     */
    public static TrafficUiData createError(Context context) {
        Timber.v(false, "createError()");
        TrafficUiData state = new TrafficUiData(context, TopButtonType.BUTTON_ERROR_RETRY);

        state.title = context.getString(R.string.hotbutton_traffic_title_no_personalization);
        state.content = context.getString(R.string.hotbutton_traffic_retry);
        state.trafficUrl = context.getString(R.string.hybrid_url_traffic_all);
        state.uiState = TrafficUiState.ERROR;
        state.buttonTextUpper = context.getString(R.string.hotbutton_traffic_retry_button);
        state.isUpperButtonVisible = true;
        state.isLowerButtonVisible = false;

        return state;
    }

    /**
     * Converts fetched traffic data into the personalised state. trafficData must not be null,
     * because its getters are called without a check. Both buttons are shown, their labels carry
     * the roadwork and speedcam counts, and the upper click opens the custom traffic url.
     */
    public static TrafficUiData createFromTrafficData(Context context, TrafficData trafficData) {
        Timber.v(false, "createFromTrafficData(%s)", trafficData);

        TrafficUiData state = new TrafficUiData(context, TopButtonType.BUTTON_TRAFFIC_PERSONALIZED);

        state.title = context.getString(R.string.hotbutton_traffic_title_personalized);
        state.isUpperButtonVisible = true;
        state.isLowerButtonVisible = true;

        // For example, a count of 3 fills the roadwork_present format with 3, while a count of
        // zero or below picks the fixed "none" label.
        if(trafficData.getTrafficNewsCount() > 0) {
            state.buttonTextUpper = context.getString(R.string.hotbutton_traffic_button_roadwork_present, trafficData.getTrafficNewsCount());
        } else {
            state.buttonTextUpper = context.getString(R.string.hotbutton_traffic_button_roadwork_none);
        }

        if(trafficData.getSpeedcamCount() > 0) {
            state.buttonTextLower = context.getString(R.string.hotbutton_traffic_button_speedcams_present, trafficData.getSpeedcamCount());
        } else {
            state.buttonTextLower = context.getString(R.string.hotbutton_traffic_button_speedcams_none);
        }

        // The link from the data is appended to the api base url string, and the default hybrid
        // url is used when the joined string is empty.
        String trafficUrl = context.getString(R.string.api_base_url) + trafficData.getLinkTraffic();
        if(TextUtils.isEmpty(trafficUrl)) {
            Timber.w(false, "traffic url is empty, default to standard url");
            state.trafficUrl = context.getString(R.string.hybrid_url_traffic_all);
        } else {
            Timber.v(false, "custom traffic url: %s", trafficUrl);
            state.trafficUrl = trafficUrl;
        }

        // Built the same way as the traffic url, and opened later by onClickLower.
        String speedcamUrl = context.getString(R.string.api_base_url) + trafficData.getLinkSpeedcams();
        if(TextUtils.isEmpty(speedcamUrl)) {
            state.speedcamsUrl =  context.getString(R.string.hybrid_url_traffic_speedcams);
            Timber.w(false, "urlSpeedcams is empty, default to standard url");
        } else {
            state.speedcamsUrl = speedcamUrl;
            Timber.v(false, "custom sppedcam url: %s", speedcamUrl);
        }

        // Map data shows the map name as content and leaves trafficDescription empty. Otherwise
        // the LIVE state shows a city line and a radius line.
        if(trafficData.isMapId()) {
            state.uiState = TrafficUiState.MAP;
            state.content = trafficData.getMapName();

        } else {
            state.uiState = TrafficUiState.LIVE;

        /* the description looks like shown below, we should use 2 translatable strings in which the city/radius is injected
        * Verkehrslage in Wolfsburg
        * Informationen im Umkreis von 20km
        */
            state.content = TextUtils.isEmpty(trafficData.getCity())
                    ? ""
                    : context.getString(R.string.hotbutton_traffic_content_live, trafficData.getCity());
            // Set from the radius whether or not a city is present.
            state.trafficDescription = context.getString(R.string.hotbutton_traffic_content_live_sub, trafficData.getRadius());

        }

        return state;
    }

    public String getTitle() {
        return title;
    }

    /**
     * Returns the content field.
     */
    public String getDescription() {
        return content;
    }

    public String getTrafficDescription() {
        return trafficDescription;
    }

    public TrafficUiState getUiState() {
        return uiState;
    }

    public String getButtonTextUpper() {
        return buttonTextUpper;
    }

    public String getButtonTextLower() {
        return buttonTextLower;
    }

    public boolean isUpperButtonVisible() {
        return isUpperButtonVisible;
    }

    public boolean isLowerButtonVisible() {
        return isLowerButtonVisible;
    }

    /**
     * Runs the action chosen by topButtonType. Only the permission case uses the context, to show
     * the dialog and to open app settings.
     */
    public void onClickUpper(final Context context) {
        Timber.v(false, "onClickUpper() | uiState == %s, button type == %s", uiState, topButtonType);
        switch(topButtonType) {
            case BUTTON_TRAFFIC:
                EventBusImpl.post(new RequestHybridOpenEvent(HybridEntryPoint.TRAFFIC_ALL));
                break;
            case BUTTON_TRAFFIC_PERSONALIZED:
                Timber.v(false, "onClick() | custom traffic url = %s", trafficUrl);
                // The personalised case puts trafficUrl on TRAFFIC_CUSTOM_LOCATION as its custom
                // url before posting the open request.
                HybridEntryPoint hybridEntryPoint = HybridEntryPoint.TRAFFIC_CUSTOM_LOCATION;
                hybridEntryPoint.setCustomUrl(trafficUrl);
                EventBusImpl.post(new RequestHybridOpenEvent(hybridEntryPoint));
                break;
            case BUTTON_ERROR_RETRY:
                EventBusImpl.post(new RequestRetryTrafficEvent());
                break;
            case BUTTON_ERROR_NO_LOCATION_PERMISSION:
                Timber.v(false, "onClick() | create app settings intent");

                // With any other context type, this click does nothing.
                if(context instanceof MainActivity) {
                   ((MainActivity) context).showPermissionDialogIfRequired(new LocationPermissionCallback() {
                       @Override
                       public void onPermissionsGranted() {
                           // With the permission granted, the location is looked up again.
                           EventBusImpl.post(new RequestRetryTrafficEvent());
                       }

                       @Override
                       public void onPermissionsNotGranted() {
                           // A refusal and a never-show-again choice both send the user to the
                           // system app settings, where the permission can still be granted.
                           AndroidUtils.openAndroidAppSettings(context);
                       }

                       @Override
                       public void onNeverShowAgain() {
                           AndroidUtils.openAndroidAppSettings(context);
                       }
                   });
               }
               break;
            case BUTTON_ERROR_NO_LOCATION_SERVICES:
                EventBusImpl.post(new RequestHybridOpenEvent(HybridEntryPoint.TRAFFIC_PERSONALIZATION_SETTINGS));
                break;
        }

    }

    /**
     * Does not check uiState. It always opens TRAFFIC_SPEEDCAMS with speedcamsUrl as the custom
     * url, and that url is set only in the states that show the lower button.
     */
    public void onClickLower() {
        Timber.v(false, "onClickLower() | speedcam url = %s", speedcamsUrl);
        HybridEntryPoint hybridEntryPoint = HybridEntryPoint.TRAFFIC_SPEEDCAMS;
        hybridEntryPoint.setCustomUrl(speedcamsUrl);
        EventBusImpl.post(new RequestHybridOpenEvent(hybridEntryPoint));
    }

}
