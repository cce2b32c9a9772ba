/*
 * Wires the main screen together. It binds the activity's views, chooses the screen orientation,
 * builds the interstitial controller, the event handler, the LayoutController and the
 * NavigationController, and then forwards navigation requests, back presses, lifecycle calls and
 * saved state to them. Back presses go to the player first, then to the drawer, then to the
 * content. A pending sticky foreground event or a connectivity change sets shouldStartAutoplay;
 * the next onResume consumes the flag and posts a sticky AUTO_PLAY event if the user setting
 * allows it. Foreground and connectivity events also refresh channel and campaign data on a
 * background thread.
 */
package de.dalvivan.android.content;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.drawerlayout.widget.DrawerLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import de.dalvivan.android.R;
import de.dalvivan.android.ads.old.InterstitialController;
import de.dalvivan.android.campaigns.CampaignProvider;
import de.dalvivan.android.channels.ChannelController;
import de.dalvivan.android.hybrid.HybridEntryPoint;
import de.dalvivan.android.mp3.Mp3Factory;
import de.dalvivan.android.navigation.NavigationController;
import de.dalvivan.android.network.misc.ConnectivityChangedEvent;
import de.dalvivan.android.network.oauth.AuthenticationController;
import de.dalvivan.android.network.oauth.OAuthActivity;
import de.dalvivan.android.player.PlayerView;
import de.dalvivan.android.player.events.PlayerEvent;
import de.dalvivan.android.player.events.PlayerEventType;
import de.dalvivan.android.settings.debug.DeveloperSettings;
import de.dalvivan.android.settings.user.UserSettings;
import de.dalvivan.android.usercentrics.UserCentricsHelper;
import de.dalvivan.android.utils.EventBusImpl;
import de.dalvivan.android.utils.LoginAlertHelper;
import de.dalvivan.android.utils.Timber;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MainController {

    private final LayoutController layoutController;
    private final NavigationController navigationController;
    private final InterstitialController interstitialController;
    private final MainEventHandling mainEventHandler;
    @BindView(R.id.drawer_layout)
    DrawerLayout drawerLayout;
    @BindView(R.id.root_layout)
    FrameLayout rootLayout;
    @BindView(R.id.player_view)
    PlayerView playerView;
    @BindView(R.id.content_root)
    FrameLayout contentRoot;
    /**
     * Set by a sticky foreground event found in onResume or by onConnectivityChanged, which runs
     * on a background thread. It is reset at the end of every onResume, so one request leads to at
     * most one autoplay.
     */
    private boolean shouldStartAutoplay;
    private final Context context;
    private UserCentricsHelper userCentricsHelper;

    public MainController(@NonNull Activity activity, Mp3Factory factory) {
        // Fills the @BindView fields from the activity's views; playerView, rootLayout and
        // contentRoot are used only after this call.
        ButterKnife.bind(this, activity);
        this.context = activity;

        // Rotation follows the user when the developer setting or the isLandscapeAvailable
        // resource allows it; otherwise the sensor is ignored.
        boolean isRotationAlways = DeveloperSettings.getInstance(activity).isRotateAlways();
        if (isRotationAlways) {
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_USER);
        } else {
            if (activity.getResources().getBoolean(R.bool.isLandscapeAvailable)) {
                activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_USER);
            } else {
                activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_NOSENSOR);
            }
        }

        playerView.attachRoot(rootLayout);
        interstitialController = new InterstitialController(activity);
        mainEventHandler = new MainEventHandling(this, activity);

        // The NavigationController receives the same interstitial and layout controller instances,
        // so drawer navigation and direct calls share them.
        layoutController = new LayoutController(contentRoot, interstitialController, playerView, factory);
        navigationController = new NavigationController(drawerLayout, interstitialController, layoutController);

        shouldStartAutoplay = false;
    }

    void showProfilePage() {
        layoutController.showProfilePage();
    }

    void showLoginActivity() {
        OAuthActivity.start(contentRoot.getContext());
    }

    void showLayoutHybrid(@NonNull HybridEntryPoint hybridEntryPoint) {
        // An interstitial is needed only when the entry point has a target. For example, a null
        // target clears the entry point's flag and shows the screen with false.
        boolean isInterstitialNeeded = hybridEntryPoint.getInterstitialTarget() != null;

        if (!isInterstitialNeeded) {
            hybridEntryPoint.clearInterstitialFlag();
        }

        layoutController.showLayoutHybrid(hybridEntryPoint, isInterstitialNeeded);
    }

    void showLayoutSettings() {
        layoutController.showLayoutSettings();
    }

    void showLayoutFavorites() {
        // When logged out, a login dialog appears instead and the current screen stays.
        if (AuthenticationController.getInstance().isLoggedIn()) {
            layoutController.showLayoutFavorites();
        } else {
            Timber.d(false, "showLayoutFavorites() | not logged in, showing login dialog");
            LoginAlertHelper.createAndShowFavorites(contentRoot.getContext());
        }
    }

    void showLayoutChannels() {
        layoutController.showLayoutChannels();
    }

    void showLayoutPlaylist() {
        layoutController.showLayoutPlaylist();
        // The player view is closed after the switch to the playlist.
        playerView.close();
    }

    void showLayoutCampaigns() {
        layoutController.showLayoutCampaigns();
    }

    void showPushSettings() {
        layoutController.showLayoutPushSettings();
    }

    void showWdwSettings() {
        layoutController.showLayoutWdwSettings();
    }

    void showLayoutHome() {
        layoutController.showLayoutHome();
    }

    void showLayoutSleeptimer() {layoutController.showLayoutSleeptimer();}

    /**
     * Returns true if the back pressed event was processed
     */
    public boolean onBackPressed() {
        // If the player, the drawer and the content all decline the press, false is returned.
        if (playerView.onBackPressed()) {
            return true;
        } else if (navigationController.isDrawerOpen()) {
            navigationController.closeDrawer();
            return true;
        } else {
            return layoutController.onBackPressed();
        }
    }

    public void onResume() {
        // onAppForeground runs later on a background thread, so the foreground request is read here.
        if (EventBusImpl.getStickyEvent(AppForegroundEvent.class) != null) {
            shouldStartAutoplay = true;
        }
        // Registering after the sticky check keeps the check in this method independent of when
        // onAppForeground runs.
        EventBusImpl.register(this);

        // The child controllers resume in this order: event handler, navigation, layout. The
        // layout controller shows home on the first resume.
        mainEventHandler.onResume();
        navigationController.onResume();
        layoutController.onResume();

        if (UserSettings.getInstance().isAutoPlayEnabled(context) && shouldStartAutoplay) {
            Timber.d(false, "postSticky - PlayerEvent(PlayerEventType.AUTO_PLAY)");
            EventBusImpl.postSticky(new PlayerEvent(PlayerEventType.AUTO_PLAY));
        }
        // Cleared even when nothing was posted, so a request made while autoplay is disabled does
        // not carry over to a later resume.
        shouldStartAutoplay = false;
    }

    public void onPause() {
        // Unregistering first stops event delivery before the child controllers pause.
        EventBusImpl.unregister(this);

        navigationController.onPause();
        mainEventHandler.onPause();
        layoutController.onPause();
    }

    public void onRestoreInstanceState(Bundle savedInstanceState) {
        Timber.d(false, "onRestoreInstanceState()");
        layoutController.onRestoreInstanceState(savedInstanceState);
    }

    public void onSaveInstanceState(Bundle outState) {
        Timber.d(false, "onSaveInstanceState()");
        layoutController.onSaveInstanceState(outState);
    }

    /**
     * @see #raiseAppForegroundEvent()
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.BACKGROUND)
    public void onAppForeground(AppForegroundEvent appForegroundEvent) {
        Timber.d(false, "onAppForeground()");
        EventBusImpl.removeStickyEvent(appForegroundEvent);
        ChannelController.getInstance().onAppForeground();
        CampaignProvider.getInstance(context).onAppForeground();
    }

    public static void raiseAppForegroundEvent() {
        // Posted as sticky, so a MainController that registers later still receives it, and
        // onResume can see it through getStickyEvent until it is removed.
        EventBusImpl.postSticky(new AppForegroundEvent());
    }

    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onConnectivityChanged(ConnectivityChangedEvent event) {
        Timber.d(false, "onConnectivityChanged()");

        final ChannelController channelController = ChannelController.getInstance();
        channelController.onConnectivityChanged(event);
        CampaignProvider.getInstance(context).onEventConnectivityChanged(event);
        shouldStartAutoplay = true;
    }
}
