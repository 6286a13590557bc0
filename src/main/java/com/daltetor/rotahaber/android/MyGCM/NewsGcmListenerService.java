/*
 * Turns an incoming push bundle into a notification. It reads the "message" and "newsId" strings
 * and posts the message under the app name. Tapping the notification opens NotificationActivity
 * with the same newsId extra. On Android O and later the "news" channel is created first and the
 * builder is bound to it; older versions use the builder without a channel.
 */
package com.daltetor.rotahaber.android.MyGCM;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;

import com.google.android.gms.gcm.GcmListenerService;
import com.daltetor.rotahaber.android.Activities.NotificationActivity;
import com.daltetor.rotahaber.android.R;

/**
 * Turns a push message ("message", "newsId") into a notification that opens the news item in
 * NotificationActivity.
 */
public class NewsGcmListenerService extends GcmListenerService {
    private static final String CHANNEL_ID = "news";

    @Override
    public void onMessageReceived(String from, Bundle data) {
        String message = data.getString("message");
        String newsId = data.getString("newsId");
        // The notification id comes from newsId's hash, so a second push for the same item
        // replaces the first one shown. A push without newsId maps to 0, so all such pushes share
        // one slot.
        int notificationId = newsId == null ? 0 : newsId.hashCode();

        Intent intent = new Intent(this, NotificationActivity.class);
        intent.putExtra("newsId", newsId);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // The request code equals the notification id, so each item keeps its own PendingIntent.
        // When the request code and the intent match an existing one, FLAG_UPDATE_CURRENT puts the
        // new extras into it.
        PendingIntent pendingIntent = PendingIntent.getActivity(this, notificationId, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

        NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        Notification.Builder builder;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Creating a channel whose id already exists does not add a second channel, so this
            // can run on every message.
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, getString(R.string.app_name),
                    NotificationManager.IMPORTANCE_DEFAULT));
            builder = new Notification.Builder(this, CHANNEL_ID);
        } else {
            builder = new Notification.Builder(this);
        }
        builder.setSmallIcon(android.R.drawable.stat_notify_chat)
                .setContentTitle(getString(R.string.app_name))
                .setContentText(message)
                .setAutoCancel(true)
                .setContentIntent(pendingIntent);
        manager.notify(notificationId, builder.build());
    }
}
