/*
 * Base layout for song lists that fills itself from SongListEvent broadcasts. It registers on the
 * event bus only while attached to a window, and each event's songs go to the subclass's
 * addSongsToView on the main thread. The inflater is set in onFinishInflate, so addSongsToView
 * needs inflation to be finished first. A shared counter records how many songs have been added so
 * far, and subclasses compare it with the ACTION_POSITION constants to decide where extra views
 * go.
 */
package de.dalvivan.android.songlist.playlist;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import de.dalvivan.android.songs.Song;
import de.dalvivan.android.songs.SongListEvent;
import de.dalvivan.android.utils.EventBusImpl;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public abstract class AbstractPlaylist extends LinearLayout
{

    /**
     * Counts at which subclasses insert a campaign view: 2 for one column and 4 for two columns.
     */
    protected static final int ACTION_POSITION = 2;
    protected static final int ACTION_POSITION_DOUBLE = 4;
    private LayoutInflater inflater;
    /**
     * Never reset, so a second SongListEvent continues counting from where the first stopped
     * rather than from zero.
     */
    private int count = 0;

    public AbstractPlaylist(Context context)
    {
        super(context);
    }

    public AbstractPlaylist(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    public AbstractPlaylist(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate()
    {
        super.onFinishInflate();
        ButterKnife.bind(this);
        inflater = LayoutInflater.from(getContext());
    }

    @Override
    protected void onAttachedToWindow()
    {
        super.onAttachedToWindow();
        // Registration is paired with the unregister in onDetachedFromWindow, so a detached view
        // no longer receives song lists.
        EventBusImpl.register(this);
    }

    @Override
    protected void onDetachedFromWindow()
    {
        super.onDetachedFromWindow();
        EventBusImpl.unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSongListEvent(SongListEvent songListEvent)
    {
        addSongsToView(songListEvent.getSongs());
    }

    protected LayoutInflater getInflater()
    {
        return inflater;
    }

    protected abstract void addSongsToView(List<Song> songs);

    protected void incrementCount()
    {
        count++;
    }

    protected int getCount()
    {
        return count;
    }
}
