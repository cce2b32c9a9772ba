/*
 * The main screen, which hosts MainController and ties it to the activity lifecycle, state saving,
 * the back key and the volume keys. onCreate injects its Dagger fields before building
 * MainController with the injected factory, and the activity stays registered on the event bus
 * until onDestroy. Each onResume runs, in order: the boarding check, the background-data check,
 * user service and liked-song registration, the remote settings update, the permission dialogs,
 * OAuth code handling and deeplink parsing. onPause undoes the registrations. Location permission
 * and location-service results come back through callbacks held in fields, and a second callback
 * set before the first has fired is chained to it.
 */
package de.dalvivan.android;

import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import de.dalvivan.android.boarding.BoardingActivity;
import de.dalvivan.android.boarding.BoardingSettings;
import de.dalvivan.android.content.MainController;
import de.dalvivan.android.dagger.DaggerSingleton;
import de.dalvivan.android.favorites.FavoritesDataSet;
import de.dalvivan.android.mediasession.bluetooth.BluetoothServiceWrapper;
import de.dalvivan.android.mp3.Mp3Factory;
import de.dalvivan.android.network.api.userservice.UserService;
import de.dalvivan.android.network.oauth.AuthenticationController;
import de.dalvivan.android.player.events.ShowVolumeOverlayEvent;
import de.dalvivan.android.player.service.PlaybackController;
import de.dalvivan.android.settings.UserBackgroundDataActivity;
import de.dalvivan.android.settings.UserBackgroundDataHandler;
import de.dalvivan.android.settings.debug.DeveloperSettings;
import de.dalvivan.android.settings.remote.RemoteSettings;
import de.dalvivan.android.settings.user.UserSettings;
import de.dalvivan.android.songs.LikedSongManager;
import de.dalvivan.android.usercentrics.UserCentricsHelper;
import de.dalvivan.android.usercentrics.UsercentricsEvent;
import de.dalvivan.android.utils.DeeplinkParser;
import de.dalvivan.android.utils.EventBusImpl;
import de.dalvivan.android.utils.ExceptionUtils;
import de.dalvivan.android.utils.Timber;
import de.dalvivan.android.utils.location.LocationPermissionCallback;
import de.dalvivan.android.utils.location.LocationServiceStatusCallback;
import de.dalvivan.android.utils.permissions.PermissionUtils;

