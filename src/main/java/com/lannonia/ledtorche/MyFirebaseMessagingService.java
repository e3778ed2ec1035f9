/*
 * Turns each incoming Firebase message into a system notification. onMessageReceived logs the
 * sender and payload, reads message, image, AnotherActivity, package_name and title from the data
 * map, downloads the image, and builds a big-picture notification. Tapping the notification
 * reopens MainActivity with those values as extras, and MainActivity uses AnotherActivity, image
 * and package_name to decide whether to forward to AnotherActivity. Every notification uses id 0,
 * so each new one replaces the one before it.
 */
package com.lannonia.ledtorche;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.RingtoneManager;
import android.net.Uri;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class MyFirebaseMessagingService extends FirebaseMessagingService {


    /**
     * Holds the bitmap for the latest message; null when its download failed.
     */
    Bitmap notificationImage;

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        Log.d("FirebaseMessageService", "From: " + remoteMessage.getFrom());

        if (remoteMessage.getData().size() > 0) {
            Log.d("FirebaseMessageService", "Message data payload: " + remoteMessage.getData());


        }

        if (remoteMessage.getNotification() != null) {
            Log.d("FirebaseMessageService", "Message Notification Body: " + remoteMessage.getNotification().getBody());

        }

        // Values come only from the data payload; a missing key gives null, so a notification-only
        // message produces nulls for all five.
        String message = remoteMessage.getData().get("message");
        String imageUrl = remoteMessage.getData().get("image");
        String openAnotherActivity = remoteMessage.getData().get("AnotherActivity");
        String packageName = remoteMessage.getData().get("package_name");
        String title = remoteMessage.getData().get("title");
        // The download blocks until it finishes or fails; a null bitmap is passed on as is, and
        // the notification is still posted.
        notificationImage = downloadBitmap(imageUrl);
        showNotification(message, notificationImage, openAnotherActivity, imageUrl, packageName, title);

    }

    private void showNotification(String message, Bitmap notificationImage, String openAnotherActivity, String imageUrl, String packageName, String title) {
        Intent intent = new Intent(this, MainActivity.class);
        // If MainActivity is already in the task, the activities above it are cleared before it
        // receives this intent.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("AnotherActivity", openAnotherActivity);
        intent.putExtra("image", imageUrl);
        intent.putExtra("message", message);
        intent.putExtra("package_name", packageName);


        // FLAG_ONE_SHOT lets this PendingIntent be sent only once. FLAG_UPDATE_CURRENT puts this
        // message's extras into one still unused from an earlier message.
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, intent,
                PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_UPDATE_CURRENT);

        Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this)
                .setLargeIcon(notificationImage)
                .setSmallIcon(R.drawable.icon)
                .setContentText(message)
                .setContentTitle(title)
                .setStyle(new NotificationCompat.BigPictureStyle().bigPicture(notificationImage))
                .setAutoCancel(true)
                .setSound(defaultSoundUri)
                .setContentIntent(pendingIntent);

        NotificationManager notificationManager =
                (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

        notificationManager.notify(0 /* ID of notification */, notificationBuilder.build());
    }

    /**
     * Any failure, including a null or malformed URL, a network error or a failed connection, is
     * caught and gives null; BitmapFactory.decodeStream also returns null for data it cannot
     * decode.
     */
    public Bitmap downloadBitmap(String url) {
        Bitmap bitmap = null;
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setDoInput(true);
            connection.connect();
            InputStream inputStream = connection.getInputStream();
            bitmap = BitmapFactory.decodeStream(inputStream);
            inputStream.close();
            connection.disconnect();

        } catch (Exception e) {
            e.printStackTrace();
        }
        return bitmap;
    }


}
