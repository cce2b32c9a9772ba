/*
 * Home screen container built on MotionLayout that hosts four hot-button views, a companion ad
 * view and an energy banner whose visibility is driven by motion transitions. After inflation the
 * layout binds the ad view and the banner, looks up the hot buttons and decides whether to show
 * the banner, so bind() reaches the hot buttons only when called after that lookup. The banner's
 * OK and More callbacks both record a dismissal in UserSettings and return to the start state, and
 * the stored count and date then decide later showings. trackViewStarted and the Layout identifier
 * calls let the content host report and identify this screen.
 */
package de.dalvivan.android.home;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.constraintlayout.motion.widget.MotionLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.obleno.sdk.companionView.OblenoCompanionView;

import de.dalvivan.android.R;
import de.dalvivan.android.ads.obleno.CompanionListener;
import de.dalvivan.android.banner.EnergyBannerView;
import de.dalvivan.android.content.Layout;
import de.dalvivan.android.content.LayoutIdentifier;
import de.dalvivan.android.hotbuttons.HotButtonComedy;
import de.dalvivan.android.hotbuttons.news.HotButtonViewNews;
import de.dalvivan.android.hotbuttons.traffic.HotButtonViewTraffic;
import de.dalvivan.android.hotbuttons.weather.ui.HotButtonViewWeather;
import de.dalvivan.android.mp3.Mp3Factory;
import de.dalvivan.android.navigation.NavigationItemDescriptor;
import de.dalvivan.android.navigation.NavigationItemSelectedEvent;
import de.dalvivan.android.settings.user.UserSettings;
import de.dalvivan.android.tracking.Screen;
import de.dalvivan.android.tracking.Tracking;
import de.dalvivan.android.utils.EventBusImpl;
import de.dalvivan.android.utils.ExceptionUtils;

import java.util.Calendar;
import java.util.Date;

public class LayoutHome extends MotionLayout implements Layout, EnergyBannerView.BannerCallback {

    @BindView(R.id.home_oblenoCompanionView) OblenoCompanionView oblenoCompanionView;
    @BindView(R.id.home_energy_banner) EnergyBannerView energyBanner;
    /**
     * Looked up by id in onFinishInflate rather than bound, so these stay null in edit mode or
     * when the layout lacks the id, which is why bind() checks each one.
     */
    HotButtonViewWeather hotButtonViewWeather;
    HotButtonViewNews hotButtonViewNews;
    HotButtonViewTraffic hotButtonViewTraffic;
    HotButtonComedy hotButtonViewComedy;

        /**
         * Set in onFinishInflate outside edit mode, and read by trackViewStarted.
         */
        private Tracking tracking;

    public LayoutHome(Context context) {
            super(context);
        }

    public LayoutHome(Context context, AttributeSet attrs) {
            super(context, attrs);
        }

    public LayoutHome(Context context, AttributeSet attrs, int defStyleAttr) {
            super(context, attrs, defStyleAttr);
        }

        /**
         * Hands the player factory to each hot button that was found and skips any that is null,
         * so calling this before onFinishInflate reaches none of them.
         */
        public void bind(Mp3Factory mp3Factory) {
            if (hotButtonViewComedy != null) {
                hotButtonViewComedy.bind(mp3Factory);
            }

            if (hotButtonViewNews != null) {
                hotButtonViewNews.bind(mp3Factory);
            }

            if (hotButtonViewTraffic != null) {
                hotButtonViewTraffic.bind(mp3Factory);
            }

            if (hotButtonViewWeather != null) {
                hotButtonViewWeather.bind(mp3Factory);
            }
        }

