/*
 * Login screen hosting the OAuth flow. It tracks the view, and while resumed it listens on the
 * event bus for back clicks from the action bar, the OAuth redirect and a HOME navigation request.
 * The redirect handler pulls the authorization code out of the redirect uri and hands it to
 * MainActivity in an intent extra. The start methods launch it without history and can flag it as
 * part of onboarding, so that leaving via back returns to the boarding flow.
 */
package de.dalvivan.android.network.oauth;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import de.dalvivan.android.MainActivity;
import de.dalvivan.android.R;
import de.dalvivan.android.actionbar.ActionBarClickEvent;
import de.dalvivan.android.actionbar.ActionBarClickType;
import de.dalvivan.android.boarding.BoardingActivity;
import de.dalvivan.android.navigation.NavigationItemDescriptor;
import de.dalvivan.android.navigation.NavigationItemSelectedEvent;
import de.dalvivan.android.tracking.Screen;
import de.dalvivan.android.tracking.Tracking;
import de.dalvivan.android.utils.EventBusImpl;
import de.dalvivan.android.utils.ExceptionUtils;
import de.dalvivan.android.utils.Timber;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class OAuthActivity extends AppCompatActivity {

    private static final String EXTRA_IS_BOARDING = "extra_is_boarding";
    private boolean isBoarding;

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_oauth);

        Tracking.getInstance().trackView(this, Screen.LOGIN, null);

        // Only the extra's presence matters; start adds it only when isBoarding is true.
        if (getIntent().hasExtra(EXTRA_IS_BOARDING)) {
            isBoarding = true;
        }

        // The user may rotate only where landscape is allowed; otherwise the orientation sensor is
        // ignored.
        if (getResources().getBoolean(R.bool.isLandscapeAvailable)) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_USER);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_NOSENSOR);
        }
    }

    @Override protected void onResume() {
        super.onResume();
        Timber.v(false, "onResume()");
        // Subscriptions exist only while the activity is resumed; events posted outside that
        // window are not delivered to it.
        EventBusImpl.register(this);
    }

    @Override protected void onPause() {
        super.onPause();
        Timber.v(false, "onPause()");
        EventBusImpl.unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onActionBarClickEvent(ActionBarClickEvent event) {
        if (event.getActionBarClickType() == ActionBarClickType.BACK) {
            onBackPressed();
        }
    }

    /**
     * Runs on a background thread; it only builds and starts an intent.
     */
    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onOAuthRedirectEvent(OAuthRedirectEvent event) {
        // handle OAuth - intent data to pass to main activity
        Uri data = event.getUri();
        // Null when the redirect has no code parameter; MainActivity is still started, with a null
        // extra.
        String token = data.getQueryParameter("code");

        Intent intent = new Intent(this, MainActivity.class);
        intent.putExtra("code", token);

        Timber.v(false, "onOAuthRedirectEvent() | token received = %b", token != null);
        // CLEAR_TOP reuses an existing MainActivity in the task and finishes the activities above
        // it.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        this.startActivity(intent);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onNavigationItemSelectedEvent(NavigationItemSelectedEvent event) {
        if (event.descriptor == NavigationItemDescriptor.HOME) {
            Timber.d(false, "onNavigationItemSelectedEvent() | HOME | calling finish");
            finish();
        } else {
            ExceptionUtils.logAndSend("unexpected event, check who triggered this: "+event);
        }
    }

    public static void start(Context context) {
        start(context, false);
    }

    public static void start(Context context, boolean isBoarding) {
        Intent intent = new Intent(context, OAuthActivity.class);
        // NO_HISTORY keeps the login screen off the back stack once the user leaves it; NEW_TASK
        // allows starting from a non-activity context.
        intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_NEW_TASK);

        if (isBoarding) {
            intent.putExtra(EXTRA_IS_BOARDING, true);
        }

        context.startActivity(intent);
    }

    @Override
    public void onBackPressed() {
        // Default back handling runs first; for onboarding logins BoardingActivity.openLast is
        // launched afterwards.
        super.onBackPressed();

        if (isBoarding) {
            BoardingActivity.openLast(this);
        }
    }
}
