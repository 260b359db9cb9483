/*
 * Receives Firebase Cloud Messaging messages and turns data payloads into a notification the user
 * can tap to open a screen. onMessageReceived reads title, message and activity from the data map,
 * using fallbacks for missing keys. sendNotification maps the activity string to a screen, wraps
 * it in a PendingIntent and posts the notification on channel "1". A message that carries only a
 * notification part is logged but not posted by this code.
 */
package fenvedex.tools.vacationcountdown;

import android.annotation.SuppressLint;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

public class MyFirebaseMessagingService extends FirebaseMessagingService {

    private static final String TAG = "MyFirebaseMsgService";
    /**
     * These fields are overwritten on every data message before sendNotification reads them.
     */
    String message;
    String title;
    String activityname;

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {

        Log.d(TAG, "From: " + remoteMessage.getFrom());


        // Missing keys get defaults: "Title" for the title, an empty body, and "test" for the
        // activity. No branch in sendNotification matches "test", so that notification opens
        // MainActivity.
        if (remoteMessage.getData().size() > 0) {
            Log.d(TAG, "Message data payload: " + remoteMessage.getData());
            title = "Title";
            if (remoteMessage.getData().get("title") != null) {
                title = remoteMessage.getData().get("title");
            }
            message = "";
            if (remoteMessage.getData().get("message") != null) {
                message = remoteMessage.getData().get("message");
            }
            activityname = "test";
            if (remoteMessage.getData().get("activity") != null) {
                activityname = remoteMessage.getData().get("activity");
            }
            sendNotification(title, message, activityname);

        }


        if (remoteMessage.getNotification() != null) {
            Log.d(TAG, "Message Notification Body: " + remoteMessage.getNotification().getBody());
        }

    }

    /**
     * Called by FCM whenever the device's registration token is issued or refreshed.
     */
    @Override
    public void onNewToken(String token) {
        Log.d(TAG, "Refreshed token: " + token);

        sendRegistrationToServer(token);
    }


    private void sendRegistrationToServer(String token) {

    }

    private void handleNow() {
        Log.d(TAG, "Short lived task is done.");
    }

    /**
     * Create and show a simple notification containing the received FCM message.
     *
     * @param messageBody FCM message body received.
     */
    private void sendNotification(String title, String messageBody, String activityname) {

        Log.d(TAG, "notification was sent");
        Log.d(TAG, "activity " + activityname);
        // MainActivity is the fallback. Each check below replaces it only on an exact,
        // case-sensitive match, and since the names all differ, at most one applies; "Quotes" with
        // a capital letter still opens MainActivity.
        @SuppressLint("WrongConstant") Intent intent = new Intent(this, MainActivity.class);
        if (activityname.equals("quotes")) {
            intent = new Intent(this, Quotes.class);
        }

        if (activityname.equals("amazon")) {
            intent = new Intent(this, Amazon.class);
        }

        if (activityname.equals("blog")) {
            intent = new Intent(this, WebView1.class);
        }

        if (activityname.equals("settings")) {
            intent = new Intent(this, Settings.class);
        }
        if (activityname.equals("giftshop")) {
            intent = new Intent(this, GiftShop.class);
        }
        if (activityname.equals("entertainment")) {
            intent = new Intent(this, Entertainment.class);
        }


        // CLEAR_TOP brings an existing instance of the target to the front and closes the
        // activities above it, rather than stacking a duplicate.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

        // Every notification uses request code 0, and FLAG_ONE_SHOT lets this PendingIntent be
        // sent only once.
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0 /* Request code */, intent,
                PendingIntent.FLAG_ONE_SHOT);


        Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        NotificationCompat.Builder notificationBuilder =
                new NotificationCompat.Builder(this, "1")
                        .setSmallIcon(R.mipmap.ic_launcher)
                        .setStyle(new NotificationCompat.BigTextStyle().bigText(messageBody))
                        .setContentTitle(title)
                        .setContentText(messageBody)
                        .setAutoCancel(true)
                        .setBadgeIconType(NotificationCompat.BADGE_ICON_SMALL)
                        .setSound(defaultSoundUri)
                        .setContentIntent(pendingIntent);

        NotificationManager notificationManager =
                (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

// Create the channel object with the ID "1"
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // On Android 8.0 and later a notification needs a registered channel; creating channel
            // "1" again on later messages leaves the existing channel in place.
            NotificationChannel notificationChannel = new NotificationChannel(
                    "1",
                    "Channel human readable title",
                    NotificationManager.IMPORTANCE_DEFAULT);
            notificationChannel.setShowBadge(true);
// Register the channel with the system
            notificationManager.createNotificationChannel(notificationChannel);
        }
        // With the fixed notification ID 0, each new message replaces the previous notification
        // instead of adding another.
        notificationManager.notify(0 /* ID of notification */, notificationBuilder.build());

    }
}
