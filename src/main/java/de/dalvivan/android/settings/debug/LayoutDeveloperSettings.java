/*
 * Turns an inflated layout into a developer-settings panel. Once inflation finishes, it binds its
 * views, injects its dependencies, sets each switch from the stored DeveloperSettings value and
 * only then attaches listeners. Buttons run one-off debug actions at click time: crashes, a token
 * refresh, MP3 file deletion, WDW warnings and event-bus posts. Switches route through the single
 * onCheckedChanged, which writes the new value back to DeveloperSettings. The close button hides
 * this panel and shows the layout handed in through setStandardSettings, so the two layouts swap
 * visibility.
 */
package de.dalvivan.android.settings.debug;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.widget.SwitchCompat;

import butterknife.BindView;
import butterknife.ButterKnife;

import de.dalvivan.android.R;
import de.dalvivan.android.dagger.DaggerSingleton;
import de.dalvivan.android.debug.LogActivity;
import de.dalvivan.android.hotbuttons.HotButtonType;
import de.dalvivan.android.hotbuttons.shared.location.LocationApiChangedEvent;
import de.dalvivan.android.hybrid.HybridEntryPoint;
import de.dalvivan.android.hybrid.events.RequestHybridOpenEvent;
import de.dalvivan.android.mp3.Mp3Factory;
import de.dalvivan.android.network.oauth.AuthenticationController;
import de.dalvivan.android.utils.EventBusImpl;
import de.dalvivan.android.utils.ExceptionUtils;
import de.dalvivan.android.utils.permissions.PermissionUtils;
import de.dalvivan.android.wdw.debug.WdwDebugInterface;
import de.dalvivan.android.wdw.debug.WdwDebugInterval;
import de.dalvivan.android.wdw.debug.WdwDebugMode;
import de.dalvivan.android.wdw.settings.WdwSettingsImplementation;

import javax.inject.Inject;

/**
 * Serves as the one shared change listener for its switches and tells them apart by reference in
 * onCheckedChanged.
 */
public class LayoutDeveloperSettings extends LinearLayout implements CompoundButton.OnCheckedChangeListener {

    @BindView(R.id.settings_developer_close) ImageView closeButton;

    @BindView(R.id.debug_startLogActivity) Button startLogActivityButton;

