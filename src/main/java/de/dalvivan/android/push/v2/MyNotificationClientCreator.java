/*
 * Supplies the A4S SDK's notification hooks. The tap intent comes from
 * PushLinkHandler.extractIntent, and the large icon is the app's round launcher mipmap. Every
 * other hook logs its call and returns null.
 */
package de.dalvivan.android.push.v2;

import android.app.Notification;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;

import androidx.core.app.NotificationCompat;
import androidx.core.app.TaskStackBuilder;

import com.ad4screen.sdk.Log;
import com.ad4screen.sdk.service.modules.push.NotificationClientCreator;

import de.dalvivan.android.R;
import de.dalvivan.android.utils.Timber;

public class MyNotificationClientCreator implements NotificationClientCreator {

    @Override
    public TaskStackBuilder getTaskStackBuilder(Context context, Bundle bundle) {
        Log.info("MyNotificationClientCreator|getTaskStackBuilder called, bundle = " + bundle.toString());
        return null;
    }

    @Override
    public TaskStackBuilder getTaskStackBuilderForButton(Context context, int buttonIndex, Bundle bundle) {
        // buttonIndex is only logged; no per-button task stack is built.
        Log.info("MyNotificationClientCreator|getTaskStackBuilderForButton called with index " + buttonIndex + ", bundle = " + bundle.toString());
        return null;
    }

    @Override
    public Intent getMainIntent(Context context, Bundle bundle) {
        Log.info("MyNotificationClientCreator|getMainIntent called " + bundle.toString());

        // extractIntent may yield null; the value is returned as is, and the result is logged only
        // when it is non-null.
        Intent intent = PushLinkHandler.extractIntent(bundle, context);
        if (intent != null) {
            // Only the bundle's key names are logged here, not its values.
            Timber.v(false, "getMainIntent() == %s", bundle.keySet());
            Log.info("MyNotificationClientCreator|getMainIntent result " + intent.getData());
        }

        return intent;
    }

    @Override
    public Intent getIntentForButton(Context context, int buttonIndex, Bundle bundle) {
        // Button taps get no intent from this class, whatever the index.
        Log.info("MyNotificationClientCreator|getIntentForButton with index " + buttonIndex + " called");
        return null;
    }

    @Override
    public Bitmap getLargeIcon(Context context, Bundle bundle) {
        Log.info("MyNotificationClientCreator|getLargeIcon called");
        // The bitmap is decoded afresh on every call. BitmapFactory returns null if the resource
        // cannot be decoded.
        return BitmapFactory.decodeResource(context.getResources(), R.mipmap.ic_launcher_round);
    }

    /**
     * No URL is given, so the only large icon this class supplies is the decoded bitmap above.
     */
    @Override
    public String getLargeIconUrl(Context context, Bundle bundle) {
        Log.info("MyNotificationClientCreator|getLargeIconUrl called");
        return null;
    }

    @Override
    public NotificationCompat.Builder getNotificationBuilder(Context context, NotificationCompat.Builder builder, Bundle bundle) {
        Log.info("MyNotificationClientCreator|getNotificationBuilder called");
        return null;
    }

    @Override
    public Notification getNotification(Context context, Notification notification, Bundle bundle) {
        Log.info("MyNotificationClientCreator|getNotification called");
        return null;
    }
}
