/*
 * Runs the onboarding pager. It injects the collection of slides not seen yet plus the settings
 * that record seen slides, then shows those slides in a ViewPager. Each slide that appears is
 * marked seen, and the bottom bar switches between a single Continue button and a dual-button bar.
 * Leaving the last slide, or finding no slides at all, opens MainActivity; the sign-in button
 * opens OAuthActivity. A sticky Usercentrics event can open the consent dialog on top of the
 * pager.
 */
package de.dalvivan.android.boarding;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import de.dalvivan.android.MainActivity;
import de.dalvivan.android.R;
import de.dalvivan.android.dagger.DaggerSingleton;
import de.dalvivan.android.network.oauth.OAuthActivity;
import de.dalvivan.android.settings.debug.DeveloperSettings;
import de.dalvivan.android.usercentrics.UserCentricsHelper;
import de.dalvivan.android.usercentrics.UsercentricsEvent;
import de.dalvivan.android.utils.EventBusImpl;
import de.dalvivan.android.utils.ExceptionUtils;
import de.dalvivan.android.utils.Timber;

import javax.inject.Inject;

import me.relex.circleindicator.CircleIndicator;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class BoardingActivity extends AppCompatActivity implements ViewPager.OnPageChangeListener {

    /**
     * Only the presence of this extra is checked; its boolean value is never read.
     */
    private static final String EXTRA_TO_LAST = "extra_to_last";

    @BindView(R.id.layout_boarding_viewPager) BoardingViewPager viewPager;
    @BindView(R.id.layout_boarding_dualButtons) LinearLayout dualButtonsContainer;
    @BindView(R.id.layout_boarding_negative_button) TextView negativeButton;
    @BindView(R.id.layout_boarding_positive_button) TextView positiveButton;
    @BindView(R.id.layout_boarding_continueButton) TextView continueButton;
    @BindView(R.id.layout_boarding_circleIndicator) CircleIndicator circleIndicator;
    @BindView(R.id.layout_boarding_uc_root) FrameLayout rootView;

    @Inject BoardingSlideCollection boardingSlideCollection;
    @Inject BoardingSettings boardingSettings;

    private BoardingPagerAdapter boardingPagerAdapter;
    private UserCentricsHelper userCentricsHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_boarding);
        // Injection has to run before the collection is read just below, and ButterKnife.bind has
        // to follow setContentView so the views exist.
        DaggerSingleton.get(this).boardingComponent.inject(this);
        ButterKnife.bind(this);
        EventBusImpl.register(this);

        // With nothing left to show, go straight home. finish() inside onCreate skips onStart and
        // onResume, so onResume never indexes the empty collection.
        if (boardingSlideCollection.getSlideCount() == 0) {
            ExceptionUtils.logAndSend("boardingSlideCollection.getSlideCount() == 0, will finish activity");
            showHome();
            return;
        }

        // Rotation is free when the developer flag or the isLandscapeAvailable resource allows it;
        // otherwise the sensor is ignored.
        if (DeveloperSettings.getInstance(this).isRotateAlways()) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_USER);
        } else {
            if (getResources().getBoolean(R.bool.isLandscapeAvailable)) {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_USER);
            } else {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_NOSENSOR);
            }
        }

        boardingPagerAdapter = new BoardingPagerAdapter(getSupportFragmentManager(), boardingSlideCollection);

        // The listener is added before the adapter is set so that the jump to the last page below
        // fires onPageSelected.
        viewPager.addOnPageChangeListener(this);
        viewPager.setAdapter(boardingPagerAdapter);
        if (getIntent().hasExtra(EXTRA_TO_LAST)) {
            // With 3 slides this selects item 2. From item 0 that fires onPageSelected, which
            // marks the slide seen and sets the buttons.
            viewPager.setCurrentItem(boardingPagerAdapter.getCount() - 1);
        }
        // Needed for the first page shown, because setting the adapter does not call
        // onPageSelected for it.
        setupButtons(boardingPagerAdapter.getSlide(viewPager.getCurrentItem()));
        // Attached after the adapter is set so the indicator can read the page count.
        circleIndicator.setViewPager(viewPager);
        continueButton.setOnClickListener(v -> onContinueClick());
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // not implemented
    }

    /**
     * On the last page this leaves for home. Otherwise it marks the current slide seen and
     * advances one page. Any exception also ends at home, so the user is never stuck.
     */
    private void onContinueClick() {
        try {
            if (isLastItem()) {
                Timber.v(false, "continue.onClick() with all seen");
                showHome();
            } else {
                Timber.v(false, "continue.onClick() with more slides");
                boardingSettings.markSeen(boardingSlideCollection.getSlide(viewPager.getCurrentItem()));
                viewPager.setCurrentItem(viewPager.getCurrentItem() + 1);
            }
        } catch (Exception e) {
            ExceptionUtils.logAndSend("Should not be called, this button should be invisible on last slide");
            showHome();
        }
    }

    /**
     * Example: with 3 pages this is true only when the current item is 2.
     */
    private boolean isLastItem() {
        return viewPager.getCurrentItem() == (boardingPagerAdapter.getCount() - 1);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Records the page visible on resume, which also covers the first page that onPageSelected
        // never reports. Marking again only overwrites the timestamp.
        boardingSettings.markSeen(boardingSlideCollection.getSlide(viewPager.getCurrentItem()));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBusImpl.unregister(this);
    }

    private void showHome() {
        final Intent intent = MainActivity.createIntent(this);
        startActivity(intent);
        // Finishing removes the boarding screen from the back stack after home opens.
        finish();
    }

    private void showOauth() {
        OAuthActivity.start(this, true);
        finish();
    }

    public static void openLast(Context context) {
        final Intent intent = new Intent(context, BoardingActivity.class);
        // NEW_TASK lets a non-activity Context start this screen. NO_HISTORY keeps it out of the
        // back stack once the user leaves it.
        intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra(EXTRA_TO_LAST, true);
        context.startActivity(intent);
    }

    @Override
    public void onBackPressed() {
        // Back on the first page is swallowed, so boarding cannot be left this way; on later pages
        // it steps one page back.
        if (viewPager.getCurrentItem() == 0) {
            Timber.w(false, "disabled onBackPressed in boarding!");
        } else {
            viewPager.setCurrentItem(viewPager.getCurrentItem() - 1);
        }
    }

    @Override
    public void onPageSelected(int position) {
        // Marks the slide seen as soon as its page is selected, even if the user swipes away
        // before pressing Continue.
        boardingSettings.markSeen(boardingPagerAdapter.getSlide(position));

        setupButtons(boardingPagerAdapter.getSlide(position));
    }

    private void setupButtons(final BoardingSlide slide) {
        // Only Like returns true, so every other slide gets the single Continue button.
        if (slide.shouldShowDualButtons()) {
            setupDualButtons(slide);
        } else {
            setupSingleButton();
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        // not implemented
    }

    private void setupSingleButton() {
        dualButtonsContainer.setVisibility(View.GONE);
        continueButton.setVisibility(View.VISIBLE);
    }

    /**
     * Listeners are set again each time Like is selected, and setOnClickListener replaces the
     * previous ones. The dual bar is made visible even in the logged else branch.
     */
    private void setupDualButtons(final BoardingSlide slide) {
        if (slide == BoardingSlide.Like) {
            negativeButton.setText(getString(R.string.boarding_general_button_later));
            positiveButton.setText(getString(R.string.boarding_general_button_signIn));
            positiveButton.setOnClickListener(v -> showOauth());
            // "Later" acts like Continue, so on the last page it goes home.
            negativeButton.setOnClickListener(v -> onContinueClick());
        } else {
            Timber.e("positiveButton click on %s - shouldn't happen!", slide);
        }
        dualButtonsContainer.setVisibility(View.VISIBLE);
        continueButton.setVisibility(View.GONE);
    }

    /**
     * Sticky delivery on the main thread means an event posted before register() is still received
     * here. The dialog opens only when initialisation is complete and the event value is true.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onUsercenricsEvent(final UsercentricsEvent event) {
        if (event.getStatus() == UsercentricsEvent.Status.INIT_COMPLETE && event.getValue()) {
            UserCentricsHelper.get().openCMPDialog(this);
        }

        // Removing the sticky event stops it from being delivered again on a later registration,
        // so the dialog opens once.
        EventBusImpl.removeStickyEvent(event);
    }
}
