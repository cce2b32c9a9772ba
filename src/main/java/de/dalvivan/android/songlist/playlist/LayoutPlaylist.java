/*
 * Screen layout that shows a playlist and drives its loading. After inflation it wires the more
 * button to post PlaylistMoreClickedEvent, inflates the content stub, shows the loading indicator
 * and asks SongProvider for the current channel's song list. The answer arrives as a SongListEvent
 * on the main thread while the view is attached. Success reveals the scroll view and publishes
 * share info to the action bar; failure shows an error view whose retry sends the request again.
 * As a Layout, it also supplies tracking, an identifier and a title built from the current
 * channel.
 */
package de.dalvivan.android.songlist.playlist;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewStub;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import de.dalvivan.android.R;
import de.dalvivan.android.actionbar.ActionBarDataObject;
import de.dalvivan.android.channels.Channel;
import de.dalvivan.android.channels.ChannelController;
import de.dalvivan.android.content.Layout;
import de.dalvivan.android.content.LayoutIdentifier;
import de.dalvivan.android.hybrid.HybridEntryPoint;
import de.dalvivan.android.songlist.events.PlaylistMoreClickedEvent;
import de.dalvivan.android.songlist.events.ReloadSongListEvent;
import de.dalvivan.android.songs.SongListEvent;
import de.dalvivan.android.songs.SongProvider;
import de.dalvivan.android.tracking.Screen;
import de.dalvivan.android.tracking.Tracking;
import de.dalvivan.android.utils.EventBusImpl;
import de.dalvivan.android.utils.ExceptionUtils;
import de.dalvivan.android.utils.LoadingIndicatorView;
import de.dalvivan.android.utils.ShareInfo;
import de.dalvivan.android.utils.ghostview.LoadingErrorView;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class LayoutPlaylist extends LinearLayout implements Layout
{

    @BindView(R.id.playlist_scrollview)
    ScrollView scrollView;

    @BindView(R.id.playlist_more)
    TextView moreButton;

    @BindView(R.id.playlist_content_container_stub)
    ViewStub contentContainer;

    @BindView(R.id.playlist_loading)
    LoadingIndicatorView loadingIndicatorView;

    @BindView(R.id.playlist_loading_error)
    LoadingErrorView loadingErrorView;

    private Tracking tracking;

    public LayoutPlaylist(Context context)
    {
        super(context);
    }

    public LayoutPlaylist(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    public LayoutPlaylist(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void onFinishInflate()
    {
        super.onFinishInflate();
        ButterKnife.bind(this);

        // In the layout editor, stop after binding, so no singletons are touched and no loading
        // starts.
        if (isInEditMode())
        {
            return;
        }

        tracking = Tracking.getInstance();

        moreButton.setOnClickListener(new OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                EventBusImpl.post(new PlaylistMoreClickedEvent());
            }
        });

        // The stub's content is put into the hierarchy before the song list is requested.
        contentContainer.inflate();

        loadingIndicatorView.startAndShow();
        startLoading();
    }

    private void startLoading()
    {
        // The channel is read on every call, so a retry asks for whichever channel is current at
        // that moment.
        Channel currentChannel = ChannelController.getInstance().getCurrentChannel();
        SongProvider.getInstance().requestSongListUpdate(currentChannel);
    }

    private void setupShareInfo()
    {
        String shareUri = HybridEntryPoint.PLAYLIST_MORE.getUrl(getContext());
        ActionBarDataObject.getInstance().setShareInfo(new ShareInfo(shareUri));
        // The action bar is told to refresh after the new share info is stored, so it picks up the
        // change.
        ActionBarDataObject.getInstance().notifyView();
    }

    @Override
    protected void onAttachedToWindow()
    {
        super.onAttachedToWindow();
        EventBusImpl.register(this);
    }

    @Override
    protected void onDetachedFromWindow()
    {
        super.onDetachedFromWindow();
        EventBusImpl.unregister(this);
    }

    @Override
    public void trackViewStarted()
    {
        // Tracking needs an Activity; any other context is reported through ExceptionUtils and
        // nothing is tracked.
        if (getContext() instanceof Activity)
        {
            tracking.trackView((Activity) getContext(), Screen.PLAYLIST, null);
        }
        else
        {
            ExceptionUtils.logAndSend("ViewTracking Error - View Context != Activity");
        }
    }

    @Override
    public LayoutIdentifier getIdentifier()
    {
        return LayoutIdentifier.PLAYLIST;
    }

    @Override
    public String getTitle()
    {
        Channel activeChannel = ChannelController.getInstance().getCurrentChannel();
        // The title inserts the current channel's name into the playlist_title string resource.
        return getContext().getResources().getString(R.string.playlist_title, activeChannel.getName());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSongListEvent(SongListEvent songListEvent)
    {
        // The indicator is stopped for both outcomes before one of the two branches runs.
        loadingIndicatorView.stopAndHide();
        if (songListEvent.isSuccessful())
        {
            scrollView.setVisibility(View.VISIBLE);
            setupShareInfo();
        }
        else
        {
            // The retry calls startLoading only; a new SongListEvent then goes through this method
            // again.
            loadingErrorView.show(() -> startLoading());
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReloadSonglistEvent(ReloadSongListEvent reloadSongListEvent)
    {
        // This only shows the indicator; it sends no request itself, and the next SongListEvent
        // hides it.
        loadingIndicatorView.startAndShow();
    }
}