    @BindView(R.id.debug_crash) Button crashButton;
    @BindView(R.id.debug_catch_crash) Button catchCrashButton;
    /**
     * Each field is assigned by ButterKnife from the view with that id. A switch given this class
     * as listener needs a matching branch in onCheckedChanged, or its changes are never stored.
     */
    @BindView(R.id.debug_breaking_news_test_json) SwitchCompat breakingNewsTestJson;
    @BindView(R.id.debug_alwaysRotate_switchView) SwitchCompat rotateAlwaysSwitch;
    @BindView(R.id.debug_showInterstitialLoading_switchView) SwitchCompat showInterstitialLoading;
    @BindView(R.id.debug_oblenoTestmode_switchView) SwitchCompat oblenoTestmodeSwitch;
    @BindView(R.id.debug_oblenoShakeTestmode_switchView) SwitchCompat oblenoShakeTestmodeSwitch;
    @BindView(R.id.debug_showRawPush_switchView) SwitchCompat showRawPush;
    @BindView(R.id.debug_oauth_toasts) SwitchCompat showOAuthToasts;
    @BindView(R.id.debug_showForegroundToasts_switchView) SwitchCompat showForegroundToasts;
    @BindView(R.id.debug_campaign_showAll) SwitchCompat showAllSwitch_campain;
    @BindView(R.id.debug_show_ivw_channel_change) SwitchCompat ivwChannelChange;
    @BindView(R.id.debug_campaign_showDebug) SwitchCompat showDebugInfosSwitch_campain;
    @BindView(R.id.debug_location_use_mock_provider) SwitchCompat locationMockProvider;
    @BindView(R.id.debug_location_no_location) SwitchCompat locationNoData;
    @BindView(R.id.debug_location_no_services) SwitchCompat locationNoServices;
    @BindView(R.id.debug_always_show_onboarding) SwitchCompat alwaysShowOnboarding;
    @BindView(R.id.debug_weather_no_forecast) SwitchCompat weatherNoForecast;
    @BindView(R.id.debug_weather_debug_cache_expiration) SwitchCompat weatherShortCache;
    @BindView(R.id.debug_mp3_slow_downloads) SwitchCompat mp3SlowDownload;
    @BindView(R.id.debug_firebase_show_events) SwitchCompat debug_firebase_show_events;
    @BindView(R.id.debug_firebase_show_screenviews) SwitchCompat debug_firebase_show_screenviews;
    @BindView(R.id.debug_firebase_show_warnings) SwitchCompat debug_firebase_show_warnings;
    @BindView(R.id.debug_oauth_refresh) Button refreshOAuthToken;
    @BindView(R.id.debug_shortcut_reset) Button resetShortcut;
    @BindView(R.id.debug_mp3_delete_files) Button mp3DeleteFilesButton;
    @BindView(R.id.debug_no_mail_client) SwitchCompat feedbackTest;
    @BindView(R.id.debug_wdw_show_diagnose_button) SwitchCompat wdwDiagnose;
    @BindView(R.id.debug_wdw_reset_terms) Button wdwAgbReset;
    @BindView(R.id.debug_wdw_show_warning_self) Button wdwWarningSelf;
    @BindView(R.id.debug_wdw_show_warning_other) Button wdwWarningOther;
    @BindView(R.id.debug_privacy_cookie) Button privacyCookie;
    @BindView(R.id.debug_push_dialog) Button pushDialog;
    @BindView(R.id.debug_hotbutton_always_error) SwitchCompat hotButtonAlwaysError;
    @BindView(R.id.debug_hotbutton_always_download) SwitchCompat hotButtonAlwaysDownload;
    @BindView(R.id.debug_show_grid_as_list) SwitchCompat showGridAsList;
    @BindView(R.id.debug_hotbutton_add_debug) SwitchCompat hotButtonAddDebug;

    @BindView(R.id.debug_short_invalid_time) SwitchCompat shortInvalidTime;

    /**
     * Assigned through wdwComponent.inject in onFinishInflate, so these stay null until that call
     * has run.
     */
    @Inject Mp3Factory mp3Factory;

    @Inject WdwDebugInterface wdwDebugInterface;
    @Inject WdwSettingsImplementation wdwSettings;

    /**
     * Holds the layout shown again when this panel closes. It is only assigned in
     * setStandardSettings and only read by the close handler.
     */
    LinearLayout standardSettings;

    /**
     * All three constructors just forward to LinearLayout. The setup waits for onFinishInflate,
     * because the child views do not exist yet at construction time.
     */
    public LayoutDeveloperSettings(final Context context) {
        super(context);
    }

    public LayoutDeveloperSettings(final Context context, final AttributeSet attrs) {
        super(context, attrs);
    }

