/*
 * Draws the action bar from the shared ActionBarDataObject and turns taps on its icons into
 * ActionBarClickEvents, tracking calls or the login screen. onFinishInflate binds the child views,
 * installs the click listeners and attaches this view to the data object. onDataUpdated then
 * re-reads the data whenever notifyView runs or the login status changes. Window attach and detach
 * keep the data object's reference and the event bus registration in step with the view's
 * lifetime.
 */
package de.dalvivan.android.actionbar;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import de.dalvivan.android.Application;
import de.dalvivan.android.R;
import de.dalvivan.android.content.LayoutIdentifier;
import de.dalvivan.android.network.oauth.AuthenticationController;
import de.dalvivan.android.network.oauth.LoginStatusChangedEvent;
import de.dalvivan.android.network.oauth.OAuthActivity;
import de.dalvivan.android.settings.debug.DeveloperSettings;
import de.dalvivan.android.tracking.Tracking;
import de.dalvivan.android.utils.EventBusImpl;
import de.dalvivan.android.utils.Timber;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * VIEW for ActionBar || MODEL: ActionBarDataObject.class.
 */
public class ActionBarView extends RelativeLayout {

    @BindView(R.id.action_bar_menu_icon)    ImageView    menuView;
    @BindView(R.id.action_bar_title)        TextView     titleView;
    @BindView(R.id.action_bar_share_icon)       ImageView    shareIcon;
    @BindView(R.id.action_bar_profile_icon)       ImageView    profileIcon;

    public ActionBarView(Context context) {
        super(context);
    }

    public ActionBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ActionBarView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /** called when the shared ActionBarDataObject or the login status changes */
    public void onDataUpdated() {

        ActionBarDataObject dataObject = ActionBarDataObject.getInstance();
        Timber.v(false, "onDataUpdated() | " + dataObject);

        // The profile icon appears only on the HOME layout, and its drawable follows the current
        // login state; on any other layout GONE frees its space.
        if (dataObject.getIdentifier() != null && dataObject.getIdentifier().equals(LayoutIdentifier.HOME)) {
            profileIcon.setVisibility(VISIBLE);

            if (AuthenticationController.getInstance().isLoggedIn()) {
                profileIcon.setImageResource(
                        R.drawable.ic_profile_logged_in);
            } else {
                profileIcon.setImageResource(
                        R.drawable.ic_profile_logged_out);
            }
        } else {
            profileIcon.setVisibility(GONE);
        }

        if (dataObject.getShareInfo() != null) {
            shareIcon.setVisibility(VISIBLE);
            // Replaces the tracking listener installed in onFinishInflate; the share info is read
            // when the icon is tapped, not when this update runs.
            shareIcon.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    dataObject.getShareInfo().onClick(v.getContext());
                }
            });
        } else {
            // INVISIBLE keeps the icon's space in the layout, unlike the GONE used for the profile
            // icon.
            shareIcon.setVisibility(INVISIBLE);
        }

        if (dataObject.getTitle() != null) {
            titleView.setText(dataObject.getTitle());
        }else{
            // A null title falls back to the app name, while an empty title from
            // showHybridErrorTitle is shown as blank.
            titleView.setText(R.string.app_name_caps);
        }
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();

        // Binding has to come before the listener setup below, because the icon fields stay null
        // until ButterKnife fills them from the inflated children.
        ButterKnife.bind(this);

        profileIcon.setOnClickListener(new OnClickListener() {
            @Override public void onClick(View v) {
                AuthenticationController authenticationController = AuthenticationController.getInstance();
                // A logged-in user with an expired token triggers a refresh, yet the PROFILE event
                // is posted straight away and does not wait for the refresh; a logged-out user is
                // sent to the OAuth login screen instead.
                if (authenticationController.isLoggedIn()) {

                    if (authenticationController.isExpired()){
                        if (DeveloperSettings.getInstance(v.getContext()).isShowOAuthToasts()) {
                            Toast.makeText(Application.getApplication().getApplicationContext(), "user data expired; refreshing!", Toast.LENGTH_SHORT).show();
                        }

                        authenticationController.refreshAccessToken();
                    }
                    EventBusImpl.post(new ActionBarClickEvent(ActionBarClickType.PROFILE));

                } else {
                    OAuthActivity.start(getContext());
                }
            }
        });

        shareIcon.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                ActionBarDataObject dataObject = ActionBarDataObject.getInstance();
                // Tracks with the layout identifier's name as category and the shared URL as
                // label, so both the identifier and the share info must be set while this listener
                // is active.
                String category = dataObject.getIdentifier().name();
                String action = "share";
                String label = dataObject.getShareInfo().getUrlToShare();
                Tracking.getInstance().trackEvent(category, action, label);
                EventBusImpl.post(new ActionBarClickEvent(ActionBarClickType.SHARE));

            }
        });

        menuView.setOnClickListener(new OnClickListener() {
            @Override public void onClick(View v) {
                EventBusImpl.post(new ActionBarClickEvent(ActionBarClickType.MENU));
            }
        });

        ActionBarDataObject.getInstance().attachView(this);
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Re-attaches when the view comes back to a window after a detach, and registers for the
        // login events handled below.
        ActionBarDataObject.getInstance().attachView(this);

        EventBusImpl.register(this);
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // detachView clears the reference only if this view is still the attached one, so a newer
        // action bar stays connected.
        ActionBarDataObject.getInstance().detachView(this);

        EventBusImpl.unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLoginStatusChangedEvent(LoginStatusChangedEvent loginEvent) {
        // Delivered on the main thread, so onDataUpdated can touch the views directly; this
        // refreshes the profile icon for the new login state.
        onDataUpdated();
    }
    
}
