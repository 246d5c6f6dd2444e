/*
 * Turns each incoming Firebase Cloud Messaging message that has a notification part into a local
 * notification. The notification body is used as both its title and its text. Tapping it opens
 * Splashscreen with a "firebase" extra. On Android O and later the channel is registered before
 * every post. Every post uses notification id 1, so a new message replaces the one already shown
 * instead of adding a second.
 */
package com.belnoria.srisoftech.friendshipday.video.status.slideshow.photo.editor;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.graphics.Color;
import android.media.RingtoneManager;
import android.os.Build;
import android.support.v4.app.NotificationCompat;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

public class MyFirebaseMessagingService extends FirebaseMessagingService {
    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        // Every received message with a notification part posts a notification, whether or not it
        // carries entries in the map checked below; one of data entries only posts none.
        if (remoteMessage.getNotification() != null) {
            sendNotification(remoteMessage.getNotification().getBody());
        }
        if (remoteMessage.getData().size() > 0) {
        }
    }

    private void sendNotification(String messageBody) {
        Intent intent = new Intent(this, Splashscreen.class);
        intent.putExtra("firebase", "firebase");
        // Request code 0 with flags 0 returns any existing PendingIntent for an equal intent
        // without updating its extras; the extra here is always the same constant.
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, intent, 0);
        NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        String channelId =  "Friendship Video Maker";
        // Registering a channel whose id already exists does not reset its light or vibration
        // settings, so running this on every message only creates it the first time; below API 26
        // the builder ignores the channel id.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O){
            NotificationChannel channel = new NotificationChannel(channelId,"Friendship Video Maker",NotificationManager.IMPORTANCE_HIGH);
            channel.setDescription("Friendship Video Maker");
            channel.enableLights(true);
            channel.setLightColor(Color.RED);
            // Durations in milliseconds alternate between off and on: no initial delay, vibrate
            // 1000, pause 500, vibrate 1000.
            channel.setVibrationPattern(new long[]{0,1000,500,1000});
            channel.enableVibration(true);

            notificationManager.createNotificationChannel(channel);

        }
        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this,channelId);
        notificationBuilder.setAutoCancel(true)
                .setSmallIcon(R.mipmap.main_icon).setContentTitle(messageBody)
                .setContentText(messageBody);
        notificationBuilder.setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION));
        notificationBuilder.setPriority(4);
        notificationBuilder.setContentIntent(pendingIntent);
        // Builder priority only takes effect below API 26; on newer versions the channel's
        // IMPORTANCE_HIGH decides how prominently the notification appears.
        notificationBuilder.setPriority(NotificationCompat.PRIORITY_HIGH);
        notificationBuilder.setAutoCancel(true);
        notificationManager.notify(1, notificationBuilder.build());

    }
}
