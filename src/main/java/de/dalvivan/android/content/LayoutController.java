/*
 * Shows one content screen at a time inside a FrameLayout and keeps navigation between screens
 * consistent. Each show method inflates a layout resource and passes it to showLayout. showLayout
 * notifies a previous hybrid screen that it is being left, records the new screen in the back
 * stack, swaps the views, optionally starts view tracking, refreshes the shared action bar data
 * and raises a home-visibility event. currentLayout is the shared state read by back handling,
 * visibility checks and state saving. The controller also reacts to player visibility changes, and
 * to logout and sleep-timer events while it is registered between onResume and onPause.
 */
package de.dalvivan.android.content;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import de.dalvivan.android.R;
import de.dalvivan.android.actionbar.ActionBarDataObject;
import de.dalvivan.android.ads.old.InterstitialController;
import de.dalvivan.android.campaigns.LayoutCampaigns;
import de.dalvivan.android.channels.LayoutChannels;
import de.dalvivan.android.favorites.LayoutFavorites;
import de.dalvivan.android.home.LayoutHome;
import de.dalvivan.android.hybrid.HybridEntryPoint;
import de.dalvivan.android.hybrid.LayoutHybrid;
import de.dalvivan.android.mp3.Mp3Factory;
import de.dalvivan.android.network.oauth.LoginStatusChangedEvent;
import de.dalvivan.android.player.PlayerView;
import de.dalvivan.android.player.PlayerVisibilityCallback;
import de.dalvivan.android.player.sleeptimer.LayoutSleeptimer;
import de.dalvivan.android.player.sleeptimer.OpenSleeptimerViewEvent;
import de.dalvivan.android.profile.LayoutProfile;
import de.dalvivan.android.settings.push.LayoutPushSettings;
import de.dalvivan.android.settings.user.LayoutUserSettings;
import de.dalvivan.android.songlist.playlist.LayoutPlaylist;
import de.dalvivan.android.utils.ConstantsDevelopment;
import de.dalvivan.android.utils.EventBusImpl;
import de.dalvivan.android.utils.ExceptionUtils;
import de.dalvivan.android.utils.Timber;
import de.dalvivan.android.wdw.views.LayoutWdwSettings;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Implements PlayerVisibilityCallback so that opening or closing the player can restart view
 * tracking and update the visibility events.
 */
public class LayoutController implements PlayerVisibilityCallback {

    /**
     * Receives this controller and the content root's context at construction, and is saved and
     * restored together with the current screen identifier.
     */
    private final BackStack backStack;
    private final PlayerView playerView;
    private final InterstitialController interstitialController;
    private final FrameLayout contentRoot;
    private final Mp3Factory factory;

    /**
     * Stays null until the first showLayout; onResume shows home while it is still null.
     */
    private Layout currentLayout;
    /**
     * Set in onResume and onPause, and read only by isHomeVisible, so a paused controller never
     * reports home as visible.
     */
    private boolean isPaused;

    LayoutController(@NonNull FrameLayout contentRoot,
                     @NonNull InterstitialController interstitialController,
                     @NonNull PlayerView playerView,
                     @NonNull Mp3Factory factory) {
        this.contentRoot = contentRoot;
        this.interstitialController = interstitialController;
        this.backStack = new BackStack(this, contentRoot.getContext());
        this.playerView = playerView;
        // After this registration, the player view calls onPlayerVisibilityChanged when it opens
        // or closes.
        playerView.attachVisibilityCallback(this);
        this.factory = factory;
    }

    /**
     * Returns true when the back press was consumed. It tries the screen's own history first, then
     * the back stack, and finally falls back to home. For example, favorites with an empty back
     * stack switches to home and returns true, while home with an empty back stack returns false
     * so that the caller can handle the press.
     */
    boolean onBackPressed() {
        if (currentLayout instanceof LayoutStateful) {
            final LayoutStateful layoutStateful = (LayoutStateful) currentLayout;
            if (layoutStateful.canGoBack()) {
                layoutStateful.goBack();
                return true;
            }
        }

        if (backStack.hasEntries()) {
            backStack.popAndShow();
            return true;
        } else if (currentLayout == null) {
            return false;
        } else if (currentLayout instanceof LayoutHome) {
            return false;
        } else {
            // Any screen other than home with nothing left on the back stack goes to home instead
            // of letting the press through.
            showLayoutHome();
            return true;
        }
    }

