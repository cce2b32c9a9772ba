/*
 * Connects the SDK client to the app. The constructor builds the client from WdwConfig, and SDK
 * callbacks for areas, collected data, errors and warnings arrive here. onStartRequested binds
 * WdwAndroidService, starts monitoring, records the start time, marks the user setting active and
 * posts WdwStartMonitoringEvent; onStopRequested reverses these steps and unbinds. While bound,
 * the wrapper listens on the event bus, so a settings change that disables the feature stops
 * monitoring. isRunning, startedAt and boundService are shared state changed by these paths.
 */
package de.dalvivan.android.wdw.sdk;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.widget.Toast;

import com.bosch.wdw.LogLevel;
import com.bosch.wdw.PushConfig;
import com.bosch.wdw.WDWBuilder;
import com.bosch.wdw.WDWClient;
import com.bosch.wdw.WDWClientCallback;
import com.bosch.wdw.WarningEvent;

import de.dalvivan.android.R;
import de.dalvivan.android.settings.user.UserSettings;
import de.dalvivan.android.utils.EventBusImpl;
import de.dalvivan.android.utils.ExceptionUtils;
import de.dalvivan.android.utils.Timber;
import de.dalvivan.android.wdw.WdwConfig;
import de.dalvivan.android.wdw.events.WdwStartMonitoringEvent;
import de.dalvivan.android.wdw.events.WdwStopWdwMonitoringEvent;
import de.dalvivan.android.wdw.proxy.WdwProxy;
import de.dalvivan.android.wdw.proxy.WdwProxyData;
import de.dalvivan.android.wdw.settings.WdwSettingsChangedEvent;
import de.dalvivan.android.wdw.settings.WdwSettingsImplementation;
import de.dalvivan.android.wdw.statistics.WdwStatistics;
import de.dalvivan.android.wdw.tracking.WdwDimensions;
import de.dalvivan.android.wdw.tracking.WdwTracking;
import de.dalvivan.android.wdw.views.WdwToApp;

import javax.inject.Inject;
import javax.inject.Singleton;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Class implementing WDW_SDK
 *
 * @see com.bosch.wdw.WDWClient
 * @see WDWBuilder
 * @see de.dalvivan.android.wdw.sdk.WdwAndroidService
 */
