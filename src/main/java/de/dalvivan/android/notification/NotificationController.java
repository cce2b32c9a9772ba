package de.dalvivan.android.notification;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.widget.RemoteViews;

import androidx.core.app.NotificationCompat;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

import de.dalvivan.android.Application;
import de.dalvivan.android.MainActivity;
import de.dalvivan.android.R;
import de.dalvivan.android.channels.ChannelController;
import de.dalvivan.android.channels.ChannelUpdateEvent;
import de.dalvivan.android.mp3.HotbuttonVersion;
import de.dalvivan.android.mp3.Mp3;
import de.dalvivan.android.mp3.Mp3State;
import de.dalvivan.android.mp3.Mp3StateChangedEvent;
import de.dalvivan.android.player.core.PlayerState;
import de.dalvivan.android.player.events.PlayerStateChangedEvent;
import de.dalvivan.android.player.service.PlaybackController;
import de.dalvivan.android.songs.SongUpdateEvent;
import de.dalvivan.android.utils.EventBusImpl;
import de.dalvivan.android.utils.ExceptionUtils;
import de.dalvivan.android.utils.Timber;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Controller responsible for hosting the NotificationRemoteView and for updating its content.
 *
 * Does not care about whether a notification is shown or not.
 * Does care about whether the current content (Mp3 or stream) should be shown in the Notification.
 */
public class NotificationController {

    //Action Strings for PendingIntents
    static final String ACTION_BUTTON_CLICK = "de.dalvivan.android.notification.action_button_click";
    /**
     * Both actions are sent as explicit broadcasts to NotificationInteractionReceiver, which
     * matches these exact strings.
     */
    static final String ACTION_DISMISSED = "de.dalvivan.android.notification.action_dismiss";

    private final NotificationManager notificationManager;
    private final Notification notification;
    private final RemoteViews remoteView;
    private final Context context;

    /**
     * Set by every setContent call; a button click before the first update is reported and
     * ignored.
     */
    private NotificationContent currentContent;

    /**
     * Indicates whether there is a shown notification that should be updated.
     * Set
     * - true, when receiving PlayerStateChangedEvent (!= IDLE) or an Mp3 starts playing
     * - false, when receiving NotificationDismissedEvent
     */
    private boolean autoShowNotification = false;

    /**
     * Used for reacting when pressing the finish button while playing Mp3.
     * Reset when the stream player starts playing.
     */
    private Mp3 currentMp3;

    //dummy pending Intent and its request code
    private static final int IGNORED_REQUEST_CODE = 42;

    /**
     * Builds the notification once and mutates the same RemoteViews afterwards; nothing is shown
     * until autoShowNotification is true and an update arrives.
     */
    public NotificationController(Context context) {
        notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

        remoteView = new RemoteViews(context.getPackageName(), R.layout.layout_player_notification_big);
        notification = createNotification(context, remoteView);

        this.context = context;
        NotificationChannelController.init(context);
    }

