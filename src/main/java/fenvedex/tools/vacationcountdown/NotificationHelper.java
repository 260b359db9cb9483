/*
 * Schedules a countdown's twenty reminder notifications through AlarmManager and can cancel them
 * one at a time. setupNotifications builds a shared builder whose tap opens MainActivity,
 * registers channel "test" on Android 8.0 and later, and passes the builder to
 * scheduleAllNotifications. That method sets each reminder's text, builds a Notification from the
 * same builder and hands it to scheduleNotification. scheduleNotification wraps it in a broadcast
 * to NotificationPublisher keyed by the reminder's ID. The included suffix ("", "CD2" or "CD3")
 * selects both the saved place name and the block of IDs.
 */
package fenvedex.tools.vacationcountdown;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.preference.PreferenceManager;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import java.util.Calendar;

public class NotificationHelper {
    public static final String NOTIFICATION_CHANNEL_ID = "10001";
    AlarmManager mAlarmManager;
    private Context mContext;
    private Notification.Builder mBuilder;
    private NotificationManager mNotificationManager;

    public NotificationHelper(Context context) {
        mContext = context;
    }

    /**
     * Rebuilds a PendingIntent that matches the one scheduleNotification created: same
     * NotificationPublisher target and request code notifyId, with extras playing no part in the
     * match. It then removes the alarm and cancels the PendingIntent itself; for example, the "3
     * days" reminder of countdown CD2 uses ID 23.
     */
    public static void cancelNotification(Context ctx, int notifyId) {
        Intent intent = new Intent(ctx, NotificationPublisher.class);
        PendingIntent pendingIntent = PendingIntent.getBroadcast(ctx, notifyId, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        AlarmManager am = (AlarmManager) ctx.getSystemService(Context.ALARM_SERVICE);
        am.cancel(pendingIntent);
        pendingIntent.cancel();
    }

    /**
     * Every reminder reuses the one builder: setContentText changes it and build() captures the
     * result before the next change, so each set must be followed by its build.
     */
    private static void scheduleAllNotifications(String included, NotificationCompat.Builder mBuilder, Context context) {
        String selectedD = "";
        SharedPreferences sP = PreferenceManager.getDefaultSharedPreferences(context);
        // Reads "place", "placeCD2" or "placeCD3"; if the place is unset, the text starts with ":
        // " followed by the trip-start string.
        selectedD = sP.getString("place" + included, "");
        selectedD = selectedD + ": " + context.getResources().getString(R.string.tripstarttxt);
        String hour = context.getResources().getString(R.string.hour);
        String hours = context.getResources().getString(R.string.hours);
        String days = context.getResources().getString(R.string.days);
        String month = context.getResources().getString(R.string.month);
        String months = context.getResources().getString(R.string.months);
        String year = context.getResources().getString(R.string.year);

        // set start ID in dependance of countdown
        int startId = 0;
        // Gives each countdown its own block of 20 request codes so their alarms never overwrite
        // each other: "" gives 0–19, "CD2" gives 20–39 and "CD3" gives 40–59. Any other suffix
        // leaves every slot at 0, so all twenty reminders share one PendingIntent and only the
        // last one scheduled remains.
        int[] list = new int[20];
        if (included.equals("")) {
            for (int i = 0; i < 20; i++) {
                list[i] = i;
            }
        }
        if (included.equals("CD2")) {
            Log.d("notiftest", "start ID is set to " + startId);
            for (int i = 0; i < 20; i++) {
                list[i] = i + 20;
            }
        } else if (included.equals("CD3")) {
            for (int i = 0; i < 20; i++) {
                list[i] = i + 40;
            }
        }


        // Slots follow the order of the calls below, not the length of time: slot 0 is the
        // one-hour reminder and slot 8 the 100-day one, so an ID passed to cancelNotification must
        // follow this order.
        mBuilder.setContentText(selectedD + " 1 " + hour);
        scheduleNotification(context, mBuilder.build(), list[0], Utils.getAlarm1Hour(context, included));

        mBuilder.setContentText(selectedD + " 5 " + hours);
        scheduleNotification(context, mBuilder.build(), list[1], Utils.getAlarm5Hours(context, included));

        mBuilder.setContentText(selectedD + " 24 " + hours);
        scheduleNotification(context, mBuilder.build(), list[2], Utils.getAlarm24Hours(context, included));

        mBuilder.setContentText(selectedD + " 3 " + days);
        scheduleNotification(context, mBuilder.build(), list[3], Utils.getAlarm3Days(context, included));

        mBuilder.setContentText(selectedD + " 7 " + days);
        scheduleNotification(context, mBuilder.build(), list[4], Utils.getAlarm7Days(context, included));

        mBuilder.setContentText(selectedD + " 10 " + days);
        scheduleNotification(context, mBuilder.build(), list[5], Utils.getAlarm10Days(context, included));

        mBuilder.setContentText(selectedD + " 1 " + month);
        scheduleNotification(context, mBuilder.build(), list[6], Utils.getAlarm1Month(context, included));

        mBuilder.setContentText(selectedD + " 2 " + months);
        scheduleNotification(context, mBuilder.build(), list[7], Utils.getAlarm2Months(context, included));

        mBuilder.setContentText(selectedD + " 100 " + days);
        scheduleNotification(context, mBuilder.build(), list[8], Utils.getAlarm100Days(context, included));

        mBuilder.setContentText(selectedD + " 3 " + months);
        scheduleNotification(context, mBuilder.build(), list[9], Utils.getAlarm3Months(context, included));

        mBuilder.setContentText(selectedD + " 4 " + months);
        scheduleNotification(context, mBuilder.build(), list[10], Utils.getAlarm4Months(context, included));

        mBuilder.setContentText(selectedD + " 5 " + months);
        scheduleNotification(context, mBuilder.build(), list[11], Utils.getAlarm5Months(context, included));

        mBuilder.setContentText(selectedD + " 6 " + months);
        scheduleNotification(context, mBuilder.build(), list[12], Utils.getAlarm6Months(context, included));

        mBuilder.setContentText(selectedD + " 7 " + months);
        scheduleNotification(context, mBuilder.build(), list[13], Utils.getAlarm7Months(context, included));

        mBuilder.setContentText(selectedD + " 8 " + months);
        scheduleNotification(context, mBuilder.build(), list[14], Utils.getAlarm8Months(context, included));

        mBuilder.setContentText(selectedD + " 9 " + months);
        scheduleNotification(context, mBuilder.build(), list[15], Utils.getAlarm9Months(context, included));

        mBuilder.setContentText(selectedD + " 1 " + year);
        scheduleNotification(context, mBuilder.build(), list[16], Utils.getAlarm1Year(context, included));

        mBuilder.setContentText(selectedD + " 300 " + days);
        scheduleNotification(context, mBuilder.build(), list[17], Utils.getAlarm300Days(context, included));

        mBuilder.setContentText(selectedD + " 40 " + days);
        scheduleNotification(context, mBuilder.build(), list[18], Utils.getAlarm40Days(context, included));

        mBuilder.setContentText(selectedD + " 14 " + days);
        scheduleNotification(context, mBuilder.build(), list[19], Utils.getAlarm2Weeks(context, included));

    }

    /**
     * time is compared with Calendar's current epoch milliseconds, so callers must pass an
     * absolute wall-clock time in milliseconds.
     */
    private static void scheduleNotification(Context context, Notification notification, int messageID, long time) {

        Intent notificationIntent = new Intent(context, NotificationPublisher.class);
        notificationIntent.putExtra(NotificationPublisher.NOTIFICATION_ID, messageID);
        notificationIntent.putExtra(NotificationPublisher.NOTIFICATION, notification);
        // Using messageID as the request code gives each reminder its own PendingIntent.
        // FLAG_UPDATE_CURRENT swaps in the new extras when the same ID is scheduled again, so
        // rescheduling a countdown replaces its earlier notifications.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, messageID, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        // Times at or before the current moment are skipped, so milestones that have already
        // passed get no alarm.
        if (Calendar.getInstance().getTimeInMillis() < time) {
            alarmManager.set(AlarmManager.ELAPSED_REALTIME_WAKEUP, time, pendingIntent);
            alarmManager.set(AlarmManager.RTC_WAKEUP, time, pendingIntent);
        }
    }

    public void setupNotifications(String included, Context context) {
        Intent intent = new Intent(context, MainActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // Every reminder shares this tap intent, so it must stay usable after the first tap.
        PendingIntent resultPendingIntent = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);

        // The builder targets channel "test", which is created below on Android 8.0 and later
        // before any notification is scheduled.
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, "test")
                .setSmallIcon(R.drawable.ic_launcher_background)
                .setAutoCancel(true)
                .setSound(defaultSoundUri)
                .setContentIntent(resultPendingIntent);
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // On Android 8.0 and later the small icon becomes ic_launcher, replacing the background
        // drawable set above.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            builder.setSmallIcon(R.drawable.ic_launcher);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            notificationManager.createNotificationChannel(new NotificationChannel("test", " VCCountdown", NotificationManager.IMPORTANCE_DEFAULT));
        }
        scheduleAllNotifications(included, builder, context);


    }


}
