/*
 * Exercises the countdown settings screens under Robolectric and checks their effects through
 * default shared preferences, scheduled alarms, notifications and the main screen. Countdown 1 is
 * set through Settings1's date and time dialogs, and countdowns 2 and 3 through SettingsCD2,
 * SettingsCD3 and the older XXSettings3; countdown 3 cannot be activated before countdown 2.
 * Reminder alarms are told apart by their PendingIntent request codes, read from
 * ShadowAlarmManager; these tests expect codes [0, 20) for countdown 1, [20, 40) for countdown 2
 * and [40, 60) for countdown 3. A fired reminder is replayed by passing an alarm's saved intent to
 * NotificationPublisher and reading back the posted notification's text.
 */
package fenvedex.tools.vacationcountdown;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.DatePickerDialog;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.viewpager.widget.ViewPager;

import org.joda.time.LocalDateTime;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    private final Context ctx = RuntimeEnvironment.getApplication();
    private final SharedPreferences sP = PreferenceManager.getDefaultSharedPreferences(ctx);

    @Test
    public void countdown1SettingsDriveTheMainScreen() {
        // Seconds and millis are zeroed so the main screen's hours come out exact: 10 days and 3
        // hours hidden into hours give 243, with just under 30 minutes left over.
        LocalDateTime at = LocalDateTime.now().plusDays(10).plusHours(3).plusMinutes(30).withSecondOfMinute(0).withMillisOfSecond(0);
        sP.edit().putString("hour", "13").putString("minute", "42").commit(); // as Pre stores them
        Settings1 s = Robolectric.buildActivity(Settings1.class).setup().get();
        // The stored strings "13" and "42" are shown in 12-hour form: 13 − 12 = 1, PM.
        assertEquals("1:42 PM", text(s, R.id.eventtimefield1));
        ((EditText) s.findViewById(R.id.placename)).setText("Lisbon");
        // Joda months run 1 to 12 while DatePickerDialog months run 0 to 11, hence the minus one.
        pickDate(s, at.getYear(), at.getMonthOfYear() - 1, at.getDayOfMonth());
        s.findViewById(R.id.time1).performClick();
        TimePickerDialog time = (TimePickerDialog) ShadowDialog.getLatestDialog();
        time.updateTime(at.getHourOfDay(), at.getMinuteOfHour());
        time.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle(); // the dialog posts its button's click
        // Each click toggles a checkbox; with both toggled, the main screen below hides the days
        // and seconds fields.
        s.findViewById(R.id.cbdays).performClick();
        s.findViewById(R.id.cbsecs).performClick();
        s.findViewById(R.id.save).performClick();
        assertEquals(MainActivity.class.getName(), shadowOf(s).getNextStartedActivity().getComponent().getClassName());
        assertTrue(s.isFinishing());
        // Saving scheduled at least one reminder in countdown 1's code range.
        assertFalse(requestCodes(0, 20).isEmpty());

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Called directly so the countdown fields are filled without waiting for any timer.
        main.updateTextView();
        assertEquals("Lisbon", text(main, R.id.place));
        assertEquals(View.GONE, main.findViewById(R.id.days).getVisibility());
        assertEquals("243 hours", text(main, R.id.hours)); // days hidden: 10 x 24 + 3
        assertTrue(text(main, R.id.minutes).matches("[12]?[0-9] mins")); // about 29, less the test's run time
        assertEquals(View.GONE, main.findViewById(R.id.seconds).getVisibility());
    }

    @Test
    public void settings1RefusesEmptyDestinationAndPastDate() {
        // Saving with no destination only shows a toast: the screen stays open and nothing is
        // started.
        Settings1 s = Robolectric.buildActivity(Settings1.class).setup().get();
        s.findViewById(R.id.save).performClick();
        assertEquals(s.getString(R.string.enterdest), ShadowToast.getTextOfLatestToast());
        assertFalse(s.isFinishing());
        assertNull(shadowOf(s).getNextStartedActivity());

        LocalDateTime yesterday = LocalDateTime.now().minusDays(1);
        // A past date is rejected with a toast; the date field stays empty and no "year" key is
        // written.
        pickDate(s, yesterday.getYear(), yesterday.getMonthOfYear() - 1, yesterday.getDayOfMonth());
        assertEquals(s.getString(R.string.futuredate), ShadowToast.getTextOfLatestToast());
        assertEquals("", text(s, R.id.eventdatefield1));
        assertFalse(sP.contains("year"));
    }

    @Test
    public void countdowns2And3ActivateInOrderAndThePagerPagesBetweenThem() {
        // Countdown 1 has a place, so the main screen below has a first page to show.
        sP.edit().putString("place", "Lisbon").commit();
        SettingsCD3 cd3 = Robolectric.buildActivity(SettingsCD3.class).setup().get();
        cd3.findViewById(R.id.trip3Switch).performClick();
        assertFalse(sP.getBoolean("trip3Activated", false)); // countdown 2 is not active yet
        cd3.onBackPressed(); // leaving it inactive resets its place to the marker "null"

        SettingsCD2 cd2 = Robolectric.buildActivity(SettingsCD2.class).setup().get();
        // While countdown 2 is inactive its details panel is hidden.
        assertEquals(View.GONE, cd2.findViewById(R.id.reltripdetails).getVisibility());
        cd2.findViewById(R.id.trip2Switch).performClick();
        ((EditText) cd2.findViewById(R.id.placename)).setText("Rome");
        cd2.findViewById(R.id.save).performClick();
        assertTrue(cd2.isFinishing());

        cd3 = Robolectric.buildActivity(SettingsCD3.class).setup().get();
        // The marker written on leaving countdown 3 inactive reads back as an empty field.
        assertEquals("", text(cd3, R.id.placename));
        cd3.findViewById(R.id.trip3Switch).performClick();
        ((EditText) cd3.findViewById(R.id.placename)).setText("Oslo");
        cd3.findViewById(R.id.save).performClick();

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ViewPager pager = main.findViewById(R.id.view_pager);
        // One pager page per active countdown: three once countdowns 2 and 3 are both on.
        assertEquals(3, pager.getAdapter().getCount());
        // The main screen starts on countdown 3's page.
        assertEquals("Oslo", text(main, R.id.place));
        pager.setCurrentItem(1);
        // Idling runs the pager's posted page-change work before the place is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Rome", text(main, R.id.place));
        assertEquals(1, sP.getInt("selectedCD", -1)); // the page shown is remembered
        pager.setCurrentItem(0);
        assertEquals("Lisbon", text(main, R.id.place));
    }

    @Test
    public void olderCountdown3SettingsOpen() {
        // Countdown 3 data stored under its CD3 keys, with only countdown 2 marked active, as the
        // older screen expects to find it.
        LocalDateTime at = LocalDateTime.now().plusDays(30);
        sP.edit().putString("place", "Lisbon").putString("placeCD3", "Oslo").putInt("yearCD3", at.getYear())
                .putInt("monthCD3", at.getMonthOfYear()).putInt("dayCD3", at.getDayOfMonth())
                .putBoolean("trip2Activated", true).commit();
        XXSettings3 old = Robolectric.buildActivity(XXSettings3.class).setup().get();
        // Countdown 3 is not active yet, so the switch label offers to activate it.
        assertEquals(old.getString(R.string.activate), text(old, R.id.trip3switchtxt));
        // Opening the older screen scheduled an alarm with request code 24, whose saved intent is
        // replayed here.
        new NotificationPublisher().onReceive(ctx, shadowOf(alarm(24).operation).getSavedIntent());
        NotificationManager nm = (NotificationManager) ctx.getSystemService(Context.NOTIFICATION_SERVICE);
        assertEquals("Oslo: your trip starts in 3 days", shadowOf(shadowOf(nm).getNotification(24)).getContentText());
        old.findViewById(R.id.trip3Switch).performClick();
        // Turning the switch on makes countdown 3 the selected page, index 2.
        assertEquals(2, sP.getInt("selectedCD", -1)); // countdown 3 is the one shown
    }

    @Test
    public void deactivatingACountdownCancelsItsTwentyReminders() {
        // Two years ahead, so all twenty reminders of each countdown are scheduled.
        LocalDateTime at = LocalDateTime.now().plusYears(2);
        for (String cd : new String[]{"CD2", "CD3"}) {
            sP.edit().putInt("year" + cd, at.getYear()).putInt("month" + cd, at.getMonthOfYear())
                    .putInt("day" + cd, at.getDayOfMonth()).putBoolean("trip2Activated", true).commit();
        }
        SettingsCD2 cd2 = Robolectric.buildActivity(SettingsCD2.class).setup().get();
        ((EditText) cd2.findViewById(R.id.placename)).setText("Rome");
        cd2.findViewById(R.id.save).performClick();
        // Saving countdown 2 schedules twenty distinct codes in [20, 40).
        assertEquals(20, requestCodes(20, 40).size());

        sP.edit().putBoolean("trip3Activated", true).commit();
        // With trip3Activated already set, merely opening countdown 3's screen schedules its
        // twenty reminders.
        SettingsCD3 cd3 = Robolectric.buildActivity(SettingsCD3.class).setup().get();
        assertEquals(20, requestCodes(40, 60).size());
        // Switching countdown 3 off cancels its reminders and leaves countdown 2's in place.
        cd3.findViewById(R.id.trip3Switch).performClick();
        assertTrue(requestCodes(40, 60).isEmpty());
        assertEquals(20, requestCodes(20, 40).size());

        cd2 = Robolectric.buildActivity(SettingsCD2.class).setup().get();
        // Switching countdown 2 off cancels its twenty and returns the selection to the first
        // countdown.
        cd2.findViewById(R.id.trip2Switch).performClick();
        assertTrue(requestCodes(20, 40).isEmpty());
        assertEquals(0, sP.getInt("selectedCD", -1));
    }

    @Test
    public void firedReminderPostsPlaceAndTimeLeftAndFourteenDaysIsTwoWeeks() throws Exception {
        // Seventy days ahead, so even the reminder 14 days before the event lies in the future.
        LocalDateTime at = LocalDateTime.now().plusDays(70).withMillisOfSecond(0);
        sP.edit().putString("place", "Lisbon").putInt("year", at.getYear()).putInt("month", at.getMonthOfYear())
                .putInt("day", at.getDayOfMonth()).putString("hour", "" + at.getHourOfDay())
                .putString("minute", "" + at.getMinuteOfHour()).commit();
        new NotificationHelper(ctx).setupNotifications("", ctx);
        long event = at.withSecondOfMinute(0).toDate().getTime();
        // Reminder 19 fires 14 days before the event: 14 × 86,400,000 ms = 1,209,600,000 ms
        // earlier.
        assertEquals(event - 14 * 86400000L, alarm(19).getTriggerAtMs(), 3600000L); // DST may shift an hour

        Intent fired = shadowOf(alarm(3).operation).getSavedIntent();
        new NotificationPublisher().onReceive(ctx, fired);
        NotificationManager nm = (NotificationManager) ctx.getSystemService(Context.NOTIFICATION_SERVICE);
        assertEquals("Lisbon: your trip starts in 3 days",
                shadowOf(shadowOf(nm).getNotification(3)).getContentText());
        // PendingIntent.send throws CanceledException if the intent was cancelled, so this fails
        // if the first tap used it up.
        shadowOf(nm).getNotification(3).contentIntent.send();
        shadowOf(nm).getNotification(3).contentIntent.send(); // all reminders share it: a later tap opens the app too
    }

    @Test
    public void generalSettingsShowAndChangeTheNameAndOpenEachCountdown() {
        sP.edit().putString("name", "Ann").commit();
        Settings s = Robolectric.buildActivity(Settings.class).setup().get();
        assertEquals("Ann", text(s, R.id.username));
        // Tapping the name row opens an input dialog; its positive button posts its click, hence
        // the idle.
        s.findViewById(R.id.relname).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.userInputDialog)).setText("Maria");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Maria", text(s, R.id.username));
        // A freshly built screen shows the new name, so it was saved and not just set on the view.
        assertEquals("Maria", text(Robolectric.buildActivity(Settings.class).setup().get(), R.id.username));

        // Tabs and screens pair up by index: tab i must open settings screen i.
        int[] tabs = {R.id.trip1, R.id.trip2, R.id.trip3};
        Class<?>[] pages = {Settings1.class, SettingsCD2.class, SettingsCD3.class};
        for (int i = 0; i < 3; i++) {
            s = Robolectric.buildActivity(Settings.class).setup().get();
            s.findViewById(tabs[i]).performClick();
            assertEquals(pages[i].getName(), shadowOf(s).getNextStartedActivity().getComponent().getClassName());
        }
        // Leaving the general settings goes back to the main screen.
        s.onBackPressed();
        assertEquals(MainActivity.class.getName(), shadowOf(s).getNextStartedActivity().getComponent().getClassName());
    }

    /**
     * Opens the date dialog from the cal1 button and confirms it; month is 0-based, and the idle
     * runs the button's posted click.
     */
    private static void pickDate(Activity a, int year, int month, int day) {
        a.findViewById(R.id.cal1).performClick();
        DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
        date.updateDate(year, month, day);
        date.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /**
     * Returns the first scheduled alarm whose PendingIntent has this request code, or null if none
     * matches.
     */
    private ScheduledAlarm alarm(int requestCode) {
        for (ScheduledAlarm a : alarms()) {
            if (shadowOf(a.operation).getRequestCode() == requestCode) return a;
        }
        return null;
    }

    /** The request codes in [from, to) of the scheduled reminder alarms. */
    private List<Integer> requestCodes(int from, int to) {
        List<Integer> codes = new ArrayList<>();
        for (ScheduledAlarm a : alarms()) {
            int code = shadowOf(a.operation).getRequestCode();
            // A code is kept once even if several alarms share it, so a size of 20 means twenty
            // distinct codes.
            if (code >= from && code < to && !codes.contains(code)) codes.add(code);
        }
        return codes;
    }

    private List<ScheduledAlarm> alarms() {
        return shadowOf((AlarmManager) ctx.getSystemService(Context.ALARM_SERVICE)).getScheduledAlarms();
    }
}