    //-----------------------//
    // EventBus Subscriptions
    //-----------------------//

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onNotificationDismissed(NotificationDismissedEvent event) {
        Timber.v(false, "onNotificationDismissed()");

        autoShowNotification = false;
        // Id 1 must match the id passed to notify in notifyRemoteView.
        notificationManager.cancel(1);

        // Dismissing while an Mp3 plays hands a button click to that Mp3 so playback does not
        // continue without a visible notification.
        if (currentMp3 != null
                && currentMp3.getMp3State() == Mp3State.PLAYING) {
            Timber.d(false, "onNotificationDismissed() | currentMp3 != null | getMp3State() == Mp3State.PLAYING | calling onFinishButtonClick() to pause");

            currentMp3.onButtonClick(context, HotbuttonVersion.NOTIFICATION);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onNotificationButtonClick(NotificationButtonClickEvent event) {

        if (currentContent == null) {
            ExceptionUtils.logAndSend(new IllegalStateException("currentContent == null, should not be possible"));
            return;
        }

        Timber.v(false, "onNotificationButtonClick()");

        //check what to do with click
        switch (currentContent.contentType) {

            case STREAM:
                onClickWhileStream();
                break;

            case MP3:
                onClickWhileMp3();
                break;

            default:
                ExceptionUtils.logAndSend(new IllegalStateException("no action for click while: " + currentContent.contentType));
        }
    }

    private void onClickWhileStream() {
        Timber.v(false, "onClickWhileStream()");

        PlaybackController player = PlaybackController.getInstance();
        if(player == null) {
            ExceptionUtils.logAndSend("player == null");
            return;
        }

        player.playButtonPressed();
    }

    private void onClickWhileMp3() {
        Timber.v(false, "onClickWhileMp3() | currentMp3: ", currentMp3);

        if (currentMp3 != null) {

            currentMp3.onButtonClick(context, HotbuttonVersion.NOTIFICATION);
        } else {

            Timber.w(false, "currentMp3 == null | weird, this onClick() should only be called after MP3 was set at least once");
        }
    }

    /**
     * Sticky, so the last channel and song events are delivered on registration, and content is
     * set before any click.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onChannelUpdateEvent(ChannelUpdateEvent event) {
        Timber.v(false, "onChannelUpdateEvent()");

        updateNotification();
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onSongUpdateEvent(SongUpdateEvent event) {
        Timber.v(false, "onSongUpdateEvent()");

        updateNotification();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPlayerStateChangedEvent(PlayerStateChangedEvent event) {
        Timber.v(false, "onPlayerStateChangedEvent() | playerState: %s", event.playbackController.getPlayerState());

        // Any non-IDLE state, including paused or buffering, re-enables showing the notification.
        if (event.playbackController.getPlayerState() != PlayerState.IDLE) {
            autoShowNotification = true;
        }

        // Stream playback takes over from the Mp3, so the Mp3 content may be replaced from here
        // on.
        if (event.playbackController.getPlayerState() == PlayerState.PLAYING) {
            Timber.v(false, "onPlayerStateChangedEvent() | setting currentMp3 to NULL");

            currentMp3 = null;
        }

        //don't override (e.g. Mp3 Notification) if currentMp3 active
        if (currentMp3 != null) {
            Timber.v(false, "onPlayerStateChangedEvent() | currentMp3 != null, aborting updateNotification()");
            return;
        }

        updateNotification();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMp3StateChangedEvent(Mp3StateChangedEvent event) {
        Timber.v(false, "onMp3StateChangedEvent()");

        if (event.mp3.getMp3State() == Mp3State.PLAYING) {
            autoShowNotification = true;
        }

        updateNotificationForMp3(event.mp3);
    }

    //---------//
    // Methods
    //---------//

    /**
     * Internal helper method Notification creation
     *
     * Contains dummy content data as it will be overriden almost immediately
     */
    private static Notification createNotification(Context context, RemoteViews remoteView) {

        //create click intent for opening app
        final PendingIntent pIntent = PendingIntent.getActivity(context,
                IGNORED_REQUEST_CODE,
                new Intent(context, MainActivity.class),
                0);

        // The channel id must match a channel created by NotificationChannelController, or the
        // notification is not shown on Android 8 and later.
        return new NotificationCompat.Builder(context, "channel_id_player")
                .setContentTitle(context.getText(R.string.playback_service_title))
                .setContentText(context.getText(R.string.playback_service_message))
                .setSmallIcon(R.drawable.ic_simulcast_png_notification)
                .setContentIntent(pIntent)
                .setContent(remoteView)
                .setDeleteIntent(buildPendingIntent(ACTION_DISMISSED, IGNORED_REQUEST_CODE))
                .setTicker(context.getText(R.string.playback_service_title))
                .build();
    }

    /**
     * Internal helper method for setting all the views in the remote view
     */
    private void setContent(NotificationContent content) {
        Timber.v(false, "setContent(content == %s)", content);

        currentContent = content;

        //--------//
        // Button
        //--------//

        //set view resource depending on button state
        switch (content.buttonState) {

            case PAUSE_BUTTON:
                remoteView.setImageViewResource(R.id.player_notification_button, R.drawable.ic_pause_png_notification);
                break;
            case PLAY_BUTTON:
                remoteView.setImageViewResource(R.id.player_notification_button, R.drawable.ic_play_png_notification);
                break;
            case STOP_BUTTON:
                remoteView.setImageViewResource(R.id.player_notification_button, R.drawable.ic_stop_png_notification);
                break;
        }

        //--------//
        // Cover
        //--------//

        if (content.coverUrl != null) {
            loadBitmapWithPicasso(content.coverUrl);
        } else {
            //placeholder
            remoteView.setImageViewResource(R.id.player_notification_cover, R.drawable.ic_cover_placeholder_png);
        }

        //Button onClick
        remoteView.setOnClickPendingIntent(R.id.player_notification_button,
                buildPendingIntent(ACTION_BUTTON_CLICK, IGNORED_REQUEST_CODE));

        //--------//
        // Texts
        //--------//

        remoteView.setTextViewText(R.id.player_notification_topTextView, content.stringTop);
        remoteView.setTextViewText(R.id.player_notification_middleTextView, content.stringMiddle);
        remoteView.setTextViewText(R.id.player_notification_bottomTextView, content.stringBottom);
    }

    private static PendingIntent buildPendingIntent(String action, int requestCode) {
        final Context applicationContext = Application.getApplication().getApplicationContext();

        final Intent intent = new Intent(action);
        intent.setClass(applicationContext, NotificationInteractionReceiver.class);
        // FLAG_CANCEL_CURRENT replaces any earlier PendingIntent with the same action and request
        // code.
        return PendingIntent.getBroadcast(applicationContext, requestCode, intent, PendingIntent.FLAG_CANCEL_CURRENT);
    }

    private void notifyRemoteView() {
        // Content is always written into the RemoteViews, but it is only posted while auto-show is
        // on, so a dismissed notification is not brought back by metadata updates.
        if (autoShowNotification) {

            Timber.d(false, "notifyRemoteView() | autoShowNotification == true");

            try {
                notificationManager.notify(1, notification);
            } catch (Exception e) {
                ExceptionUtils.logAndSend(e);
            }
        } else {

            Timber.d(false, "notifyRemoteView() | autoShowNotification == false" +
                    " | will not update");
        }
    }

    /**
     * Must be called for any of the event handlers to run; the sticky channel and song events then
     * trigger the first update immediately.
     */
    public void registerComponents() {
        Timber.v(false, "onAttachedToWindow()");
        EventBusImpl.register(this);
    }

    public Notification getNotification() {
        return notification;
    }

    /**
     * This callback is used to get an bitmap for our remote view.
     * Alternative would be to use picassos RemoteViews integration, however this requires a remote view id (like R.id.player_notification_cover) during runtime.
     * That's why we're going the "hard" way.
     */
    private void loadBitmapWithPicasso(final String coverUrl) {
        if (coverUrl == null) {
            ExceptionUtils.logAndSend(new IllegalArgumentException("coverUrl == null"));
            return;
        }

        Timber.v(false, "loadBitmapWithPicasso(%s)", coverUrl);

        //Create Target
        final Target target = new Target() {

            private String coverUrlTried = coverUrl;

            /**
             * Success callback: Make an bitmap from the cover and update the remote view.
             */
            @Override
            public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
                Timber.d(false, "onBitmapLoaded()");

                remoteView.setImageViewBitmap(R.id.player_notification_cover, bitmap);
                notifyRemoteView();
            }

            /**
             * Error callback: retry with the channel cover, or fall back to the placeholder drawable if that failed
             */
            @Override
            public void onBitmapFailed(Exception e, Drawable errorDrawable) {
                //check what we tried before
                final String channelCover = ChannelController.getInstance().getCurrentChannel().getCoverForHeight((int)Application.getApplication().getApplicationContext().getResources().getDimension(R.dimen.notification_cover_size));

                // Recursion stops when the failed URL equals the channel cover; a null channel
                // cover makes the next call log and return instead.
                if (coverUrlTried.equals(channelCover)) {
                    //was channel cover. We are save to fall back to placeholder

                    Timber.w(false, "onBitmapFailed() | was channel cover, falling back to drawable placeholder");

                    remoteView.setImageViewResource(R.id.player_notification_cover, R.drawable.ic_cover_placeholder_png);
                    notifyRemoteView();
                } else {
                    //was NOT channel cover. We recursively call us again with channel cover.

                    Timber.v(false, "onBitmapFailed() | was song cover, retry with channel cover");

                    loadBitmapWithPicasso(channelCover);
                }
            }

            @Override
            public void onPrepareLoad(Drawable drawable) {

            }
        };

        Picasso.get()
                .load(coverUrl)
                .placeholder(R.drawable.ic_cover_placeholder_png)
                .error(R.drawable.ic_cover_placeholder_png)
                .into(target);
    }

    /**
     * Updates the Notification with the current channel and its current song.
     */
    private void updateNotification() {
        //we're using the Stream values
        Timber.v(false, "updateNotification()");

        //don't override (e.g. Mp3 Notification) if currentMp3 active
        if (currentMp3 != null) {
            return;
        }

        final NotificationContent notificationContent = NotificationContent
                .from(ChannelController.getInstance().getCurrentChannel(),
                        null, //streaming just uses the "default" metadata of a Channel
                        PlaybackController.getInstance() != null ? PlaybackController.getInstance().getCurrentSong() : null);

        setContent(notificationContent);
        notifyRemoteView();
    }

    /**
     * Updates the content for an Mp3 that is PLAYING or is the current Mp3.
     */
    private void updateNotificationForMp3(Mp3 mp3) {
        Timber.v(false, "updateNotificationForMp3()");

        // A playing Mp3 becomes the current one; a non-playing Mp3 only updates when it is already
        // current, for example paused, so another Mp3's events do not overwrite it.
        if (mp3.getMp3State() == Mp3State.PLAYING) {
            this.currentMp3 = mp3;
            setContent(NotificationContent.from(mp3));
        } else if (mp3 == currentMp3) {
            setContent(NotificationContent.from(mp3));
        } else {
            Timber.v(false, "updateNotificationForMp3() | currentMp3 == %s | mp3 == %s", currentMp3, mp3);
            //mp3 is not currently running
            //--> do not update notification (otherwise would remove Mp3 remote view)
        }

        notifyRemoteView();
    }
}
