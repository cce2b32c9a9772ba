package de.dalvivan.android.songs;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import de.dalvivan.android.Application;
import de.dalvivan.android.R;
import de.dalvivan.android.favorites.FavoritesDataSet;
import de.dalvivan.android.network.api.userservice.UserService;
import de.dalvivan.android.network.api.userservice.UserServiceResponseEvent;
import de.dalvivan.android.utils.EventBusImpl;
import de.dalvivan.android.utils.ExceptionUtils;
import de.dalvivan.android.utils.Timber;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * {@link LikedSongManager} holds the list of liked songs, the logic for handling like, unlike, and changed server responses
 */
public class LikedSongManager {

    /**
     * Set only by init; getInstance does not create it, so any use before init sees null after the
     * failure is reported.
     */
    private static LikedSongManager instance;

    public static void init(UserService userService, Context context) {
        instance = new LikedSongManager(userService, context);
    }

    public static LikedSongManager getInstance() {
        if (instance == null) {
            // Reports the missing init but still returns null, so callers such as Song.getIsLiked
            // will throw right after.
            ExceptionUtils.logAndSend("instance == null, did you call init first");
        }
        return instance;
    }

    private final Context context;
    private final UserService userService;
    private FavoritesDataSet favoritesDataSet;

    private LikedSongManager(UserService userService, Context context) {
        this.context = context;
        this.userService = userService;
        this.favoritesDataSet = FavoritesDataSet.getInstance(context);
    }

    // region methods to communicate with the outside world


    public void register() {
        EventBusImpl.register(this);
    }

    public void unregister() {
        EventBusImpl.unregister(this);
    }

    /**
     * Logs a warning, then runs the normal unlike path, including the server request and the
     * revert on failure.
     */
    public void unlikeBugfix(Song song) {
        Timber.w(false, "unlikeBugfix for %s", song.getMasterId());
        unlike(song);
    }

    // endregion

    // region methods used by the contained models

    boolean isLiked(Song song) {
        // A null song counts as not liked rather than throwing, after the problem is reported.
        if (song == null) {
            ExceptionUtils.logAndSend(new IllegalArgumentException("song == null"));
            return false;
        }
        return favoritesDataSet.isLiked(song);
    }

    void like(Song song) {
        Timber.v(false, "like() | song == %s", song);
        // Songs without a masterId are never stored or sent; the server request is keyed by that
        // id.
        if (TextUtils.isEmpty(song.getMasterId())) {
            ExceptionUtils.logAndSend("Empty masterId for " + song);
        } else {
            // The local set changes before the server answers, so the UI shows the new state at
            // once; a failed response reverts it in handleLikeStatusResponse.
            favoritesDataSet.add(song);

            song.notifyChanged();
            EventBusImpl.post(new SongUpdateEvent());

            // The outcome arrives later as a UserServiceResponseEvent, handled on the main thread
            // by onLikeStatusChangedEvent while this manager is registered.
            userService.changeLikeStatus(song.getMasterId(), true);
        }
    }

    void unlike(Song song) {
        Timber.v(false, "unlike() | song == %s", song);
        if (TextUtils.isEmpty(song.getMasterId())) {
            ExceptionUtils.logAndSend("Empty masterId for " + song);
        } else {
            // Removal is by masterId, so every Song object with that id is unliked, not just this
            // instance.
            favoritesDataSet.remove(song.getMasterId());

            EventBusImpl.post(new SongUpdateEvent());
            userService.changeLikeStatus(song.getMasterId(), false);

            // Unlike notifies observers after posting and sending, while like notifies first; both
            // happen before any server reply.
            song.notifyChanged();
        }
    }

    // endregion

    @SuppressWarnings("unused") // called by event bus
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLikeStatusChangedEvent(UserServiceResponseEvent event) {
        Timber.v(false, "onLikeStatusChangedEvent() | event == %s", event);
        // Only LIKE and UNLIKE responses belong here; other request types on the same event class
        // are logged and ignored.
        switch (event.getType()) {
            case LIKE:
            case UNLIKE:
                handleLikeStatusResponse(event);
                break;
            default:
                Timber.w(false, "unkown type: %s", event.getType());
                break;
        }
    }

    /**
     * On failure the optimistic local change is undone and listeners are told; on success the
     * current set is persisted, so preferences are written only after the server has accepted a
     * change.
     */
    private void handleLikeStatusResponse(UserServiceResponseEvent event) {
        if (!event.isSuccess()) {
            // Error, display toast and change the icon to the inverse status
            String message = event.getType() == UserServiceResponseEvent.RequestType.LIKE
                    ? Application.getApplication().getString(R.string.favorites_error_storage_like)
                    : Application.getApplication().getString(R.string.favorites_error_storage_unlike);
            Toast.makeText(Application.getApplication().getApplicationContext(), message, Toast.LENGTH_SHORT).show();

            // Situation is as follows:
            // Our action was 'like' and the request failed, display a toast and remove our changes
            // Our action was 'unlike' and the request failed, display a toast and remove our changes

            switch (event.getType()) {
                case LIKE:
                    // Undoes by masterId from the event, not by Song, so no Song observers are
                    // notified directly; listeners learn of it through the SongUpdateEvent below.
                    favoritesDataSet.remove(event.masterId);  // revert our like
                    break;
                case UNLIKE:
                    favoritesDataSet.add(event.masterId);  // revert our unlike
                    // NOTE: This does not care if we actually liked the song before unliking it
                    // it adds it to the list even if it actually was never part of the set
                    break;

                default:
                    // do nothing
                    break;
            }

            // Posted after the revert so listeners read the restored state.
            EventBusImpl.post(new SongUpdateEvent());
        } else {
            // store changed preferences in share preferences
            favoritesDataSet.storeInPreferences(context);
        }

    }

}