@Singleton
public class WdwSdkWrapper implements
    WDWClientCallback, WdwControls, WdwSdkStatusMonitor, WdwDimensions {

  private final WDWClient client;
  private final WdwProxy proxy;
  private final Context context;
  /**
   * Set when the binding connects and cleared when the system reports a lost connection;
   * onStopRequested checks it before leaving foreground and unbinding.
   */
  private WdwAndroidService boundService;
  private boolean isRunning;
  /**
   * Wall-clock start time in milliseconds; onStopRequested subtracts it to report how long
   * monitoring ran.
   */
  private long startedAt;
  private final WdwTracking tracking;
  private final WdwStatistics statistics;
  private final UserSettings userSettings;
  private final WdwToApp toApp;
  private final WdwConfig config;
  private final WdwSettingsImplementation wdwSettings;

  @Inject
  public WdwSdkWrapper(
      WdwConfig config, WdwProxy proxy, WdwToApp toApp, WdwTracking tracking,
      WdwStatistics statistics, Context context, WdwSettingsImplementation wdwSettings) {
    this.config = config;
    this.proxy = proxy;
    this.toApp = toApp;
    // Keeps the application context so this singleton holds no activity or service context.
    this.context = context.getApplicationContext();
    this.tracking = tracking;
    this.statistics = statistics;
    this.wdwSettings = wdwSettings;
    isRunning = false;
    userSettings = UserSettings.getInstance();
    LogLevel logLevel = LogLevel.None;
    // The SDK gets this wrapper as its callback, so the client invokes the onXxx methods below;
    // supported countries are limited to Germany.
    client =
        new WDWBuilder(context, this, config.getFleetId())
            .setLogLevel(logLevel)
            .setPushConfiguration(
                new PushConfig(
                    config.getPushServerURL(), config.getVariantId(), config.getVariantSecret()))
            .setSupportedCountries(WDWBuilder.GERMANY)
            .build();
  }

  @Override
  public void onAreaEntered(String region) {
    Timber.v(false, "onAreaEntered()");
    statistics.inc(WdwStatistics.Counter.OnAreaEntered);
  }

  @Override
  public void onAreaLeft(String region) {
    Timber.v(false, "onAreaLeft()");
    statistics.inc(WdwStatistics.Counter.OnAreaLeft);
  }

  @Override
  public void onDataCollected(String rawData) {
    Timber.v(false, "onDataCollected() | %s", rawData);
    statistics.inc(WdwStatistics.Counter.SdkDataCollected);
    // Each payload is forwarded unchanged; the proxy compresses and uploads it asynchronously.
    proxy.sendData(WdwProxyData.fromString(rawData));
  }

  @Override
  public void onErrorOccured(com.bosch.wdw.Error error) {
    // Logs the error's ordinal and name.
    Timber.v(false, "onErrorOccured() | %d. %s", error.ordinal(), error.name());
    tracking.onError(error);
    // Only disabled location services get a user message, but every error stops monitoring and
    // leaves the saved setting as it is.
    if (error == com.bosch.wdw.Error.LocationServiceDisabled) {
      makeToast(R.string.wdw_permissions_content_geo_disabled);
    }
    onStopRequested(false);
  }

  private void makeToast(final int messageId) {
    try {
      // A Toast has to be shown on the main thread, so from any other thread the call is posted to
      // the main looper and the method returns at once.
      if (Looper.myLooper() != Looper.getMainLooper()) {
        new Handler(Looper.getMainLooper()).post(() -> {
          Toast.makeText(context, messageId, Toast.LENGTH_SHORT).show();
        });
        return;
      }
      Toast.makeText(context, messageId, Toast.LENGTH_SHORT).show();
    } catch (Exception e) {
      ExceptionUtils.logAndSend(e);
    }
  }

  @Override
  public void onWarningReceived(WarningEvent warningEvent) {
    Timber.v(false, "onWarningReceived() | %s", warningEvent.getCurrentWarningType());
    // Each listed warning type is counted; the two real warnings reach the app as WdwWarning
    // values stamped with the current time, while NoWWD is reported as unexpected.
    switch (warningEvent.getCurrentWarningType()) {
      case NoWWD:
        statistics.inc(WdwStatistics.Counter.SdkWarningNoWWD);
        /* Should never happen */
        ExceptionUtils.logAndSend("Unexpected message");
        break;
      case IAmWWD:
        statistics.inc(WdwStatistics.Counter.SdkWarningIAmWWD);
        toApp.onWarningReceived(WdwWarning.iAmWrongWayDriver());
        break;
      case WWDInFront:
        statistics.inc(WdwStatistics.Counter.SdkWarningWWDInFront);
        toApp.onWarningReceived(WdwWarning.wrongWayDriverInFront());
        break;
    }
  }

  private void startForegroundService() {
    Intent intent = new Intent(context, WdwAndroidService.class);
    // BIND_AUTO_CREATE creates the service if needed; the rest of the setup runs in
    // onServiceConnected once the binder arrives, after onStartRequested has returned.
    context.bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE);
  }

  private final ServiceConnection serviceConnection =
      new ServiceConnection() {

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
          // The cast holds because WdwAndroidService.onBind returns its ServiceBinder.
          WdwAndroidService.ServiceBinder binder = (WdwAndroidService.ServiceBinder) service;
          WdwSdkWrapper.this.onServiceConnected(binder.getService());
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
          WdwSdkWrapper.this.onServiceDisconnected();
        }
      };

  private void onServiceConnected(WdwAndroidService service) {
    Timber.d(false, "onServiceConnected()");
    // Setting the callback before the notification appears lets a stop-button press reach this
    // wrapper.
    service.setCallback(this);
    service.startForeground();
    boundService = service;
    // Event bus registration lasts only while bound, so settings-change events are handled only in
    // that window.
    EventBusImpl.register(this);
    toApp.onServiceConnected();
  }

  private void onServiceDisconnected() {
    Timber.d(false, "onServiceDisconnected()");
    // The system calls this when the connection is lost, not as a result of unbindService.
    boundService = null;
    EventBusImpl.unregister(this);
    toApp.onServiceDisconnected();
  }

  @Override
  public void onStartRequested() {
    Timber.i(false, "onStartRequested()");
    startForegroundService();
    // Monitoring starts immediately, before the service binding has completed.
    client.startMonitoring();
    startedAt = System.currentTimeMillis();
    tracking.onActivate();
    isRunning = true;
    // Persists the active state; onStopRequested clears it only when called with true.
    userSettings.isWdwActive(context, true);
    EventBusImpl.post(new WdwStartMonitoringEvent());
  }

  @Override
  public void onStopRequested(boolean updateSettings) {
    Timber.i(false, "onStopRequested()");
    if (client == null) {
      if (isRunning) {
        ExceptionUtils.logAndSend(
            "isRunning == true, but client is NULL, should not happen");
      }
      Timber.v(false, "onStopRequested() | already stopped, aborting further logic");
      return;
    }
    client.stopMonitoring();
    // Reports the active time, e.g. a start at 10,000 ms and a stop at 70,000 ms gives 60,000 ms.
    tracking.onDeactivate(System.currentTimeMillis() - startedAt);
    isRunning = false;
    // Errors, the notification button and the settings listener all pass false, so they keep the
    // saved setting.
    if (updateSettings) {
      userSettings.isWdwActive(context, false);
    }
    EventBusImpl.post(new WdwStopWdwMonitoringEvent());
    if (boundService != null) {
      boundService.stopForeground();
      // unbindService throws if the connection is no longer registered, e.g. on a second stop
      // after an earlier unbind, and that exception is only logged.
      try {
        context.unbindService(serviceConnection);
      } catch (Exception e) {
        Timber.e(e);
      }
      return;
    }
    Timber.v(false, "boundService == null | no need to unbind from service");
  }

  @Override
  public boolean isRunning() {
    return isRunning;
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onWdwSettingsChangedEvent(WdwSettingsChangedEvent event) {
    Timber.v(false, "onWdwSettingsChangedEvent() | isWdwDisabled == %s",
             wdwSettings.isWdwDisabled());
    // Runs on the main thread through EventBus; if the settings now disable the feature,
    // monitoring stops without rewriting the setting.
    if (wdwSettings.isWdwDisabled()) {
      onStopRequested(false);
    }
  }
}
