/*
 * Builds progress notifications on one low-importance channel and cancels the one posted under
 * NOTIFICATION_ID. The constructor creates the channel on Android O and later, so an instance must
 * exist before a notification is built on those versions. The setters store the content intent,
 * custom RemoteViews, raw flags and auto-cancel, and build() applies whatever is set at that
 * moment. The caller posts the result through getNotificationManager(), and cancel() only removes
 * it if it was posted under NOTIFICATION_ID.
 */
package com.talsavex.videoformat.utils;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.os.Build;
import android.widget.RemoteViews;

import androidx.core.app.NotificationCompat;

/**
 * Builds the task progress notification (id 1) on its own channel and cancels it.
 */
public class NotificationHelper {
    public static final int NOTIFICATION_ID = 1;
    private static final String CHANNEL_ID = "video_deal";

    private final Context context;
    private final NotificationManager manager;
    private PendingIntent contentIntent;
    private RemoteViews content;
    private int flags;
    private boolean autoCancel;

    public NotificationHelper(Context context) {
        this.context = context;
        this.manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Channels exist only from API 26. Creating one again with the same id does not add a
        // second channel, and low importance keeps repeated updates silent.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, "任务进度", NotificationManager.IMPORTANCE_LOW));
        }
    }

    public NotificationManager getNotificationManager() {
        return manager;
    }

    public void setContentIntent(PendingIntent intent) {
        contentIntent = intent;
    }

    public void setContent(RemoteViews views) {
        content = views;
    }

    public void setFlags(int flags) {
        this.flags = flags;
    }

    public void setAutoCancel(boolean autoCancel) {
        this.autoCancel = autoCancel;
    }

    public Notification build(String title, String text, int smallIcon) {
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, CHANNEL_ID)
                .setSmallIcon(smallIcon)
                .setContentTitle(title)
                .setContentText(text)
                .setOnlyAlertOnce(true)
                .setAutoCancel(autoCancel);
        if (contentIntent != null) builder.setContentIntent(contentIntent);
        if (content != null) builder.setContent(content);
        Notification notification = builder.build();
        // The stored flags are OR-ed into the built notification, so they add to what the builder
        // set rather than replacing it; with flags 0, nothing changes.
        notification.flags |= flags;
        return notification;
    }

    public void cancel() {
        manager.cancel(NOTIFICATION_ID);
    }
}