    /**
     * Takes the fresh-load path: there is no saved bundle, so the entry point is loaded.
     */
    void showLayoutHybrid(@Nullable HybridEntryPoint entryPoint, boolean isIncludeInterstitial) {
        showLayoutHybrid(entryPoint, isIncludeInterstitial, null);
    }

    /**
     * A saved bundle takes precedence over the entry point. With neither, an IllegalStateException
     * is reported and the empty hybrid layout is still shown. Hybrid screens are always shown with
     * view tracking disabled.
     */
    private void showLayoutHybrid(@Nullable HybridEntryPoint entryPoint, boolean isForceInterstitial, @Nullable Bundle bundle) {
        Timber.v(false, "showLayoutHybrid()");
        // Inflated without attaching to contentRoot, because showLayout attaches the view only
        // after removing the previous one.
        final LayoutHybrid layoutHybrid = (LayoutHybrid) LayoutInflater.from(contentRoot.getContext()).inflate(R.layout.layout_hybrid, contentRoot, false);
        if (bundle != null) {
            layoutHybrid.onRestoreInstanceStateCustom(bundle);
        } else if (entryPoint != null) {
            layoutHybrid.load(entryPoint);
        } else {
            ExceptionUtils.logAndSend(new IllegalStateException("HybridEntryPoint is null"));
        }
        // The interstitial target comes from the entry point passed in.
        if (isForceInterstitial) {
            interstitialController.onEnter(entryPoint.getInterstitialTarget());
        }
        showLayout(layoutHybrid, false);
    }

    /**
     * Used by setLayoutTo. It inflates an empty hybrid layout without loading anything. Any
     * content arrives later, for example through onRestoreInstanceState when the layout is a
     * LayoutStateful.
     */
    private void showLayoutHybrid() {
        Timber.v(false, "showLayoutHybrid()");
        final LayoutHybrid layoutHybrid = (LayoutHybrid) LayoutInflater.from(contentRoot.getContext()).inflate(R.layout.layout_hybrid, contentRoot, false);
        showLayout(layoutHybrid, false);
    }

    void showLayoutHome() {
        Timber.v(false, "showLayoutHome()");
        final LayoutHome layoutHome = (LayoutHome) LayoutInflater.from(contentRoot.getContext()).inflate(R.layout.layout_home, contentRoot, false);
        // Home is the only screen here that is bound to the Mp3Factory before being shown.
        layoutHome.bind(factory);
        showLayout(layoutHome, true);
    }

    void showLayoutPlaylist() {
        Timber.v(false, "showLayoutPlaylist()");
        // Playlist and user settings report entering with a null interstitial target; the other
        // plain screens make no interstitial call.
        interstitialController.onEnter(null);
        final LayoutPlaylist layoutPlaylist = (LayoutPlaylist) LayoutInflater.from(contentRoot.getContext()).inflate(R.layout.layout_playlist, contentRoot, false);
        showLayout(layoutPlaylist, true);
    }

    void showLayoutChannels() {
        Timber.v(false, "showLayoutChannels()");
        final LayoutChannels layoutChannels = (LayoutChannels) LayoutInflater.from(contentRoot.getContext()).inflate(R.layout.layout_channels, contentRoot, false);
        showLayout(layoutChannels, true);
    }

    void showLayoutSettings() {
        Timber.v(false, "showLayoutSettings()");
        interstitialController.onEnter(null);
        final LayoutUserSettings layout = (LayoutUserSettings) LayoutInflater.from(contentRoot.getContext()).inflate(R.layout.layout_settings, contentRoot, false);
        showLayout(layout, true);
    }

    void showLayoutPushSettings() {
        Timber.v(false, "showLayoutPushSettings()");
        final LayoutPushSettings layout = (LayoutPushSettings) LayoutInflater.from(contentRoot.getContext()).inflate(R.layout.layout_push_settings, contentRoot, false);
        showLayout(layout, true);
    }

    void showLayoutWdwSettings() {
        Timber.v(false, "showLayoutPushSettings()");
        final LayoutWdwSettings layout = (LayoutWdwSettings) LayoutInflater.from(contentRoot.getContext()).inflate(R.layout.layout_wdw_settings, contentRoot, false);
        showLayout(layout, true);
    }

    void showLayoutFavorites() {
        Timber.v(false, "showLayoutFavorites()");
        final LayoutFavorites layout = (LayoutFavorites) LayoutInflater.from(contentRoot.getContext()).inflate(R.layout.layout_favorites, contentRoot, false);
        showLayout(layout, true);
    }