    public LayoutDeveloperSettings(final Context context, final AttributeSet attrs, final int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Runs after the XML children are inflated, the earliest point at which the ids bound below
     * can be found.
     */
    @Override protected void onFinishInflate() {
        super.onFinishInflate();
        // Binding has to come first: every view field used below is null until ButterKnife assigns
        // it.
        ButterKnife.bind(this);

        // Fills the @Inject fields. The click handlers below read them only when tapped, so the
        // order relative to listener setup does not matter.
        DaggerSingleton.get(this).wdwComponent.inject(this);

        // Swaps panels by hiding this view and showing the stored standard settings layout.
        closeButton.setOnClickListener(view -> {
            setVisibility(GONE);
            standardSettings.setVisibility(VISIBLE);
        });

        startLogActivityButton.setOnClickListener(view -> LogActivity.start(view.getContext()));

        // Stored values are pushed into the switches before any listener is attached, so these
        // setChecked calls do not reach onCheckedChanged. That avoids writing each value straight
        // back and triggering side effects such as the location event or the restart toast.
        showForegroundToasts.setChecked(DeveloperSettings.getInstance(getContext()).getIsAppForegroundToasts(getContext()));
        rotateAlwaysSwitch.setChecked(DeveloperSettings.getInstance(getContext()).isRotateAlways());
        // Throws on the main thread with nothing to catch it, so tapping this ends the app with an
        // uncaught exception.
        crashButton.setOnClickListener(view -> {
            throw new RuntimeException("TestCrash");
        });
        // Throws and catches at once, so the exception reaches ExceptionUtils.logAndSend while the
        // app keeps running.
        catchCrashButton.setOnClickListener(view -> {
            try {
                throw new RuntimeException("Catched Test Crash");
            } catch (Exception e) {
                ExceptionUtils.logAndSend(e);
            }
        });
        showInterstitialLoading.setChecked(DeveloperSettings.getInstance(getContext()).isShowInterstitialLoading());
        oblenoTestmodeSwitch.setChecked(DeveloperSettings.getInstance(getContext()).getIsOblenoTest(getContext()));
        oblenoShakeTestmodeSwitch.setChecked(DeveloperSettings.getInstance(getContext()).getIsTestShakeMeAds(getContext()));


        showRawPush.setChecked(DeveloperSettings.getInstance(getContext()).isShowRawPushContent());

        showAllSwitch_campain.setChecked(DeveloperSettings.getInstance(getContext()).isCampaignShowAll());
        showDebugInfosSwitch_campain.setChecked(DeveloperSettings.getInstance(getContext()).isCampaignShowDebugInfo());
        locationNoData.setChecked(DeveloperSettings.getInstance(getContext()).isLocationNoData());
        locationNoServices.setChecked(DeveloperSettings.getInstance(getContext()).isLocationServicesNotApplicable());
        locationMockProvider.setChecked(DeveloperSettings.getInstance(getContext()).useMockLocationProvider());
        weatherNoForecast.setChecked(DeveloperSettings.getInstance(getContext()).shouldForecastAlwaysFail());
        weatherShortCache.setChecked(DeveloperSettings.getInstance(getContext()).forecastDebugCacheExpiration());
        mp3SlowDownload.setChecked(DeveloperSettings.getInstance(getContext()).isMP3SlowDownload());
        feedbackTest.setChecked(DeveloperSettings.getInstance(getContext()).isFeedbackTestEnabled());
        wdwDiagnose.setChecked(DeveloperSettings.getInstance(getContext()).showWdwDiagnoseButton());

        debug_firebase_show_events.setChecked(DeveloperSettings.getInstance(getContext()).isFirebaseEventToasts());
        debug_firebase_show_screenviews.setChecked(DeveloperSettings.getInstance(getContext()).isFirebaseViewToasts());
        debug_firebase_show_warnings.setChecked(DeveloperSettings.getInstance(getContext()).isFirebaseWarnToasts());

        // Listeners are attached only after the initial states above are set. Attaching them first
        // would turn each restore into a write through onCheckedChanged.
        debug_firebase_show_events.setOnCheckedChangeListener(this);
        debug_firebase_show_warnings.setOnCheckedChangeListener(this);
        debug_firebase_show_screenviews.setOnCheckedChangeListener(this);

        rotateAlwaysSwitch.setOnCheckedChangeListener(this);
        showInterstitialLoading.setOnCheckedChangeListener(this);
        oblenoTestmodeSwitch.setOnCheckedChangeListener(this);
        oblenoShakeTestmodeSwitch.setOnCheckedChangeListener(this);
        showRawPush.setOnCheckedChangeListener(this);
        showOAuthToasts.setOnCheckedChangeListener(this);
        showForegroundToasts.setOnCheckedChangeListener(this);
        ivwChannelChange.setOnCheckedChangeListener(this);
        locationNoData.setOnCheckedChangeListener(this);
        locationNoServices.setOnCheckedChangeListener(this);
        locationMockProvider.setOnCheckedChangeListener(this);
        weatherNoForecast.setOnCheckedChangeListener(this);
        weatherShortCache.setOnCheckedChangeListener(this);
        showAllSwitch_campain.setOnCheckedChangeListener(this);
        showDebugInfosSwitch_campain.setOnCheckedChangeListener(this);
        mp3SlowDownload.setOnCheckedChangeListener(this);
        feedbackTest.setOnCheckedChangeListener(this);
        wdwDiagnose.setOnCheckedChangeListener(this);

        // Asks the AuthenticationController singleton for a new access token; the call's outcome
        // is not checked here.
        refreshOAuthToken.setOnClickListener(view -> {
            AuthenticationController.getInstance()
                    .refreshAccessToken();
        });
        // Passes the context through to DeveloperSettings so it can reset the shortcut hot button.
        resetShortcut.setOnClickListener(view -> DeveloperSettings.getInstance(getContext()).resetShortcutHotbutton(getContext()));

        mp3DeleteFilesButton.setOnClickListener(view -> {
            // NONE is skipped, and every other HotButtonType goes through getOrCreate and then
            // deleteFile with the view's context. For example, with the values NONE, A and B,
            // exactly two deletes run.
            for (HotButtonType buttonType : HotButtonType.values()) {
                if (buttonType != HotButtonType.NONE) {
                    mp3Factory.getOrCreate(buttonType).deleteFile(view.getContext());
                }
            }
        });

        // Sets the stored SDK-terms flag in WdwSettingsImplementation back to not accepted.
        wdwAgbReset.setOnClickListener(v -> wdwSettings.setHasSdkTermsAccepted(false));
        wdwWarningSelf.setOnClickListener(v -> {
            if (wdwDebugInterface != null) {
                wdwDebugInterface.setMode(WdwDebugMode.WARNING_I_AM_WRONG_DRIVER, WdwDebugInterval.ONCE_NOW);
            }
        });
        wdwWarningOther.setOnClickListener(v -> {
            // Same null guard, but requests the warning about a wrong-way driver ahead, once and
            // immediately.
            if (wdwDebugInterface != null) {
                wdwDebugInterface.setMode(WdwDebugMode.WARNING_WRONG_DRIVER_IN_FRONT, WdwDebugInterval.ONCE_NOW);
            }
        });

        // Does not open a screen itself; it posts a RequestHybridOpenEvent with DEBUG_PRIVACY for
        // whatever subscriber handles hybrid pages.
        privacyCookie.setOnClickListener(v -> EventBusImpl.post(new RequestHybridOpenEvent(HybridEntryPoint.DEBUG_PRIVACY)));
        // Shows the push opt-in dialog on demand, passing true as its second argument.
        pushDialog.setOnClickListener(v -> PermissionUtils.buildAndShowPushOptInDialog(getContext(), true));

        // From here on, each switch is set and then given its listener in pairs, keeping the same
        // set-before-listen order.
        breakingNewsTestJson.setChecked(DeveloperSettings.getInstance(getContext()).useBreakingNewsTestJson());
        breakingNewsTestJson.setOnCheckedChangeListener(this);

        hotButtonAlwaysDownload.setChecked(DeveloperSettings.getInstance(getContext()).isHotButtonAlwaysDownload());
        hotButtonAlwaysDownload.setOnCheckedChangeListener(this);

        hotButtonAlwaysError.setChecked(DeveloperSettings.getInstance(getContext()).isHotButtonAlwaysError());
        hotButtonAlwaysError.setOnCheckedChangeListener(this);

        hotButtonAddDebug.setChecked(DeveloperSettings.getInstance(getContext()).shouldAddDebugHotButton());
        hotButtonAddDebug.setOnCheckedChangeListener(this);

        alwaysShowOnboarding.setChecked(DeveloperSettings.getInstance(getContext()).alwaysShowBoarding());
        alwaysShowOnboarding.setOnCheckedChangeListener(this);

        showGridAsList.setChecked(DeveloperSettings.getInstance(getContext()).shouldAutoShowGridAsList());
        showGridAsList.setOnCheckedChangeListener(this);

        shortInvalidTime.setChecked(DeveloperSettings.getInstance(getContext()).shouldShortenInvalidTime());
        shortInvalidTime.setOnCheckedChangeListener(this);
    }


    /**
     * Must be called before the close button is tapped, since the close handler calls
     * setVisibility on this field.
     */
    public void setStandardSettings(final LinearLayout standardSettings) {
        this.standardSettings = standardSettings;
    }

    /**
     * Matches buttonView by reference against each bound switch and passes isChecked to the
     * matching DeveloperSettings setter; a view with no branch changes nothing. The settings
     * instance is fetched through the button's own context on every change.
     */
    @Override public void onCheckedChanged(final CompoundButton buttonView, final boolean isChecked) {
        final DeveloperSettings settings = DeveloperSettings.getInstance(buttonView.getContext());
        if (buttonView == rotateAlwaysSwitch) {
            settings.setRotateAlways(isChecked);
        } else if (buttonView == showInterstitialLoading) {
            settings.setShowInterstitialLoading(isChecked);
        } else if (buttonView == showAllSwitch_campain) {
            settings.setCampaignShowAll(isChecked);
        } else if (buttonView == showDebugInfosSwitch_campain) {
            settings.setCampaignShowDebugInfo(isChecked);
        } else if (buttonView == showRawPush) {
            settings.setShowRawPushContent(isChecked);
        } else if (buttonView == showOAuthToasts) {
            settings.setShowOAuthToasts(isChecked);
        } else if (buttonView == mp3SlowDownload) {
            settings.setMP3SlowDownload(isChecked);
        } else if (buttonView == ivwChannelChange) {
            settings.showIVWChannelChangeTracking(isChecked);
        } else if (buttonView == locationMockProvider) {
            // Besides storing the flag, it posts a LocationApiChangedEvent so subscribers can
            // change provider: checked selects MOCK_API, unchecked returns to FUSED_API.
            settings.useMockLocationProvider(isChecked);
            if (isChecked) {
                EventBusImpl.post(new LocationApiChangedEvent(LocationApiChangedEvent.ProviderType.MOCK_API));
            } else {
                EventBusImpl.post(new LocationApiChangedEvent(LocationApiChangedEvent.ProviderType.FUSED_API));
            }
        } else if (buttonView == locationNoData) {
            settings.setLocationNoData(isChecked);
        } else if (buttonView == locationNoServices) {
            settings.setLocationServicesNotApplicable(isChecked);
        } else if (buttonView == weatherNoForecast) {
            settings.setForecastsAlwaysFail(isChecked);
        } else if (buttonView == weatherShortCache) {
            settings.setForecastDebugCacheExpiration(isChecked);
        } else if (buttonView == oblenoTestmodeSwitch) {
            settings.setIsOblenoTest(isChecked);
        } else if (buttonView == oblenoShakeTestmodeSwitch) {
            // The value is saved like the others, and a long toast additionally asks the user to
            // restart the app.
            settings.setTestShakeMeAds(isChecked);
            Toast.makeText(getContext(), "Please restart app", Toast.LENGTH_LONG).show();
        } else if (buttonView == feedbackTest) {
            settings.setFeedbackTestEnabled(isChecked);
        } else if (buttonView == wdwDiagnose) {
            settings.showWdwDiagnoseButton(isChecked);
        } else if (buttonView == showForegroundToasts) {
            settings.setIsAppForegroundToasts(isChecked);
        } else if (buttonView == breakingNewsTestJson) {
            settings.setBreakingNewsTestJson(isChecked);
        } else if (buttonView == hotButtonAlwaysError) {
            settings.setHotButtonAlwaysError(isChecked);
        } else if (buttonView == hotButtonAlwaysDownload) {
            settings.setHotButtonAlwaysDownload(isChecked);
        } else if (buttonView == hotButtonAddDebug) {
            settings.setAddDebugHotButton(isChecked);
        } else if (buttonView == alwaysShowOnboarding) {
            settings.setAlwaysShouBoarding(isChecked);
        } else if (buttonView == showGridAsList) {
            settings.setAutoShowGridAsList(isChecked);
        } else if (buttonView == shortInvalidTime) {
            settings.setGeoMp3ShortInvalidTime(isChecked);
        } else if (buttonView == debug_firebase_show_events) {
            settings.setFirebaseEventToasts(isChecked);
        } else if (buttonView == debug_firebase_show_screenviews) {
            settings.setFirebaseViewToasts(isChecked);
        } else if (buttonView == debug_firebase_show_warnings) {
            settings.setFirebaseWarnToasts(isChecked);
        }
    }
}
