/*
 * Shows a WDW diagnostics screen. It injects its collaborators and loads mock proxy data. It wires
 * buttons that start or stop the SDK through WdwControls and that open four
 * WdwPermissionAlertDialog variants. It fills two containers with a statistics view and a macro
 * view. updateUi is the one place that rebuilds the shown state; it runs at the end of onCreate
 * and again on each tap of the refresh button.
 */
package de.dalvivan.android.wdw.debug;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import de.dalvivan.android.R;
import de.dalvivan.android.dagger.DaggerSingleton;
import de.dalvivan.android.wdw.WdwConfig;
import de.dalvivan.android.wdw.proxy.WdwProxyDataMocker;
import de.dalvivan.android.wdw.sdk.WdwControls;
import de.dalvivan.android.wdw.statistics.WdwStatistics;
import de.dalvivan.android.wdw.views.WdwPermissionAlertDialog;

import javax.inject.Inject;

public class WdwDebugActivity extends AppCompatActivity {
    @Inject
    WdwStatistics statistics;
    @Inject
    WdwDebugInterface debugInterface;
    @Inject
    WdwConfig wdwConfig;
    @Inject
    WdwControls wdwControls;

    Button refreshButton;
    Button startSdk;
    Button stopSdk;
    Button geoDisable;
    Button permissionGeo;
    Button permissionMsg;
    Button permissionBoth;

    FrameLayout counterContainer;
    FrameLayout macroContainer;
    TextView lastError;
    private TextView credentialsTextView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_debug_wdw);
        // Injection must come before updateUi, because updateUi reads statistics and wdwConfig;
        // running it earlier would find those fields still null.
        DaggerSingleton.get(this).wdwComponent.inject(this);
        // Mock data is loaded through WdwProxyDataMocker, the same class whose getMockData
        // WdwDebugHelper sends for the SIMULATE_PROXY_CALL mode.
        WdwProxyDataMocker.loadMockData(this);

        credentialsTextView = findViewById(R.id.activity_debug_wdw_credentialsTextView);
        counterContainer = findViewById(R.id.activity_debug_wdw_counterContainer);
        macroContainer = findViewById(R.id.activity_debug_wdw_marcoContainer);
        lastError = findViewById(R.id.activity_debug_wdw_lastErrorTextView);

        // Controls
        refreshButton = findViewById(R.id.activity_debug_wdw_controlButton_refresh);
        refreshButton.setOnClickListener(view -> updateUi());

        startSdk = findViewById(R.id.activity_debug_wdw_controlButton_startSdk);
        startSdk.setOnClickListener(view -> wdwControls.onStartRequested());

        stopSdk = findViewById(R.id.activity_debug_wdw_controlButton_stopSdk);
        stopSdk.setOnClickListener(view -> wdwControls.onStopRequested(false));

        // Dialogs
        permissionGeo = findViewById(R.id.activity_debug_wdw_dialogButton_noGeoPermission);
        // The four dialog buttons differ only in the three flags. This one passes false first, the
        // message button passes false second, the both button passes false in the first two, and
        // the geo-disabled button passes false only in the third.
        permissionGeo.setOnClickListener(view -> WdwPermissionAlertDialog.buildAndShow(this, false, true, true));

        permissionMsg = findViewById(R.id.activity_debug_wdw_dialogButton_noMessagePermission);
        permissionMsg.setOnClickListener(view -> WdwPermissionAlertDialog.buildAndShow(this, true, false, true));

        permissionBoth = findViewById(R.id.activity_debug_wdw_dialogButton_bothMissing);
        permissionBoth.setOnClickListener(view -> WdwPermissionAlertDialog.buildAndShow(this, false, false, true));

        geoDisable = findViewById(R.id.activity_debug_wdw_dialogButton_geoDisabled);
        geoDisable.setOnClickListener(view -> WdwPermissionAlertDialog.buildAndShow(this, true, true, false));

        updateUi();
    }

    /**
     * Rebuilds instead of updating in place: each container drops its old child and gets a new
     * view. Those views read their values when they are constructed, so a fresh instance is how
     * current counters and mode states reach the screen.
     */
    private void updateUi() {

        counterContainer.removeAllViews();
        counterContainer.addView(new WdwDebugStatisticsView(this));

        macroContainer.removeAllViews();
        macroContainer.addView(new WdwDebugMacrosView(this));

        lastError.setText(statistics.getLastError());

        credentialsTextView.setText(wdwConfig.toString());
    }

    /**
     * Builds the intent that WdwDebugButton starts when tapped.
     */
    static public Intent buildIntent(Context context) {
        return new Intent(context, WdwDebugActivity.class);
    }
}