    void showLayoutCampaigns() {
        Timber.v(false, "showLayoutCampaigns()");
        final LayoutCampaigns layout = (LayoutCampaigns) LayoutInflater.from(contentRoot.getContext()).inflate(R.layout.layout_campaigns, contentRoot, false);
        showLayout(layout, true);
    }

    void showProfilePage() {
        Timber.v(false, "showProfilePage()");
        final LayoutProfile layoutProfile = (LayoutProfile) LayoutInflater.from(contentRoot.getContext()).inflate(R.layout.layout_profile, contentRoot, false);
        showLayout(layoutProfile, true);
    }

    void showLayoutSleeptimer() {
        Timber.v(false, "showLayoutSleeptimer()");
        final LayoutSleeptimer layoutSleeptimer = (LayoutSleeptimer) LayoutInflater.from(contentRoot.getContext()).inflate(R.layout.layout_sleeptimer, contentRoot, false);
        showLayout(layoutSleeptimer, true);
    }

    /**
     * The order of steps matters. The old hybrid screen is told it is being left before its view
     * is removed. currentLayout is replaced before updateActionBar and isHomeVisible run, because
     * both of them read it.
     */
    private void showLayout(@NonNull Layout layout, boolean isViewTrackingEnabled) {
        // Only hybrid screens receive a leave notification.
        if (currentLayout != null && currentLayout instanceof LayoutHybrid) {
            Timber.d(false, "showLayout() | call storeOnLeave for previous layout");
            ((LayoutHybrid) currentLayout).onLeave();
        }

        backStack.addToBackStack(layout);

        // Removing every child first keeps exactly one screen inside contentRoot.
        contentRoot.removeAllViews();
        contentRoot.addView(((View) layout));
        currentLayout = layout;

        if (isViewTrackingEnabled) {
            layout.trackViewStarted();
        }

        updateActionBar();

        // Raised after currentLayout has changed, so the event describes the new screen. For
        // example, showing home while the player is closed and the controller is not paused raises
        // true.
        HomeVisibilityChangedEvent.raise(isHomeVisible());
    }

    @Override
    public void onPlayerVisibilityChanged() {
        // Once the player is no longer open or opening, the content screen is visible again, so
        // its view tracking starts again.
        if (!playerView.isOpenOrOpening()) {
            currentLayout.trackViewStarted();
        }
        PlayerVisibilityChangedEvent.raise(playerView.isOpenOrOpening());
        HomeVisibilityChangedEvent.raise(isHomeVisible());
    }

    /**
     * The shared action bar data is cleared first so that a title from the previous screen does
     * not remain when the new screen's title is null. If currentLayout is null, the data is left
     * cleared, the error is reported and the view is not notified.
     */
    private void updateActionBar() {
        final ActionBarDataObject actionBarDataObject = ActionBarDataObject.getInstance();
        actionBarDataObject.clear();

        if (currentLayout != null) {
            if (currentLayout.getTitle() != null) {
                actionBarDataObject.setTitle(currentLayout.getTitle());
            }
            actionBarDataObject.setIdentifier(currentLayout.getIdentifier());
            actionBarDataObject.notifyView();
        } else {
            ExceptionUtils.logAndSend(new IllegalStateException("currentLayout should not be NULL"));
        }
    }

    void onResume() {
        // Cleared before any event is raised, so home can be reported as visible again.
        this.isPaused = false;
        // Login and sleep-timer events are delivered only while the controller is registered here.
        EventBusImpl.register(this);

        if (currentLayout == null) {
            LayoutIdentifier identifier = ConstantsDevelopment.FORCE_DIFFERENT_LAYOUT_ON_START;
            // The first resume with no screen shows home.
            showLayoutHome();
        }

        // Tracking is skipped while the player is about to cover the content.
        if (currentLayout != null && !playerView.willBeVisible()) {
            currentLayout.trackViewStarted();
        }

        HomeVisibilityChangedEvent.raise(isHomeVisible());
    }

    public void onPause() {
        // Set before the event below so that it reports false.
        this.isPaused = true;
        EventBusImpl.unregister(this);

        HomeVisibilityChangedEvent.raise(isHomeVisible());
    }

    /**
     * The back stack is restored first. Next, the saved identifier is read, defaulting to HOME
     * when absent, and the matching screen is built. Last, the screen receives its own saved
     * state; this must happen after the screen exists.
     */
    void onRestoreInstanceState(Bundle savedInstanceState) {
        backStack.onRestoreInstanceState(savedInstanceState);

        final LayoutIdentifier currentLayoutIdentifier = LayoutIdentifier.fromBundle(savedInstanceState, LayoutIdentifier.HOME);
        setLayoutTo(currentLayoutIdentifier);

        if (currentLayout instanceof LayoutStateful) {
            final LayoutStateful layoutStateful = (LayoutStateful) currentLayout;
            layoutStateful.onRestoreInstanceStateCustom(savedInstanceState);
        }
    }

