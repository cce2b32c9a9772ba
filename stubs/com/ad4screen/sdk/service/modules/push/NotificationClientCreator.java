// Stand-in for the Accengage SDK's notification hook (com.ad4screen.sdk.service.modules.push.NotificationClientCreator);
// compile-only.
package com.ad4screen.sdk.service.modules.push;

import android.app.Notification;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;

import androidx.core.app.NotificationCompat;
import androidx.core.app.TaskStackBuilder;

public interface NotificationClientCreator {

    TaskStackBuilder getTaskStackBuilder(Context context, Bundle bundle);

    TaskStackBuilder getTaskStackBuilderForButton(Context context, int index, Bundle bundle);

    Intent getMainIntent(Context context, Bundle bundle);

    Intent getIntentForButton(Context context, int index, Bundle bundle);

    Bitmap getLargeIcon(Context context, Bundle bundle);

    String getLargeIconUrl(Context context, Bundle bundle);

    NotificationCompat.Builder getNotificationBuilder(Context context, NotificationCompat.Builder builder, Bundle bundle);

    Notification getNotification(Context context, Notification notification, Bundle bundle);
}