    @Override
        public void onFinishInflate() {
            super.onFinishInflate();
            // Binding runs before the edit-mode return, so the banner and ad view fields are set
            // even in the layout preview.
            ButterKnife.bind(this);

            if (isInEditMode()) {
                return;
            }

            tracking = Tracking.getInstance();
            hotButtonViewWeather = findViewById(R.id.hotbutton_weather_tablet_parent);
            hotButtonViewNews = findViewById(R.id.hotbutton_news_tablet_parent);
            hotButtonViewTraffic = findViewById(R.id.hotbutton_traffic_tablet_parent);
            View hotbuttonComedyTablet = findViewById(R.id.hotbutton_comedy_tablet_parent);
            // The comedy view is type-checked before the cast, so a view of another type with that
            // id leaves the field null instead of throwing.
            if (hotbuttonComedyTablet instanceof HotButtonComedy) {
                hotButtonViewComedy = (HotButtonComedy) hotbuttonComedyTablet;
            }

            // Runs last, once energyBanner is bound, because showing the banner registers this
            // layout as the banner's callback.
            checkAndShowEnergyBanner();
        }

        @Override
        public void onAttachedToWindow() {
            super.onAttachedToWindow();
            // A new listener tagged "home" is set on each attach, which relies on
            // oblenoCompanionView having been bound in onFinishInflate.
            oblenoCompanionView.setCompanionListener(new CompanionListener(oblenoCompanionView,"home"));
        }

        @Override
        public void onDetachedFromWindow() {
            super.onDetachedFromWindow();
        }

        @Override
        public void trackViewStarted() {
            // Screen tracking needs an Activity; with any other context the call is skipped and
            // the mismatch is reported instead.
            if (getContext() instanceof Activity) {
                tracking.trackView((Activity) getContext(), Screen.HOME, null);
            } else {
                ExceptionUtils.logAndSend("ViewTracking Error - View Context != Activity");
            }
        }

        @Override
        public String getTitle() {
            return null;
        }

        @Override
        public LayoutIdentifier getIdentifier() {
            return LayoutIdentifier.HOME;
        }

    @Override
        public void onOkClick() {
            countAndHide();
        }

    @Override
        public void onMoreClick() {
            // Opens the FAQ banner destination through the event bus, then records the dismissal
            // the same way OK does.
            EventBusImpl.post(new NavigationItemSelectedEvent(NavigationItemDescriptor.FAQ_BANNER));
            countAndHide();
        }

    /**
     * Decides visibility from two stored values. A count above 2 hides the banner for good;
     * otherwise a date of 0, meaning none recorded, shows it, and a recorded date shows it only
     * once it is more than seven days old. Example: a dismissal ten days ago lies before now minus
     * 7 days, so the banner shows; a dismissal three days ago hides it.
     */
    private void checkAndShowEnergyBanner() {
            if (UserSettings.getInstance().getEnergyBannerCount(getContext()) > 2) {
                hideBanner();
                return;
            }

            long lastEnergyBanner = UserSettings.getInstance().getLastEnergyBannerDate(getContext());
            if (lastEnergyBanner == 0) {
                showBanner();
            } else {
                Calendar calendar = Calendar.getInstance();
                // Moves the current time back seven calendar days to get the cut-off.
                calendar.add(Calendar.DAY_OF_YEAR, -7);
                Date lastWeek = new Date(calendar.getTimeInMillis());
                Date bannerDate = new Date(lastEnergyBanner);
                if (bannerDate.before(lastWeek)) {
                    showBanner();
                } else {
                    hideBanner();
                }
            }
        }

    /**
     * Stores the dismissal in the count and saves the current time, which checkAndShowEnergyBanner
     * reads on the next inflation, then hides the banner right away.
     */
    private void countAndHide() {
            UserSettings.getInstance().increaseEnergyBannerCount(getContext());
            UserSettings.getInstance().setLastEnergyBannerDate(getContext(), System.currentTimeMillis());
            hideBanner();
        }

    /**
     * Registers this layout for the banner's OK and More callbacks before moving the motion scene
     * to its end state, the state used for the visible banner.
     */
    private void showBanner() {
            energyBanner.registerCallback(this);
            transitionToEnd();
        }

    /**
     * The start state is used for the hidden banner; the callback stays registered.
     */
    private void hideBanner() {
            transitionToStart();
        }
    }
