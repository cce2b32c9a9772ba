/*
 * Shows a collapsible list of up to four upcoming shows, with the first one also summarised in a
 * header. While attached, it listens on the event bus and redraws from each ShowListEvent, hiding
 * itself when the list is empty. Tapping the header toggles expansion, which is saved to
 * preferences and restored on inflation. The "more" link closes the player and then asks for the
 * full show list by posting two events. requestDataUpdate and cancelDataUpdate pass straight
 * through to ShowListEvent.
 */
package de.dalvivan.android.player;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import de.dalvivan.android.R;
import de.dalvivan.android.player.events.PlayerEvent;
import de.dalvivan.android.player.events.PlayerEventType;
import de.dalvivan.android.shows.data.Show;
import de.dalvivan.android.shows.events.ShowListEvent;
import de.dalvivan.android.shows.events.ShowsMoreClickedEvent;
import de.dalvivan.android.tracking.Tracking;
import de.dalvivan.android.utils.EventBusImpl;
import de.dalvivan.android.utils.PreferenceUtils;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ProgramView extends LinearLayout {

    // view interaction
    private boolean isExpanded;

    // preferences
    private static final String PROGRAM_PREFERENCES = "ProgramViewPreferences";
    /**
     * Preference file name and key holding whether the list was left expanded.
     */
    private static final String PROGRAM_PREF_KEY_WAS_EXPANDED = "wasExpanded";

    @BindView(R.id.program_header_container)
    ViewGroup headerContainer; // header, toggles expansion on click
    @BindView(R.id.program_header_text)
    TextView headerText; // text of collapsed state
    @BindView(R.id.program_header_expand)
    ImageView expandImage; // chevron, contains up/down states
    @BindView(R.id.program_content)
    ViewGroup contentView; // root of list item / show view, only visible on expanded view
    @BindView(R.id.program_content_show_a)
    ShowView showA;
    @BindView(R.id.program_content_show_b)
    ShowView showB;
    @BindView(R.id.program_content_show_c)
    ShowView showC;
    @BindView(R.id.program_content_show_d)
    ShowView showD;
    @BindView(R.id.program_more)
    TextView moreTextView;
    @BindView(R.id.program_content_show_b_separator)
    View separatorB;
    @BindView(R.id.program_content_show_c_separator)
    View separatorC;
    @BindView(R.id.program_content_show_d_separator)
    View separatorD;

    /**
     * Read once at inflation to restore the expanded state.
     */
    private boolean wasExpanded;

    public ProgramView(Context context) {
        super(context);
    }

    public ProgramView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ProgramView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        ButterKnife.bind(this);

        headerContainer.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleExpand();
            }
        });

        moreTextView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The player close is posted before the show list request.
                EventBusImpl.post(new PlayerEvent(PlayerEventType.CLOSE_PLAYER));
                EventBusImpl.post(new ShowsMoreClickedEvent());
            }
        });

        // Restoring reuses expand(), so it also rewrites the preference and records the same
        // tracking event as a tap.
        wasExpanded = PreferenceUtils.getBool(PROGRAM_PREF_KEY_WAS_EXPANDED, false, PROGRAM_PREFERENCES, getContext());
        if (wasExpanded) {
            expand();
        }
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Subscription is not sticky, so a ShowListEvent posted while detached does not reach this
        // view.
        EventBusImpl.register(this);
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        EventBusImpl.unregister(this);
    }

    public void requestDataUpdate() {
        ShowListEvent.requestUpdate();
    }

    public void cancelDataUpdate() {
        ShowListEvent.cancelDataUpdate();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(final ShowListEvent event) {
        final List<Show> upcomingShows = event.upcomingShows;

        // An empty list hides the whole view, header included.
        if (upcomingShows.isEmpty()) {
            setVisibility(GONE);
            return;
        }

        setVisibility(VISIBLE);

        // The first show fills both the header text and slot A, which is never hidden here.
        final Show current = upcomingShows.get(0);
        final String headerTextContent = getResources().getString(R.string.player_program_next, current.getTime(), current.getTitle());
        headerText.setText(headerTextContent);

        showA.bind(current);

        // Separators are checked for null because the layout may omit them; every other slot view
        // is required.
        if (upcomingShows.size() == 1) {
            if (separatorB != null) {
                separatorB.setVisibility(GONE);
            }
            showB.setVisibility(GONE);
            if (separatorC != null) {
                separatorC.setVisibility(GONE);
            }
            showC.setVisibility(GONE);
            if (separatorD != null) {
                separatorD.setVisibility(GONE);
            }
            showD.setVisibility(GONE);
            return;
        }

        // With two shows the second goes into slot C, not B. For [x, y], A shows x, C shows y, and
        // B and D are hidden.
        if (upcomingShows.size() == 2) {
            showC.bind(upcomingShows.get(1));
            showC.setVisibility(VISIBLE);
            if (separatorC != null) {
                separatorC.setVisibility(VISIBLE);
            }
            if (separatorB != null) {
                separatorB.setVisibility(GONE);
            }
            showB.setVisibility(GONE);
            if (separatorD != null) {
                separatorD.setVisibility(GONE);
            }
            showD.setVisibility(GONE);
            return;
        }

        // Three or more shows fill B and C from indexes 1 and 2.
        showB.bind(upcomingShows.get(1));
        showB.setVisibility(VISIBLE);
        if (separatorB != null) {
            separatorB.setVisibility(VISIBLE);
        }
        showC.bind(upcomingShows.get(2));
        showC.setVisibility(VISIBLE);
        if (separatorC != null) {
            separatorC.setVisibility(VISIBLE);
        }

        if (upcomingShows.size() == 3) {
            if (separatorD != null) {
                separatorD.setVisibility(GONE);
            }
            showD.setVisibility(GONE);
            return;
        }

        // Only index 3 goes into D, and any later shows are not displayed.
        showD.bind(upcomingShows.get(3));
        showD.setVisibility(VISIBLE);
        if (separatorD != null) {
            separatorD.setVisibility(VISIBLE);
        }
    }

    private void toggleExpand() {
        if (isExpanded) {
            collapse();
        } else {
            expand();
        }
    }

    /**
     * Shows the list and the "more" link, flips the chevron up, saves the expanded flag and
     * records a tracking event.
     */
    private void expand() {
        contentView.setVisibility(VISIBLE);
        moreTextView.setVisibility(VISIBLE);
        expandImage.setImageResource(R.drawable.ic_chevronup);
        isExpanded = true;
        PreferenceUtils.setBool(PROGRAM_PREF_KEY_WAS_EXPANDED, true, PROGRAM_PREFERENCES, getContext());
        Tracking.getInstance().trackEvent("player", "open_show_list_tapped");
        invalidate();
    }

    /**
     * Mirror of expand(): it hides the list and link, flips the chevron down and saves the
     * collapsed flag.
     */
    private void collapse() {
        contentView.setVisibility(GONE);
        moreTextView.setVisibility(GONE);
        expandImage.setImageResource(R.drawable.ic_chevrondown);
        isExpanded = false;
        PreferenceUtils.setBool(PROGRAM_PREF_KEY_WAS_EXPANDED, false, PROGRAM_PREFERENCES, getContext());
        Tracking.getInstance().trackEvent("player", "close_show_list_tapped");
        invalidate();
    }
}
