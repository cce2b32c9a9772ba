/*
 * Implements the user settings screen as a scrolling view. After inflation it binds child views
 * through ButterKnife, restores the autoplay switch and wires every item to its action. Most items
 * post navigation or settings events on the event bus; others open the consent dialog, the system
 * app settings, a mail client or the login flow. Repeated taps on the build number swap the
 * standard container for the developer panel. While attached to a window the view is registered on
 * the event bus, so login changes refresh the profile label.
 */
package de.dalvivan.android.settings.user;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;

import butterknife.BindView;
import butterknife.ButterKnife;

import de.dalvivan.android.R;
import de.dalvivan.android.content.Layout;
import de.dalvivan.android.content.LayoutIdentifier;
import de.dalvivan.android.hybrid.HybridEntryPoint;
import de.dalvivan.android.hybrid.events.RequestHybridOpenEvent;
import de.dalvivan.android.navigation.NavigationItemDescriptor;
import de.dalvivan.android.navigation.NavigationItemSelectedEvent;
import de.dalvivan.android.network.oauth.AuthenticationController;
import de.dalvivan.android.network.oauth.LoginStatusChangedEvent;
import de.dalvivan.android.network.oauth.OAuthActivity;
import de.dalvivan.android.settings.debug.LayoutDeveloperSettings;
import de.dalvivan.android.settings.push.ShowPushSettingsEvent;
import de.dalvivan.android.tracking.Screen;
import de.dalvivan.android.tracking.Tracking;
import de.dalvivan.android.usercentrics.UserCentricsHelper;
import de.dalvivan.android.utils.AndroidUtils;
import de.dalvivan.android.utils.EventBusImpl;
import de.dalvivan.android.utils.ExceptionUtils;
import de.dalvivan.android.utils.MailUtils;
import de.dalvivan.android.wdw.events.ShowWdwSettingsEvent;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class LayoutUserSettings extends ScrollView implements CompoundButton.OnCheckedChangeListener, Layout {

    private static final int DEBUG_CLICKS = 2;
    /**
     * Number of taps that reveals the developer settings; getClicks returns it as the starting
     * count.
     */
    private static final int RELEASE_CLICKS = 7;
    private Tracking tracking;

    @BindView(R.id.stream_autostart)
    SwitchCompat autoPlaySwitch;

    @BindView(R.id.usercentrics_button)
    View usercentricsButton;

    @BindView(R.id.settings_container_standard)
    LinearLayout settingsStandard;

    @BindView(R.id.settings_container_developer)
    LayoutDeveloperSettings settingsDeveloper;

    @BindView(R.id.settingNavigation_profile)
    View loginClickableArea;


    @BindView(R.id.settingNavigation_push)
    View pushSettingsButton;

    @BindView(R.id.settingWdw)
    View wdwSettingsButton;

    @BindView(R.id.location_settings_button)
    View locationSettingsButton;

    @BindView(R.id.settingTextItem_buildNumber)
    TextView buildNumber;

    @BindView(R.id.settingTextItem_contact)
    View contactItem;

    @BindView(R.id.settingTextItem_faq)
    View faqItem;

    @BindView(R.id.settingTextItem_imprint)
    View imprintItem;

    @BindView(R.id.settingTextItem_privacy)
    View privacyItem;

    @BindView(R.id.settingTextItem_libs)
    View libsItem;

    @BindView(R.id.setting_weather_personalization)
    View weatherPersonalization;

    @BindView(R.id.setting_traffic_personalization)
    View trafficPersonalization;

    @BindView(R.id.setting_feedback)
    View feedback;

    @BindView(R.id.setting_profile_textview)
    TextView loginTextView;

    @BindView(R.id.settingTextItem_debugId)
    TextView debugIdTextView;


    /**
     * Taps left before the developer panel appears; it counts down from getClicks and is reset
     * when it reaches zero.
     */
    private int clicksToDebugSettings;
    private UserCentricsHelper userCentricsHelper;

    public LayoutUserSettings( Context context) {
        super( context);
    }

    public LayoutUserSettings( Context context, AttributeSet attrs) {
        super( context, attrs);
    }

    public LayoutUserSettings( Context context, AttributeSet attrs, int defStyleAttr) {
        super( context, attrs, defStyleAttr);
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();

        // Binding comes before the edit-mode return, so layout previews still get bound views
        // while the singletons below are skipped.
        ButterKnife.bind( this);

        if(isInEditMode()){
            return;
        }

        this.userCentricsHelper = UserCentricsHelper.get();

        this.tracking = Tracking.getInstance();

        clicksToDebugSettings = getClicks();

        autoPlaySwitch.setChecked( UserSettings.getInstance().isAutoPlayEnabled(getContext()));
        // The listener is attached after setChecked, so restoring the saved state does not save it
        // again or send a tracking event.
        autoPlaySwitch.setOnCheckedChangeListener(this);


        // Hands the standard container to the developer panel; the tap handler below hides that
        // container when the panel is shown.
        settingsDeveloper.setStandardSettings(settingsStandard);

        buildNumber.setText( getResources().getString(R.string.settings_buildnumber, "4.15.0.969"));

        // Tapping the build number repeatedly reveals the developer settings
        buildNumber.setOnClickListener(v -> {

            // Example: from 7, the seventh tap reaches 0, shows the developer panel, hides the
            // standard one and resets the count to 7. Later taps start counting again.
            clicksToDebugSettings--;

            if(clicksToDebugSettings == 0){
                clicksToDebugSettings = getClicks();
                settingsDeveloper.setVisibility(VISIBLE);
                settingsStandard.setVisibility(GONE);
            }
        });

        // Shows the identifier that UserSettings returns for this context, prefixed with "ID: ".
        debugIdTextView.setText("ID: " + UserSettings.getInstance().getAndroidId(getContext()));

        pushSettingsButton.setOnClickListener(v ->{
            final ShowPushSettingsEvent eventToSend = new ShowPushSettingsEvent();
            EventBusImpl.post( eventToSend);
        });

        wdwSettingsButton.setOnClickListener(v -> {
            final ShowWdwSettingsEvent eventToSend = new ShowWdwSettingsEvent();
            EventBusImpl.post( eventToSend);
        });

        usercentricsButton.setOnClickListener( v -> {
            this.userCentricsHelper.openCMPDialog( getContext());
        });

        // Opens the system settings page for this app rather than an in-app screen.
        locationSettingsButton.setOnClickListener( v -> AndroidUtils.openAndroidAppSettings( getContext()));

        imprintItem.setOnClickListener(v -> EventBusImpl.post(new NavigationItemSelectedEvent(NavigationItemDescriptor.IMPRINT)));

        faqItem.setOnClickListener(v -> EventBusImpl.post(new NavigationItemSelectedEvent(NavigationItemDescriptor.FAQ)));

        privacyItem.setOnClickListener(v -> EventBusImpl.post(new NavigationItemSelectedEvent(NavigationItemDescriptor.PRIVACY)));

        contactItem.setOnClickListener(v -> EventBusImpl.post(new NavigationItemSelectedEvent(NavigationItemDescriptor.CONTACT)));

        libsItem.setOnClickListener( v -> EventBusImpl.post( new NavigationItemSelectedEvent( NavigationItemDescriptor.LIBS)));

        // The login state is checked at tap time: a logged-in user gets the hybrid profile page,
        // anyone else starts the OAuth activity.
        loginClickableArea.setOnClickListener(v -> {
             if(AuthenticationController.getInstance().isLoggedIn()) {

                final RequestHybridOpenEvent eventToSend = new RequestHybridOpenEvent(HybridEntryPoint.PROFILE);
                EventBusImpl.post(eventToSend);
            } else {
                OAuthActivity.start(v.getContext());
            }
        });
        feedback.setOnClickListener(v -> MailUtils.createMailAndOpenMailClient(LayoutUserSettings.this.getContext()));
        // Sets the profile label once at inflation; later changes arrive through
        // onLoginStatusChangedEvent.
        updateLoginStatus();
    }

    @Override
    public void onCheckedChanged( CompoundButton buttonView, boolean isChecked) {

        // Compares by reference, so only the autoplay switch writes the preference; any other
        // button passing through this listener is ignored.
        if(buttonView == autoPlaySwitch){
            UserSettings.getInstance().setAutoplayEnabled(getContext(), isChecked);

            if (isChecked) {
                Tracking.getInstance().trackEvent("settings", "enabled_stream_autostart");
            } else {
                Tracking.getInstance().trackEvent("settings", "disabled_stream_autostart");
            }
        }
    }

    @Override
    public String getTitle() {
        final Resources resources = getContext().getResources();
        return resources.getString( R.string.settings_title);
    }

    @Override
    public void trackViewStarted() {
        // View tracking needs an Activity; when the view was inflated with another kind of
        // context, the screen is not tracked and the mismatch is reported instead.
        if(getContext() instanceof Activity){
            tracking.trackView( (Activity) getContext(), Screen.SETTINGS, null);
        }else{
            ExceptionUtils.logAndSend("ViewTracking Error - View Context != Activity");
        }
    }

    /**
     * Delivered on the main thread because it updates a TextView; events arrive only while the
     * view is attached, because registration follows the window lifecycle.
     */
    @Subscribe( threadMode = ThreadMode.MAIN)
    public void onLoginStatusChangedEvent(final LoginStatusChangedEvent event) {
        updateLoginStatus();
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();

        // Registering on attach and unregistering on detach keep the subscription paired with the
        // window, so a detached view gets no login events.
        EventBusImpl.register(this);
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        EventBusImpl.unregister(this);
    }

    private void updateLoginStatus() {
        if(AuthenticationController.getInstance().isLoggedIn()) {
            loginTextView.setText(R.string.settings_profile_logged_in);
        } else {
            loginTextView.setText(R.string.settings_profile_not_logged_in);
        }
    }

    /**
     * Always returns RELEASE_CLICKS, so seven taps are needed to open the developer settings.
     */
    private int getClicks() {
        return RELEASE_CLICKS;
    }

    @Override
    public LayoutIdentifier getIdentifier() {
        return LayoutIdentifier.SETTINGS;
    }
}
