/*
 * Displays one song as a list row with cover, start time, artist, title, like button and info
 * button. onFinishInflate binds the child views. bind registers the view as an observer of the
 * song and fills the row through updateUi, which the song may call again. The cover loads through
 * Picasso with this view as its Target, so the load callbacks track which URL is shown and
 * repeated updates skip reloading it. A null song hides the row instead of clearing it.
 */
package de.dalvivan.android.songlist;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

import de.dalvivan.android.R;
import de.dalvivan.android.network.oauth.AuthenticationController;
import de.dalvivan.android.songlist.events.SongInfoEvent;
import de.dalvivan.android.songs.Song;
import de.dalvivan.android.tracking.TrackingSource;
import de.dalvivan.android.utils.DrawableHelper;
import de.dalvivan.android.utils.EventBusImpl;
import de.dalvivan.android.utils.LoginAlertHelper;
import de.dalvivan.android.utils.Timber;
import de.dalvivan.android.utils.UiObserver;

public class SongListEntryView extends LinearLayout implements UiObserver, Target {

    /**
     * ButterKnife fills these in onFinishInflate; they are null before inflation finishes.
     */
    @BindView(R.id.songlist_entry_cover) ImageView cover;
    @BindView(R.id.songlist_entry_starttime) TextView starttime;
    @BindView(R.id.songlist_entry_artist) TextView artist;
    @BindView(R.id.songlist_entry_title) TextView title;
    @BindView(R.id.songlist_entry_like) ImageView like;
    @BindView(R.id.songlist_entry_more) ImageView more;

    /**
     * URL most recently requested from Picasso; loadedCoverUrl is set only after that URL's bitmap
     * has actually been displayed.
     */
    private String coverUrlCandidate;
    private String loadedCoverUrl;
    private Song boundSong;
    private boolean showTime;

    public SongListEntryView(final Context context) {
        super(context);
    }

    public SongListEntryView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
    }

    public SongListEntryView(final Context context, final AttributeSet attrs, final int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        ButterKnife.bind(this);
    }

    /**
     * Shows the start time by default.
     */
    public void bind(final Song song) {
        bind(song, true);
    }

    @SuppressWarnings("WeakerAccess")
    public void bind(final Song song, final boolean showTime) {
        if (song == null) {
            Timber.d(false, "bind() | song == NULL | calling unbind");
            unbind();
            return;
        }
        // maybe this has been unbind() before and is now used again:
        setVisibility(View.VISIBLE);

        Timber.v(false, "bind() | song == %s", song);
        boundSong = song;
        // Registers this view so the song can call updateUi when its data changes.
        song.registerObserver(this);
        this.showTime = showTime;
        updateUi();
    }

    @Override
    public void updateUi() {
        // image
        if (boundSong.hasCover()) {
            // Uses the cover view's current pixel height, which is 0 if the view has not been laid
            // out yet.
            coverUrlCandidate = boundSong.getCoverUrl(cover.getHeight());
            // do not reload the image if the image url matches the image already loaded
            if (loadedCoverUrl == null || !loadedCoverUrl.equals(coverUrlCandidate)) {
                Picasso.get()
                       .load(coverUrlCandidate)
                       .placeholder(R.drawable.ic_cover_placeholder_png)
                       .error(R.drawable.ic_cover_placeholder_png)
                       .into((Target) this);
            }
        } else {
            // make sure no old image is still shown
            cover.setImageResource(R.drawable.ic_cover_placeholder_png);
        }

        // start time
        if (showTime) {
            starttime.setText(boundSong.getTime());
        } else {
            starttime.setVisibility(GONE);
        }
        artist.setText(boundSong.getArtist());

        // title
        title.setText(boundSong.getTitle());

        // like button
        updateLike();
        // The listener is replaced on each update and reads boundSong when clicked, so it always
        // acts on the song currently bound.
        like.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(final View v) {
                if (boundSong == null) {
                    Timber.e("boundSong == null, cant react to click");
                }
                if (AuthenticationController.getInstance()
                                            .isLoggedIn()) {
                    // user is logged in
                    boundSong.toggleLike(TrackingSource.PLAYLIST);
                    updateLike();
                } else {
                    // not logged in, show alert
                    LoginAlertHelper.createAndShowFavorites(getContext(), boundSong, TrackingSource.PLAYLIST);
                    updateLike(); // toggle like drawable state back to original state if its different
                }
            }
        });

        // more button
        more.setImageDrawable(DrawableHelper.getTintedDrawable(R.drawable.ic_songinfo, R.drawable.selector_playlist_more_text,
                                                               getContext()));

        // show a disabled button at 0.4f opacity
        if (TextUtils.isEmpty(boundSong.getInfoUrl())) {
            // A disabled view does not deliver clicks, so a listener left from an earlier binding
            // does not fire.
            more.setEnabled(false);
            more.setAlpha(0.4f);
        } else {
            more.setEnabled(true);
            more.setAlpha(1);
            // Posts whichever song is bound when the click happens, not the one bound when the
            // listener was set.
            more.setOnClickListener(view -> EventBusImpl.post(new SongInfoEvent(boundSong)));
        }
    }

    /**
     * Picks the filled or unfilled icon from the song's liked flag; both use the same tint
     * selector.
     */
    private void updateLike() {
        if (boundSong == null) {
            Timber.e("boundSong == null | cant updateLike()");
            return;
        }
        if (boundSong.getIsLiked()) {
            like.setImageDrawable(DrawableHelper.getTintedDrawable(R.drawable.ic_like_filled,
                                                                   R.drawable.selector_songlist_like, getContext()));
        } else {
            like.setImageDrawable(DrawableHelper.getTintedDrawable(R.drawable.ic_like_unfilled,
                                                                   R.drawable.selector_songlist_like, getContext()));
        }
    }

    /**
     * Only visibility changes, and the next bind with a non-null song makes the row visible again.
     */
    private void unbind() {
        // hide the view instead of clearing its content
        setVisibility(View.GONE);
    }

    @Override
    public void onBitmapLoaded(final Bitmap bitmap, final Picasso.LoadedFrom from) {
        // Recording the URL as loaded lets updateUi skip reloading the same cover.
        cover.setImageBitmap(bitmap);
        loadedCoverUrl = coverUrlCandidate;
    }

    @Override
    public void onBitmapFailed(final Exception e, final Drawable errorDrawable) {
        // loadedCoverUrl is left unchanged, so a later update requesting this URL tries again.
        cover.setImageDrawable(errorDrawable);
    }

    @Override
    public void onPrepareLoad(final Drawable placeHolderDrawable) {
        // Shows the placeholder while Picasso loads the requested cover.
        cover.setImageDrawable(placeHolderDrawable);
    }

}
