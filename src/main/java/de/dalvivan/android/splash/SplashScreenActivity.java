/*
 * Routes each launch to one screen and then finishes, so the splash does not stay in the back
 * stack. If boarding has been seen and the developer override is off, the main screen opens with
 * any app link URI. Otherwise an app link opens in a browser, and without one boarding starts.
 */
package de.dalvivan.android.splash;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import de.dalvivan.android.MainActivity;
import de.dalvivan.android.boarding.BoardingActivity;
import de.dalvivan.android.boarding.BoardingSettings;
import de.dalvivan.android.deeplink.AppLink;
import de.dalvivan.android.settings.debug.DeveloperSettings;

public class SplashScreenActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Intent destination;

        AppLink appLink = AppLink.create(getIntent());

        if (new BoardingSettings(this).hasSeenAll() &&
                !DeveloperSettings.getInstance(this).alwaysShowBoarding()) {
            destination = MainActivity.createIntent(this);
            if (appLink != null) {
                destination.setData(appLink.getUri());
            }
        } else if (appLink != null) {
            // Runs before getUri below, so the URI handed to the browser reflects the conversion.
            appLink.convertToWebsiteUri();

            destination = Intent.makeMainSelectorActivity(
                    Intent.ACTION_MAIN,
                    Intent.CATEGORY_APP_BROWSER);
            destination.setData(appLink.getUri());
        } else {
            destination = new Intent(this, BoardingActivity.class);
        }

        startActivity(destination);
        finish();
    }
}
