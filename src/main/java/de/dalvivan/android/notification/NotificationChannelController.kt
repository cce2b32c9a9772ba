/*
 * Registers the app's two notification channels with the system: the player channel at low
 * importance and the other at high importance, both named from string resources. init does all the
 * registering, and each channel goes through createChannel.
 */
package de.dalvivan.android.notification

import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import android.os.Build
import de.dalvivan.android.R

object NotificationChannelController {

    /**
     * Notifications posted on O and later must name one of these ids, so a changed id means a new
     * channel.
     */
    const val CHANNEL_ID_PLAYER = "channel_id_player"
    const val CHANNEL_ID_WDW = "channel_id_wdw"

    @JvmStatic
    fun init(context: Context) {
        createChannel(
            context,
            CHANNEL_ID_PLAYER,
            context.getString(R.string.notification_channel_player),
            NotificationManager.IMPORTANCE_LOW
        )
        createChannel(
            context,
            CHANNEL_ID_WDW,
            context.getString(R.string.notification_channel_wdw),
            NotificationManager.IMPORTANCE_HIGH
        )
    }

    private fun createChannel(
        context: Context,
        channelId: String,
        channelName: String,
        importance: Int
    ) {
        // Channels exist only from Android O, so on older versions this method does nothing.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val notificationChannel = NotificationChannel(channelId, channelName, importance)
            val notificationManager =
                context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager

            notificationManager.createNotificationChannel(notificationChannel)
        }
    }
}
