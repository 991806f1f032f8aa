/*
 * Turns each incoming Firebase data message into a status-bar notification: onMessageReceived logs
 * the message, takes the "message" value from its data map and hands it to sendNotification, which
 * fills a custom layout and posts it.
 */
package com.zenlatro.agroshopee.fcm;

import android.app.NotificationManager;
import android.content.Context;
import android.support.v4.app.NotificationCompat;
import android.util.Log;
import android.widget.RemoteViews;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.zenlatro.agroshopee.R;

public class MyFirebaseMessagingService extends FirebaseMessagingService {

    private static final String TAG = "MyFirebaseMsgService";
    String messageText;

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        Log.d(TAG, "onMessageReceived: " + remoteMessage);

        // Stored in a field and then passed on; if the data map has no "message" key the value is
        // null, and that null is what reaches the notification text.
        messageText = remoteMessage.getData().get("message");



        sendNotification(messageText);
    }


    /**
     * Posts with the fixed id 0, so each new message replaces the previous notification instead of
     * adding another one.
     */
    private void sendNotification(String msg) {
        RemoteViews contentView = new RemoteViews(getPackageName(), R.layout.custom_notification);

        NotificationCompat.Builder mBuilder =
                new NotificationCompat.Builder(this)
                        .setSmallIcon(R.mipmap.ic_launcher)
                        .setTicker("Farm Store")
                        .setAutoCancel(true)
                        .setContent(contentView);

        // Set text on a TextView in the RemoteViews programmatically.
        contentView.setTextViewText(R.id.title, "Farm store");
        contentView.setTextViewText(R.id.text, msg);


        // Gets an instance of the NotificationManager service

        NotificationManager mNotificationManager =
                (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

// Builds the notification and issues it.
        mNotificationManager.notify(0, mBuilder.build());

    }

}
