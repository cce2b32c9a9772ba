/*
 * Spreads songs across a left and a right column by the parity of the running count, with
 * horizontal separators between entries. When the count reaches 4, a campaign view goes into the
 * left column and that song goes into the right. For lists shorter than five songs, a campaign is
 * appended to the left column once the count reaches the list size.
 */
package de.dalvivan.android.songlist.playlist;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import de.dalvivan.android.R;
import de.dalvivan.android.songlist.SongListEntryView;
import de.dalvivan.android.songs.Song;

import java.util.List;

public class DoubleColumnPlaylist extends AbstractPlaylist
{

    @BindView(R.id.playlist_left_column)
    LinearLayout leftColumn;

    @BindView(R.id.playlist_right_column)
    LinearLayout rightColumn;

    private LinearLayout[] columns;

    public DoubleColumnPlaylist(Context context)
    {
        super(context);
    }

    public DoubleColumnPlaylist(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    public DoubleColumnPlaylist(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate()
    {
        super.onFinishInflate();
        ButterKnife.bind(this);
        // Indexing by count parity needs this order: index 0 is left and 1 is right, so even
        // counts go left.
        columns = new LinearLayout[2];
        columns[0] = leftColumn;
        columns[1] = rightColumn;
    }

    protected void addSongsToView(List<Song> songs)
    {
        for (Song song : songs)
        {
            SongListEntryView songView =
                    (SongListEntryView) getInflater().inflate(R.layout.layout_songlist_item, this, false);
            songView.bind(song);

            // At count 4 the song goes right, and count 5 is odd and also goes right, so two songs
            // in a row land in the right column while the left one holds the campaign.
            if (getCount() == ACTION_POSITION_DOUBLE)
            {
                addView(leftColumn, getInflater().inflate(R.layout.view_campaign_double_column, this, false), true);
                // No separator is added once the count reaches size − 2; for 6 songs, counts 4 and
                // 5 get none.
                addView(rightColumn, songView, getCount() < songs.size() - 2);
            }
            else
            {
                addView(columns[getCount() % 2], songView, getCount() < songs.size() - 2);
            }

            incrementCount();

            // Example: with 3 songs, after the third the count is 3, which is ≥ 3, so the campaign
            // is added at the bottom of the left column.
            if (songs.size() < 5 && getCount() >= songs.size())
            {
                addView(leftColumn, getInflater().inflate(R.layout.view_campaign_double_column, this, false), true);
            }
        }
    }

    /**
     * Adds the view to the chosen column and, if asked, a separator directly below it in the same
     * column.
     */
    private void addView(LinearLayout parent, View view, boolean addSeparator)
    {
        parent.addView(view);
        if (addSeparator)
        {
            parent.addView(getInflater().inflate(R.layout.view_playlist_separator_horizontal, this, false));
        }
    }

}