import javax.inject.Inject;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MainActivity extends AppCompatActivity {

    /**
     * Extra key used by encodeDeeplink and extractDeeplink. It is separate from the intent's data
     * URI, which onNewIntent carries over.
     */
    private static final String KEY_DEEPLINK = "main_activity_deeplink_payload";
    /**
     * Name of the intent extra that carries an OAuth authorization code; onResume reads it.
     */
    public static final String TOKEN = "code";

    private MainController mainController;
    /**
     * Time in ms of the first back press. onResume resets it to 0, so the first back press after
     * resuming always asks for confirmation.
     */
    private long secondBackPress; // last time back was pressed
    @Inject
    BoardingSettings boardingSettings;
    @Inject
    Mp3Factory factory;
    @Inject
    RemoteSettings remoteSettings;

    private LocationPermissionCallback locationPermissionCallback;
    private AlertDialog permissionAlertDialog; // must be class level, else instance creates dialog leak
    private LocationServiceStatusCallback locationServiceStatusCallback;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Timber.d(false, "onCreate");

        // Must happen before MainController is built, since it receives the injected factory, and
        // before onResume reads boardingSettings and remoteSettings.
        DaggerSingleton.get(this).boardingComponent.inject(this);

        setContentView(R.layout.activity_main);

        // Paired with PlaybackController.onDestroy in this activity's onDestroy.
        PlaybackController.getInstance().onCreate();

        mainController = new MainController(this, factory);
        setVolumeControlStream(AudioManager.STREAM_MUSIC); // ensure volume up / down affects music only
        // Lets onUsercenricsEvent receive the sticky consent event; onDestroy unregisters it.
        EventBusImpl.register(this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        Timber.d(false, "onNewIntent: %s", intent.getData());
        // Only logs the deeplink extra; nothing else here reads it.
        Timber.v(false, "extractDeeplink: %s", extractDeeplink(intent));

        Uri uriSaved = getIntent().getData();
        Uri uriNew = intent.getData();

        // Example: the stored intent has data URI X and the new one has none, so the new intent
        // gets X and DeeplinkParser in onResume still sees it.
        if (uriSaved != null && uriNew == null) {
            intent.setData(uriSaved); // use old deeplink in new intent
        }

        // onResume runs after onNewIntent, so replacing the stored intent makes it read the token
        // and the deeplink from this new intent.
        setIntent(intent);
    }

    public static void encodeDeeplink(String deeplink, Intent intent) {
        // A null deeplink is logged and the intent is left unchanged.
        if (deeplink == null) {
            Timber.w(false, "deeplink == NULL, cant encode");
            return;
        }
        intent.putExtra(KEY_DEEPLINK, deeplink);
    }

    private static String extractDeeplink(Intent intent) {
        return intent.getStringExtra(KEY_DEEPLINK);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true marks the volume keys as handled, so super.onKeyDown never sees them;
        // they only post the overlay event. Any other key falls through to super.
        switch (keyCode) {
            case KeyEvent.KEYCODE_VOLUME_UP:
                EventBusImpl.post(new ShowVolumeOverlayEvent(true));
                return true;
            case KeyEvent.KEYCODE_VOLUME_DOWN:
                EventBusImpl.post(new ShowVolumeOverlayEvent(false));
                return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        mainController.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        try {
            // Failures while saving controller state are reported and not rethrown, so the
            // framework's save continues.
            mainController.onSaveInstanceState(outState);
        } catch (Exception e) {
            ExceptionUtils.logAndSend(e);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        Timber.d(false, "onResume");

        // Boarding and the background-data activity are checked first; either may start another
        // activity on top of this one on each resume.
        checkForBoarding();
        checkUserBackgroundDataSetting();

        UserService.getInstance().onResume();

        LikedSongManager.getInstance().register();
        FavoritesDataSet.getInstance(this).requestLikedSongsIfLoggedIn();
        remoteSettings.updateSettings();

        mainController.onResume();
        secondBackPress = 0;

        // These dialogs are shown on every resume; the location dialog is also guarded by a stored
        // flag.
        showPermissionDialogOnFirstStart();
        PermissionUtils.buildAndShowPushOptInDialog(this, false);

        // The code is exchanged only when no one is logged in. The extra stays on the intent, so
        // later resumes repeat this check.
        if (getIntent().hasExtra(TOKEN) &&
            !AuthenticationController.getInstance().isLoggedIn()) {
            String token = getIntent().getStringExtra(TOKEN);

            if (DeveloperSettings.getInstance(this).isShowOAuthToasts()) {
                Toast.makeText(this, "received authentication code: " + TOKEN, Toast.LENGTH_SHORT).show();
            }

            AuthenticationController.getInstance().authenticate(token);
        }

        // Runs on every resume with the current intent, which onNewIntent may have replaced.
        DeeplinkParser.parseDeeplink(getIntent(), this);
        BluetoothServiceWrapper.registerAsPreferredMediaButtonListener();
    }

    private void checkUserBackgroundDataSetting() {
        UserBackgroundDataHandler userBackgroundDataHandler = new UserBackgroundDataHandler(this);
        // The seen flag is set before the activity starts. Application clears it again on each
        // process ON_STOP.
        if (userBackgroundDataHandler.shouldDisplayBackgroundData()) {
            userBackgroundDataHandler.setHasSeenDialog(true);
            startActivity(new Intent(MainActivity.this, UserBackgroundDataActivity.class));
        }

    }

    private void checkForBoarding() {
        if (boardingSettings.hasSeenAll()) {
            Timber.d(false, "checkForBoarding() | hasSeenAll() == true, skipping");
        } else {
            Timber.d(false, "checkForBoarding() | hasSeenAll() == false, show boarding");
            startActivity(new Intent(this, BoardingActivity.class));
        }
    }

    @Override
    public void onPause() {
        Timber.d(false, "onPause");
        UserService.getInstance().onPause();
        LikedSongManager.getInstance().unregister();
        mainController.onPause();

        // dont leak window
        if (permissionAlertDialog != null && permissionAlertDialog.isShowing()) {
            permissionAlertDialog.dismiss();
        }

        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBusImpl.unregister(this);
        try {
            PlaybackController.getInstance().onDestroy();
        } catch (Exception e) {
            ExceptionUtils.logAndSend(e);
        }
        BluetoothServiceWrapper.unregisterAsPreferredMediaButtonListener();
    }

    @Override
    public void onBackPressed() {
        if (!mainController.onBackPressed()) {
            // MainController handles back first. Otherwise a second press within 10 s finishes the
            // activity. Example: a first press at time t shows the toast and stores t; a press at
            // t+9 s passes (t+10000 > t+9000); one at t+11 s shows the toast again.
            if (secondBackPress + 10000 > System.currentTimeMillis()) {
                super.onBackPressed();
            } else {
                Toast.makeText(this, R.string.home_confirm_backpress, Toast.LENGTH_SHORT).show();
                secondBackPress = System.currentTimeMillis();
            }
        }
    }

    private void showPermissionDialogOnFirstStart() {
        // The flag is stored before the dialog is shown, so later resumes skip this automatic
        // dialog whatever the user chooses.
        if (!UserSettings.getInstance().hasSeenLocationPermissionCheck(this)) {
            UserSettings.getInstance().setHasSeenLocationPermissionDialogTrue(this);
            showPermissionDialogIfRequired(LocationPermissionCallback.getEmpty(false));
        }
    }

    /**
     * If permission is already granted, the callback fires at once and is not stored. Otherwise it
     * waits in locationPermissionCallback for onRequestPermissionsResult.
     */
    public void showPermissionDialogIfRequired(LocationPermissionCallback callback) {
        if (!PermissionUtils.hasGrantedLocationPermission(this)) {
            permissionAlertDialog = PermissionUtils.createBoardingLocationDialog(this);
            permissionAlertDialog.show();
            setLocationPermissionCallback(callback);
        } else {
            callback.onPermissionsGranted();
        }
    }

    private void setLocationPermissionCallback(LocationPermissionCallback callback) {
        // A second, different callback is wrapped together with the stored one so that both are
        // notified, the older one first. Setting the same instance twice is ignored.
        if (locationPermissionCallback != null) {
            if (locationPermissionCallback == callback) {
                Timber.w("| same callback, check calling code why set twice");
                return;
            }

            Timber.d("setLocationPermissionCallback() | found: %s | chaining with %s", locationPermissionCallback, callback);
            LocationPermissionCallback oldCallback = locationPermissionCallback;
            locationPermissionCallback = new LocationPermissionCallback() {

                @Override
                public void onPermissionsGranted() {
                    oldCallback.onPermissionsGranted();
                    callback.onPermissionsGranted();
                }

                @Override
                public void onPermissionsNotGranted() {
                    oldCallback.onPermissionsNotGranted();
                    callback.onPermissionsNotGranted();
                }

                @Override
                public void onNeverShowAgain() {
                    oldCallback.onNeverShowAgain();
                    callback.onNeverShowAgain();
                }
            };
        } else {
            locationPermissionCallback = callback;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        Timber.v(false, "onActivityResult() | requestCode: %d | resultCode: %d", requestCode, resultCode);

        // Only request code 436 is handled. Its result goes to locationServiceStatusCallback,
        // which is then cleared so it fires once.
        if (!(requestCode == 436)) {
            Timber.e("unknown request code: " + requestCode);
        } else {
            // code is valid
            if (locationServiceStatusCallback == null) {
                ExceptionUtils.logAndSend("callback NULL - no action after settings check?");
            } else {
                // Any result code other than OK or CANCELED notifies nobody, but the callback is
                // still cleared below.
                switch (resultCode) {
                    case RESULT_OK: {
                        locationServiceStatusCallback.onServiceAvailable();
                        break;
                    }
                    case RESULT_CANCELED: {
                        locationServiceStatusCallback.onServiceNotAvailable(true);
                        break;
                    }
                }

                locationServiceStatusCallback = null;
            }
        }

        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The stored location callback is handed to PermissionUtils, which picks which of its
        // methods to call.
        PermissionUtils.onRequestPermissionsResult(permissions, grantResults, locationPermissionCallback, this);
    }

    /**
     * Creates a new launcher intent (without a deeplink)
     */
    public static Intent createIntent(Context context) {
        return new Intent(context, MainActivity.class);
    }

    /**
     * Chains callbacks the same way as setLocationPermissionCallback, but without the
     * same-instance check. The whole chain is dropped once onActivityResult delivers a result for
     * request 436.
     */
    public void setCallback(LocationServiceStatusCallback newCallback) {
        if (locationServiceStatusCallback != null) {
            LocationServiceStatusCallback oldCallback = locationServiceStatusCallback;

            locationServiceStatusCallback = new LocationServiceStatusCallback() {

                @Override
                public void onServiceAvailable() {
                    oldCallback.onServiceAvailable();
                    newCallback.onServiceAvailable();
                }

                @Override
                public void onServiceNotAvailable(boolean userWasAskedToEnableService) {
                    oldCallback.onServiceNotAvailable(userWasAskedToEnableService);
                    newCallback.onServiceNotAvailable(userWasAskedToEnableService);
                }

                @Override
                public void onServiceStatusUnavailable() {
                    oldCallback.onServiceStatusUnavailable();
                    newCallback.onServiceStatusUnavailable();
                }
            };
        } else {
            locationServiceStatusCallback = newCallback;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onUsercenricsEvent(UsercentricsEvent usercentricsEvent) {
        // Opens the consent dialog only for an INIT_COMPLETE event whose value is true. The sticky
        // event is removed either way, so it is not delivered again on a later registration.
        if (usercentricsEvent.getStatus() == UsercentricsEvent.Status.INIT_COMPLETE && usercentricsEvent.getValue()) {
            UserCentricsHelper.get().openCMPDialog(this);
        }
        EventBusImpl.removeStickyEvent(usercentricsEvent);
    }
}