    /**
     * Handles the same identifiers as restoreFromBackStack; any other identifier lands in the
     * default branch, which only logs, and leaves the previous layout in place.
     */
    private void setLayoutTo(LayoutIdentifier identifier) {
        switch (identifier) {
            case PLAYLIST:
                showLayoutPlaylist();
                break;
            case HOME:
                showLayoutHome();
                break;
            case FAVORITES:
                showLayoutFavorites();
                break;
            case HYBRID:
                showLayoutHybrid();
                break;
            case SETTINGS:
                showLayoutSettings();
                break;
            case PUSH_SETTINGS:
                showLayoutPushSettings();
                break;
            case WDW_SETTINGS:
                showLayoutWdwSettings();
                break;
            case CAMPAIGNS:
                showLayoutCampaigns();
                break;
            case PROFILE:
                showProfilePage();
                break;
            case SLEEPTIMER:
                showLayoutSleeptimer();
                break;
            case OVERVIEW_CHANNELS:
                showLayoutChannels();
                break;
            default:
                Timber.e("Missed case: " + identifier);
                break;
        }
    }

    /**
     * Writes the back stack, the screen's own state and then its identifier. With no current
     * screen, no identifier is written, so a later restore falls back to HOME.
     */
    void onSaveInstanceState(Bundle outState) {
        backStack.onSaveInstanceState(outState);

        if (currentLayout instanceof LayoutStateful) {
            final LayoutStateful layoutStateful = (LayoutStateful) currentLayout;
            layoutStateful.onSaveInstanceStateCustom(outState);
        }

        if (currentLayout != null) {
            currentLayout.getIdentifier().putIn(outState);
        }
    }

    /**
     * Returns true only when all four checks pass: the player is neither open nor opening, a
     * screen exists, its identifier is HOME, and the controller is not paused. The first check
     * that fails logs its reason and returns false.
     */
    private boolean isHomeVisible() {
        if (playerView.isOpenOrOpening()) {
            Timber.v(false, "isHomeVisible() == false | playerView.isOpenOrOpening()");
            return false;
        }

        if (currentLayout == null) {
            Timber.v(false, "isHomeVisible() == false | currentLayout == null");
            return false;
        }

        if (currentLayout.getIdentifier() != LayoutIdentifier.HOME) {
            Timber.v(false, "isHomeVisible() == false | currentLayout == %s", currentLayout.getIdentifier());
            return false;
        }

        if (isPaused) {
            Timber.v(false, "isHomeVisible() == false | isPaused == true | currentLayout == %s", currentLayout.getIdentifier());
            return false;
        }

        Timber.v(false, "isHomeVisible() == true | currentLayout == HOME");
        return true;
    }

    /**
     * Rebuilds the screen for a back stack entry. Only HYBRID uses the entry's entry point and
     * bundle, and it never forces an interstitial; every other identifier inflates a fresh screen.
     * Unknown identifiers are reported through ExceptionUtils.
     */
    void restoreFromBackStack(BackStackEntry entry) {
        switch (entry.identifier) {
            case HOME:
                showLayoutHome();
                break;
            case PLAYLIST:
                showLayoutPlaylist();
                break;
            case FAVORITES:
                showLayoutFavorites();
                break;
            case HYBRID:
                showLayoutHybrid(entry.entryPoint, false, entry.bundle);
                break;
            case SETTINGS:
                showLayoutSettings();
                break;
            case PUSH_SETTINGS:
                showLayoutPushSettings();
                break;
            case WDW_SETTINGS:
                showLayoutWdwSettings();
                break;
            case CAMPAIGNS:
                showLayoutCampaigns();
                break;
            case PROFILE:
                showProfilePage();
                break;
            case SLEEPTIMER:
                showLayoutSleeptimer();
                break;
            case OVERVIEW_CHANNELS:
                showLayoutChannels();
                break;
            default:
                ExceptionUtils.logAndSend("Missed case: " + entry.identifier);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLoginStatusChangedEvent(LoginStatusChangedEvent event) {
        if (!event.isLoggedIn) {
            backStack.clearBackstack();
            showLayoutHome();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onOpenSleeptimerViewEvent(OpenSleeptimerViewEvent event) {
        showLayoutSleeptimer();
    }
}
