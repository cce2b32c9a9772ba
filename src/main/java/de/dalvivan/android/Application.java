/*
 * Sets up the app's process-wide services once at process start, and reacts when the whole process
 * goes to the background. onCreate first stores the instance in a static field. It then
 * initializes authentication, tracking, ads, consent, notification channels, push, the network
 * services and the user service, and last the channel, liked-song, connectivity and Bluetooth
 * helpers. Later steps read singletons set up by earlier ones. The class observes the process
 * lifecycle and clears the background-data dialog flag on every ON_STOP.
 */
package de.dalvivan.android;

import android.content.res.Configuration;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.ProcessLifecycleOwner;

import com.urbanairship.Autopilot;

import de.dalvivan.android.ads.obleno.OblenoWrapper;
import de.dalvivan.android.channels.ChannelController;
import de.dalvivan.android.mediasession.bluetooth.BluetoothServiceWrapper;
import de.dalvivan.android.network.api.DalvivanApiServiceImpl;
import de.dalvivan.android.network.api.rss.RssService;
import de.dalvivan.android.network.api.userservice.UserService;
import de.dalvivan.android.network.misc.ConnectivityChangedReceiver;
import de.dalvivan.android.network.oauth.AuthenticationController;
import de.dalvivan.android.network.tbo.TboServiceImpl;
import de.dalvivan.android.notification.NotificationChannelController;
import de.dalvivan.android.push.PushWrapper;
import de.dalvivan.android.settings.UserBackgroundDataHandler;
import de.dalvivan.android.settings.user.UserSettings;
import de.dalvivan.android.songs.LikedSongManager;
import de.dalvivan.android.tracking.Tracking;
import de.dalvivan.android.usercentrics.UserCentricsHelper;
import de.dalvivan.android.utils.ExceptionUtils;
import de.dalvivan.android.utils.Timber;

public class Application extends LifecycleAwareApplication implements LifecycleEventObserver {

    /**
     * Assigned at the top of onCreate and null before that, so static helpers that read it, such
     * as initTrackingComponents, need onCreate to have run.
     */
    public static Application instance;

    @Deprecated
    public static Application getApplication() {
        // A call made before onCreate only logs an error; it still returns null.
        if (instance == null) {
            Timber.e("Application is null!");
        }
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Must come before initTrackingComponents, which reads Application.instance instead of
        // taking a parameter.
        instance = this;
        Autopilot.automaticTakeOff(this); // Urban Airship
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);

        ProcessLifecycleOwner.get().getLifecycle().addObserver(this); // observe process lifecycle, see onStateChanged()

        Timber.v(false, "onCreate() - start");

        // Must run before UserService.init, which receives AuthenticationController.getInstance().
        AuthenticationController.init(this);

        initTrackingComponents();

        OblenoWrapper.onCreate(this);
        UserCentricsHelper.get().initUserCentrics();

        NotificationChannelController.init(this);

        PushWrapper.init(this);
        DalvivanApiServiceImpl.init(this);
        TboServiceImpl.init(this);
        RssService.init(this);
        // UserService is initialized before trackAppStart and before LikedSongManager.init, and
        // both of these use UserService.getInstance().
        UserService.init(this, AuthenticationController.getInstance());
        UserService.getInstance().trackAppStart();

        ChannelController.init(this);
        LikedSongManager.init(UserService.getInstance(), getApplicationContext());
        ConnectivityChangedReceiver.createAndRegister(this);
        BluetoothServiceWrapper.connect(this);

        Timber.v(false, "onCreate() - finished");
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
    }

    /**
     * Static and reads Application.instance, so it only works after onCreate has set the instance.
     */
    public static void initTrackingComponents() {
        Tracking.init(Application.instance);
        ExceptionUtils.init(Application.instance);

        final boolean isUserCentricsFirebaseEnabled = UserSettings.getInstance().isUserCentricsFirebaseEnabled(Application.instance);
        if (isUserCentricsFirebaseEnabled) { // only plant the firebase tree if the user has consented
            Timber.plant(new Timber.FabricTree());
        }
    }

    @Override
    public void onStateChanged(LifecycleOwner source, Lifecycle.Event event) {
        // This is the process-level ON_STOP from ProcessLifecycleOwner, sent when no activity of
        // the app is visible any more, not when a single activity stops. MainActivity sets this
        // flag to true when it opens UserBackgroundDataActivity.
        if (event == Lifecycle.Event.ON_STOP) {
            UserBackgroundDataHandler userBackgroundDataHandler = new UserBackgroundDataHandler(this);
            userBackgroundDataHandler.setHasSeenDialog(false); // reset so the dialog can be shown again
        }
    }
}
