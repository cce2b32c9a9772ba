/*
 * Static access point for the ad SDK. onCreate initialises it with the installation id, a player
 * id from resources and an HTTP ad server, and the other methods forward their calls to that SDK.
 */
package de.dalvivan.android.ads.obleno;

import com.obleno.sdk.OblenoSDK;
import com.obleno.sdk.OblenoSDKConfig;
import com.obleno.sdk.OblenoSDKServer;
import com.obleno.sdk.MetadataItem;
import com.obleno.sdk.csapi.AdResponse;
import com.obleno.sdk.csapi.AdsLoader;

import de.dalvivan.android.Application;
import de.dalvivan.android.R;
import de.dalvivan.android.settings.debug.DeveloperSettings;
import de.dalvivan.android.utils.Timber;

import java.util.Calendar;

public class OblenoWrapper {

    final static private String SERVER = "adserver.example";
    final static private String INSTALLATION_ID = "YOUR_INSTALLATION_ID";

    public static void onCreate(Application application) {
        String oblenoPlayerId = application.getResources().getString(R.string.obleno_player_id);

        // With the developer shake-me test setting on, the test player id replaces the normal one.
        // minutes holds the minutes left in the current hour and is only logged; at minute 45 it
        // is 60 - 45 = 15.
        if (DeveloperSettings.getInstance(application).getIsTestShakeMeAds(application)) {

            int minutes = 60-Calendar.getInstance().get(Calendar.MINUTE);
            Timber.w("Shake me test mode for: %s", minutes, 1);
            oblenoPlayerId = application.getResources().getString(R.string.obleno_player_id_shake_me_test);
        }

        // A default config object; no options are set on it before init.
        OblenoSDKConfig config = new OblenoSDKConfig();
        OblenoSDK.init(application,
                INSTALLATION_ID,
                oblenoPlayerId,
                OblenoSDKServer.createHTTPServer(SERVER),
                config);
    }

    public static void onMetadata(MetadataItem metadataItem) {
        OblenoSDK.onMetadata(metadataItem);
    }

    public static AdsLoader getAdsLoader() {
        return OblenoSDK.getAdsLoader();
    }


    public static void onStartPlayingAd(AdResponse adResponse) {
        OblenoSDK.onStartPlayingAd(adResponse);
    }

    public static void onPauseOrOnStopPlayingAd() {
        OblenoSDK.onPauseOrOnStopPlayingAd();
    }
}
