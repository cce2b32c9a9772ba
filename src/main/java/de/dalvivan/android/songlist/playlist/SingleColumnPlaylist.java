/*
 * Stacks songs as rows in this layout, with a separator after every row except the list's last. A
 * campaign view is inserted right after the second song added, or after the song when the list has
 * exactly one.
 */
package de.dalvivan.android.songlist.playlist;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import de.dalvivan.android.R;
import de.dalvivan.android.songlist.SongListEntryView;
import de.dalvivan.android.songs.Song;

import java.util.List;

public class SingleColumnPlaylist extends AbstractPlaylist
{

    public SingleColumnPlaylist(Context context)
    {
        super(context);
    }

    public SingleColumnPlaylist(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    public SingleColumnPlaylist(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
    }

    protected void addSongsToView(List<Song> songs)
    {
        for (Song song : songs)
        {
            SongListEntryView songView =
                    (SongListEntryView) getInflater().inflate(R.layout.layout_songlist_item, this, false);
            songView.bind(song);
            // The count is compared before it is incremented, so it equals the song's position;
            // for 3 songs, positions 0 and 1 get separators and position 2 does not.
            addView(songView, getCount() != songs.size() - 1);
            incrementCount();

            // After the increment, a count of 2 means the second song was just added.
            if (songs.size() == 1 || getCount() == ACTION_POSITION)
            {
                View view = getInflater().inflate(R.layout.view_campaign_playlist, this, false);
                // The campaign gets a separator unless the song is the last one; indexOf finds the
                // first equal song in the list.
                addView(view, songs.indexOf(song) != songs.size() - 1);
            }
        }
    }

    /**
     * Calls super.addView directly, since this helper's own name matches the addView method
     * inherited from the layout.
     */
    private void addView(View view, boolean addSeperator)
    {
        super.addView(view);
        if (addSeperator)
        {
            super.addView(getInflater().inflate(R.layout.view_playlist_separator_horizontal, this, false));
        }
    }

}
