/*
 * Describes, for Dagger, how the warning feature's shared objects are built. Each @Provides method
 * receives its dependencies as parameters and returns one object, and @Singleton asks the
 * component to reuse the first result. Statistics sits at the root: tracking and the proxy both
 * receive it, and the app-facing object receives tracking and the sound player. The SDK wrapper
 * then combines config, proxy, app-facing object, tracking, statistics, context and settings.
 * Context, AppForeground and WdwSettingsImplementation are taken as inputs rather than built here.
 */
package de.dalvivan.android.wdw.dagger;

import android.content.Context;

import dagger.Provides;

import de.dalvivan.android.dagger.AppForeground;
import de.dalvivan.android.wdw.WdwConfig;
import de.dalvivan.android.wdw.debug.WdwDebugHelper;
import de.dalvivan.android.wdw.debug.WdwDebugInterface;
import de.dalvivan.android.wdw.proxy.WdwProxy;
import de.dalvivan.android.wdw.proxy.WdwProxyService;
import de.dalvivan.android.wdw.sdk.WdwControls;
import de.dalvivan.android.wdw.sdk.WdwSdkStatusMonitor;
import de.dalvivan.android.wdw.sdk.WdwSdkWrapper;
import de.dalvivan.android.wdw.settings.WdwSettingsImplementation;
import de.dalvivan.android.wdw.statistics.WdwStatistics;
import de.dalvivan.android.wdw.statistics.WdwStatisticsImplementation;
import de.dalvivan.android.wdw.tracking.WdwDimensions;
import de.dalvivan.android.wdw.tracking.WdwTracking;
import de.dalvivan.android.wdw.tracking.WdwTrackingImplementation;
import de.dalvivan.android.wdw.views.WdwToApp;
import de.dalvivan.android.wdw.views.WdwToAppImplementation;
import de.dalvivan.android.wdw.warnings.sound.WdwWarningSoundPlayer;

import javax.inject.Singleton;

@dagger.Module
public class WdwDaggerModule {

    @Provides
    @Singleton
    WdwStatistics provideStatistics(Context context) {
        return new WdwStatisticsImplementation(context);
    }

    @Provides
    @Singleton
    WdwTracking provideTracking(Context context, WdwStatistics wdwStatistics) {
        return new WdwTrackingImplementation(context, wdwStatistics);
    }

    @Provides
    @Singleton
    WdwWarningSoundPlayer providePlayer(Context context) {
        return new WdwWarningSoundPlayer(context);
    }


    @Provides
    @Singleton
    WdwToApp provideInterfaceToApp(Context context, AppForeground appForeground, WdwTracking wdwTracking, WdwWarningSoundPlayer wdwWarningSoundPlayer) {
        return new WdwToAppImplementation(context, appForeground, wdwTracking, wdwWarningSoundPlayer);
    }

    @Provides
    @Singleton
    WdwConfig provideConfig(Context context) {
        return new WdwConfig(context);
    }

    @Provides
    @Singleton
    WdwProxy provideProxy(Context context, WdwStatistics wdwStatistics) {
        return new WdwProxyService(context, wdwStatistics);
    }


    @Provides
    @Singleton
    WdwSdkWrapper provideWdwSdkWrapper(WdwConfig wdwConfig, WdwProxy wdwProxy, WdwToApp wdwToApp, WdwTracking wdwTracking, WdwStatistics wdwStatistics, Context context, WdwSettingsImplementation wdwSettings) {
        return new WdwSdkWrapper(wdwConfig, wdwProxy, wdwToApp, wdwTracking, wdwStatistics, context, wdwSettings);
    }

    @Provides
    @Singleton
    WdwDebugInterface provideDebugInterface(WdwProxy wdwProxy, WdwToApp wdwToApp) {
        // The helper's constructor takes the app-facing object first and the proxy second, the
        // reverse of this method's parameters, so swapping them here changes which object goes
        // where.
        return new WdwDebugHelper(wdwToApp, wdwProxy);
    }

    /**
     * Built from the context alone and bound as its own type, so it does not depend on the wrapper
     * behind WdwDimensions.
     */
    @Provides
    @Singleton
    LazyWdwDimensions provideLazyDimension(Context context) {
        return new LazyWdwDimensions(context);
    }

    /**
     * Returns the wrapper object itself, not a new one. Asking for WdwDimensions, WdwControls or
     * WdwSdkStatusMonitor therefore yields the same object as WdwSdkWrapper, and its state is
     * shared.
     */
    @Provides
    @Singleton
    WdwDimensions provideAnalyticsDimension(WdwSdkWrapper wdwSdkWrapper) {
        return wdwSdkWrapper;
    }

    @Provides
    @Singleton
    WdwControls provideControls(WdwSdkWrapper wdwSdkWrapper) {
        return wdwSdkWrapper;
    }

    @Provides
    @Singleton
    WdwSdkStatusMonitor provideStatusMonitor(WdwSdkWrapper wdwSdkWrapper) {
        return wdwSdkWrapper;
    }
}
