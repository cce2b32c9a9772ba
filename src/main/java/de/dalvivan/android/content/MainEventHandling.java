/*
 * Bridges event-bus posts from across the UI to navigation and playback actions: each @Subscribe
 * method takes one event type on the main thread and turns it into a MainController call, a
 * PlaybackController call, a dialog or a re-posted sleep-timer command. The owner must call
 * onResume to register and onPause to unregister, so events arrive only between those calls. Many
 * handlers map an event or enum value to a HybridEntryPoint, and two of them first store a URL on
 * that entry point before opening it. Unmatched switch values are logged rather than handled.
 */
package de.dalvivan.android.content;

import android.content.Context;
import android.widget.Toast;

import de.dalvivan.android.Application;
import de.dalvivan.android.actionbar.ActionBarClickEvent;
import de.dalvivan.android.actionbar.ActionBarClickType;
import de.dalvivan.android.campaigns.events.ShowCampaignDetailsEvent;
import de.dalvivan.android.hybrid.HybridEntryPoint;
import de.dalvivan.android.hybrid.events.RequestHybridOpenEvent;
import de.dalvivan.android.navigation.NavigationItemSelectedEvent;
import de.dalvivan.android.network.oauth.AuthenticationController;
import de.dalvivan.android.player.events.StartStreamType;
import de.dalvivan.android.player.popup.PopupClickEvent;
import de.dalvivan.android.player.service.PlaybackController;
import de.dalvivan.android.player.sleeptimer.SleeptimerAction;
import de.dalvivan.android.player.sleeptimer.SleeptimerCommandEvent;
import de.dalvivan.android.profile.LogoutDialog;
import de.dalvivan.android.profile.ProfilePageSectionClickEvent;
import de.dalvivan.android.settings.debug.DeveloperSettings;
import de.dalvivan.android.settings.push.ShowPushSettingsEvent;
import de.dalvivan.android.settings.user.UserSettings;
import de.dalvivan.android.shows.events.ShowsMoreClickedEvent;
import de.dalvivan.android.songlist.events.PlaylistMoreClickedEvent;
import de.dalvivan.android.songlist.events.SongInfoEvent;
import de.dalvivan.android.songlist.playlist.ShowPlaylistClickEvent;
import de.dalvivan.android.utils.EventBusImpl;
import de.dalvivan.android.utils.Timber;
import de.dalvivan.android.wdw.events.ShowWdwSettingsEvent;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Receives UI events from the event bus and routes them to the MainController
 */
public class MainEventHandling {
    /**
     * Receives almost every navigation request; no handler checks it for null, so it must be
     * supplied at construction.
     */
    private final MainController mainController;
    /**
     * Used for the developer-settings lookup, the logout dialog and the sleep-timer duration; the
     * debug toast uses the application's context instead.
     */
    private final Context context;

