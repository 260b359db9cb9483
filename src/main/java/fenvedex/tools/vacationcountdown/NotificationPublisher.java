/*
 * Receives a broadcast and posts the notification it carries. onReceive reads a Notification
 * parcelable under the NOTIFICATION key and an int under NOTIFICATION_ID, then passes both to the
 * system NotificationManager, so whoever sends the broadcast must put both extras under these same
 * keys. onReceivex builds a "default" channel on Android O and later, then sets up a notification
 * builder on that same channel id whose tap opens MainActivity.
 */
package fenvedex.tools.vacationcountdown;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import java.util.Objects;

public class NotificationPublisher extends BroadcastReceiver {

    /**
     * Extra keys shared with the sender of the broadcast; the intent that triggers onReceive must
     * use exactly these strings.
     */
    public static String NOTIFICATION_ID = "notification-id";
    public static String NOTIFICATION = "notification";
    public static int id = 0;


    /**
     * Creates the "default" channel when the platform supports channels and configures a builder
     * that auto-cancels and reopens MainActivity when tapped.
     */
    public void onReceivex(Context context, Intent intent) {

        Objects.requireNonNull(context);

        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        Intent ix = new Intent(context, MainActivity.class);
        // CLEAR_TOP together with SINGLE_TOP brings an existing MainActivity to the front instead
        // of stacking a new copy on top of it.
        ix.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        PendingIntent pi = PendingIntent.getActivity(context, 0, ix, 0);
        // Notification channels exist only from API 26 on; the channel id here must equal the id
        // passed to the builder below, or the notification lands on a channel that was never
        // created.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            String channel_id = "default";
            CharSequence channel_name = "Daily Notification";
            String channel_description = "Daily Notification";
            int importance = NotificationManager.IMPORTANCE_DEFAULT;
            NotificationChannel nc = new NotificationChannel(channel_id, channel_name, importance);
            nc.setDescription(channel_description);
            if (notificationManager != null) {
                notificationManager.createNotificationChannel(nc);
            }
        }

        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, "default");

        builder.setAutoCancel(true)
                .setDefaults(Notification.DEFAULT_ALL)
                .setWhen(System.currentTimeMillis())
                .setSmallIcon(R.mipmap.ic_launcher_foreground)
                .setTicker("{Time to watch some cool stuff!}")
                .setContentTitle("My Cool App")
                .setContentText("Time to watch some cool stuff!")
                .setContentInfo("INFO")
                .setContentIntent(pi);

    }

    @Override
    public void onReceive(Context context, Intent intent) {
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification notification = intent.getParcelableExtra(NOTIFICATION);
        // An intent without an id falls back to 0, so all such notifications share id 0 and each
        // one replaces the one before.
        int id = intent.getIntExtra(NOTIFICATION_ID, 0);
        // Posting with an id that is already showing replaces that notification rather than adding
        // a second one.
        notificationManager.notify(id, notification);
        Log.d("notiftest", "id is " + id);

    }
}
