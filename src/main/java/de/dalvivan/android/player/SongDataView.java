/*
 * Shows a song's title and artist in two bound text views, filled with default resource strings
 * after inflation and replaced later through update. The fields stay null until onFinishInflate
 * binds them, so update must not be called before that.
 */
package de.dalvivan.android.player;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import de.dalvivan.android.R;
import de.dalvivan.android.utils.ExceptionUtils;

public class SongDataView extends LinearLayout {

    @BindView(R.id.player_subtitle)
    TextView artistTextView;
    @BindView(R.id.player_title)
    TextView titleTextView;

    public SongDataView(Context context) {
        super(context);
    }

    public SongDataView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SongDataView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        // Binding has to come after super.onFinishInflate, because only then are the child views
        // with these ids in place to be looked up.
        ButterKnife.bind(this);

        titleTextView.setText(getResources().getString(R.string.player_default_title));
        // A TextView only runs marquee scrolling while it is selected, so each view is marked
        // selected if its layout sets marquee ellipsizing.
        titleTextView.setSelected(true);
        artistTextView.setText(getResources().getString(R.string.player_default_artist));
        artistTextView.setSelected(true);

    }

    /**
     * A null value for either argument logs the problem and leaves both views unchanged, even if
     * the other value is valid. setText is skipped for text that already matches, so repeated
     * calls with the same song leave the views untouched.
     */
    public void update(String title, String artist) {
        if (title == null || artist == null) {
            ExceptionUtils.logAndSend("title == null || artist == null -> aborting");
            return;
        }

        String currentTitle = titleTextView.getText().toString();
        String currentArtist = artistTextView.getText().toString();

        if (!title.equals(currentTitle)) {
            titleTextView.setText(title);
        }

        if (!artist.equals(currentArtist)) {
            artistTextView.setText(artist);
        }
    }
}