    /**
     * Package-private, so only code in this package creates the handler; it does not register
     * itself, which happens in onResume.
     */
    MainEventHandling(MainController mainController, Context context) {
        this.mainController = mainController;
        this.context = context;
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPlaylistClickEvent(final ShowPlaylistClickEvent event) {
        mainController.showLayoutPlaylist();
    }

    /**
     * This overload shares its name with the next method but takes ShowsMoreClickedEvent and opens
     * SHOWS_MORE; the bus chooses the method by parameter type, not by name.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPlaylistMoreClickedEvent(final ShowsMoreClickedEvent event) {
        mainController.showLayoutHybrid(HybridEntryPoint.SHOWS_MORE);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPlaylistMoreClickedEvent(final PlaylistMoreClickedEvent event) {
        mainController.showLayoutHybrid(HybridEntryPoint.PLAYLIST_MORE);
    }

    /**
     * Sticky, so an event posted while this handler was unregistered is delivered as soon as
     * onResume registers it.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onHybridRequest(final RequestHybridOpenEvent event) {
        mainController.showLayoutHybrid(event.entryPoint);
        // Removed after handling so the stored copy is not delivered again on the next register,
        // which would reopen the same hybrid page after every resume.
        EventBusImpl.removeStickyEvent(event);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCampaignClickedEvent(final ShowCampaignDetailsEvent event) {
        // The campaign URL is written onto the shared CUSTOM entry point before the layout call,
        // so this order must stay; the value remains until the next event overwrites it.
        HybridEntryPoint.CUSTOM.setCustomUrl(event.campaign.getUrl());
        mainController.showLayoutHybrid(HybridEntryPoint.CUSTOM);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSongInfoEvent(final SongInfoEvent event) {
        // Same pattern as campaigns: the song's info URL is stored on SONG_INFO before that entry
        // point is opened.
        HybridEntryPoint.SONG_INFO.setCustomUrl(event.getInfoUrl());
        mainController.showLayoutHybrid(HybridEntryPoint.SONG_INFO);
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onNavigationItemSelected(final NavigationItemSelectedEvent event) {
        // Maps each navigation descriptor to one action; most open a MainController layout or a
        // HybridEntryPoint, while PLAYER starts the simulcast stream instead of showing a layout.
        switch (event.descriptor) {
            case HOME:
                mainController.showLayoutHome();
                break;
            case PLAYER:
                PlaybackController.getInstance().playSimulcast(StartStreamType.SIMULCAST_MENU);
                break;
            case CHANNELS:
                mainController.showLayoutChannels();
                break;
            case WEATHER:
                mainController.showLayoutHybrid(HybridEntryPoint.WEATHER);
                break;
            case TRAFFIC:
                mainController.showLayoutHybrid(HybridEntryPoint.TRAFFIC_ALL);
                break;
            case NEWS:
                mainController.showLayoutHybrid(HybridEntryPoint.NEWS);
                break;
            case COMEDY:
                mainController.showLayoutHybrid(HybridEntryPoint.COMEDY);
                break;
            case CAMPAIGNS:
                mainController.showLayoutCampaigns();
                break;
            case FAVORITES:
                mainController.showLayoutFavorites();
                break;
            case SETTINGS:
                mainController.showLayoutSettings();
                break;
            case PROFILE_LOGGED_IN:
                // An expired token triggers a refresh, but the profile page is shown in both
                // branches, right after the refresh call returns.
                AuthenticationController authController = AuthenticationController.getInstance();
                if (authController.isExpired()) {
                    // The toast appears only when the developer setting for OAuth toasts is
                    // switched on.
                    if (DeveloperSettings.getInstance(context).isShowOAuthToasts()) {
                        Toast.makeText(Application.getApplication().getApplicationContext(), "user data expired; refreshAccessToken!", Toast.LENGTH_SHORT).show();
                    }

                    authController.refreshAccessToken();
                }
                mainController.showProfilePage();
                break;
            case PROFILE_LOGGED_OUT:
                mainController.showLoginActivity();
                break;
            case LOGOUT:
                // LOGOUT does not log out here; it only shows a dialog built with the stored
                // context.
                LogoutDialog.show(context);
                break;
            case SLEEPTIMER:
                mainController.showLayoutSleeptimer();
                break;
            case IMPRINT:
                mainController.showLayoutHybrid(HybridEntryPoint.IMPRINT);
                break;
            case CONTACT:
                mainController.showLayoutHybrid(HybridEntryPoint.CONTACT);
                break;
            case FAQ:
                mainController.showLayoutHybrid(HybridEntryPoint.FAQ);
                break;
            case FAQ_BANNER:
                mainController.showLayoutHybrid(HybridEntryPoint.FAQ_BANNER);
                break;
            case PRIVACY:
                mainController.showLayoutHybrid(HybridEntryPoint.PRIVACY);
                break;
            case LIBS:
                mainController.showLayoutHybrid(HybridEntryPoint.LIBS);
                break;
            default:
                // Any descriptor without a case is only logged, and nothing is shown.
                Timber.e("MISSED CASE: " + event.descriptor);
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPopupClicked(final PopupClickEvent event) {
        // Popup entries are matched by position: 0 starts the sleep timer with the duration of the
        // user's chosen time unit, 1 cancels it and 2 opens the sleep-timer screen.
        switch (event.entry) {
            case 0:
                // Posted sticky, so a SleeptimerCommandEvent subscriber that registers after this
                // post still receives the command.
                EventBusImpl.postSticky(new SleeptimerCommandEvent(SleeptimerAction.START_POPUP, UserSettings.getInstance().getSleeptimerTimeUnit(context).getDuration()));
                break;
            case 1:
                EventBusImpl.postSticky(new SleeptimerCommandEvent(SleeptimerAction.CANCEL_POPUP));
                break;
            case 2:
                mainController.showLayoutSleeptimer();
                break;
            default:
                Timber.e("missing switch branch for %d", event.entry);
                break;
        }
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onActionBarClick(final ActionBarClickEvent event) {
        // Only BACK and PROFILE are handled; any other click type is ignored without a log entry.
        if (event.getActionBarClickType() == ActionBarClickType.BACK) {
            mainController.onBackPressed();
        } else if (event.getActionBarClickType() == ActionBarClickType.PROFILE) {
            mainController.showProfilePage();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPushSettingsClickedEvent(final ShowPushSettingsEvent event) {
        mainController.showPushSettings();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onWdwSettingsClickedEvent(final ShowWdwSettingsEvent event) {
        mainController.showWdwSettings();
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onProfilePageSectionClickEvent(final ProfilePageSectionClickEvent event) {
        // Account details and the two personalization sections open hybrid pages, while favorites
        // and settings reuse the same layouts as the navigation menu.
        switch (event.getSection()) {
            case ACCOUNT_DETAILS:
                mainController.showLayoutHybrid(HybridEntryPoint.PROFILE);
                break;
            case WEATHER_PERSONALIZATION:
                mainController.showLayoutHybrid(HybridEntryPoint.WEATHER_PERSONALIZATION_SETTINGS);
                break;
            case TRAFFIC_PERSONALIZATION:
                mainController.showLayoutHybrid(HybridEntryPoint.TRAFFIC_PERSONALIZATION_SETTINGS);
                break;
            case FAVORITES:
                mainController.showLayoutFavorites();
                break;
            case SETTINGS:
                mainController.showLayoutSettings();
                break;
            default:
                Timber.e("missing branch for %s", event.getSection());
                break;
        }
    }

    /**
     * register/unregister on the event bus
     */
    public void onResume() {
        // Registering activates every @Subscribe method here and delivers pending sticky events
        // such as RequestHybridOpenEvent.
        EventBusImpl.register(this);
    }

    /**
     * Pairs with onResume; while paused, non-sticky events posted to the bus are not delivered
     * here and are not kept for later.
     */
    public void onPause() {
        EventBusImpl.unregister(this);
    }
}
