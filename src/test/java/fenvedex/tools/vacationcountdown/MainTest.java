/*
 * Robolectric tests of the first-run setup, the main countdown screen, its buttons and its share
 * paths. State is seeded and inspected through the same default preferences the app reads, mostly
 * via saveCountdown, whose key suffix picks countdown 1 ("") or countdown 2 ("CD2"). Each test
 * writes with commit so an activity built right after sees the values.
 */
package fenvedex.tools.vacationcountdown;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.ViewPager;

import com.google.firebase.messaging.FirebaseMessaging;

import org.joda.time.LocalDateTime;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MainTest {

    private final Context ctx = RuntimeEnvironment.getApplication();
    /**
     * The app's default preferences, read and written by the screens under test.
     */
    private final SharedPreferences sP = PreferenceManager.getDefaultSharedPreferences(ctx);

    @Test
    public void firstRunAsksDestinationAndFutureDateThenOpensMain() throws Exception {
        Pre pre = Robolectric.buildActivity(Pre.class).setup().get();
        // With both fields empty the save is refused with the enterdestdate toast.
        pre.findViewById(R.id.savePRE).performClick();
        assertEquals(pre.getString(R.string.enterdestdate), ShadowToast.getTextOfLatestToast());
        ((EditText) pre.findViewById(R.id.destInput)).setText("Paris");
        pre.findViewById(R.id.savePRE).performClick(); // the date field still holds today
        assertEquals(pre.getString(R.string.futuredate), ShadowToast.getTextOfLatestToast());
        assertFalse(sP.contains("place")); // a refused save stores nothing, so setup is asked again

        // Three days ahead, so the picked date passes the future-date check.
        LocalDateTime at = LocalDateTime.now().plusDays(3);
        pre.findViewById(R.id.cal1).performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // Joda months run 1 to 12 and the picker's run 0 to 11, so a date in March goes in as
        // month 2.
        picker.updateDate(at.getYear(), at.getMonthOfYear() - 1, at.getDayOfMonth());
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Lets the picker's date callback run before the next save reads the field.
        shadowOf(Looper.getMainLooper()).idle();
        ((EditText) pre.findViewById(R.id.destInput)).setText("");
        // A valid date with an empty destination gets the enterdest toast and keeps the screen
        // open.
        pre.findViewById(R.id.savePRE).performClick();
        assertEquals(pre.getString(R.string.enterdest), ShadowToast.getTextOfLatestToast());
        assertFalse(pre.isFinishing());

        ((EditText) pre.findViewById(R.id.destInput)).setText("Paris");
        pre.findViewById(R.id.savePRE).performClick();
        assertEquals(MainActivity.class.getName(), shadowOf(pre).getNextStartedActivity().getComponent().getClassName());
        assertTrue(pre.isFinishing());
        assertEquals(at.getDayOfMonth(), sP.getInt("day", 0));
        // The stored month is 1-based, so it matches Joda's month value directly.
        assertEquals(at.getMonthOfYear(), sP.getInt("month", 0));

        // Once a place is stored, a new setup screen forwards straight to Main and finishes.
        Pre again = Robolectric.buildActivity(Pre.class).setup().get();
        assertEquals(MainActivity.class.getName(), shadowOf(again).getNextStartedActivity().getComponent().getClassName());
        assertTrue(again.isFinishing());

        // Reflection reaches the private singleton field so it can be cleared.
        java.lang.reflect.Field rate = hotchemi.android.rate.AppRate.class.getDeclaredField("singleton");
        rate.setAccessible(true);
        rate.set(null, null); // the library keeps the first context it was given, from an earlier test
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals("Paris", text(main, R.id.place));
        // Main stores and subscribes to the same messaging topic; the rate library counts this as
        // launch 1.
        assertEquals("vacation_en_android", sP.getString("topic", ""));
        assertTrue(FirebaseMessaging.getInstance().getSubscribedTopics().contains("vacation_en_android"));
        assertEquals(1, ctx.getSharedPreferences("android_rate_pref_file", Context.MODE_PRIVATE).getInt("android_rate_launch_times", 0));
    }

    @Test
    public void mainScreenTicksDownInBothStylesAndShowsEnjoyOncePassed() throws Exception {
        // 2 days, 5 hours and 30 minutes ahead.
        LocalDateTime at = LocalDateTime.now().plusDays(2).plusHours(5).plusMinutes(30);
        saveCountdown("", "Rome", at);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Thread.sleep(700); // the ticker posts an update every half second
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("2 days", text(main, R.id.days));
        assertEquals("5 hours", text(main, R.id.hours));
        // A few seconds pass between computing the target and the tick, so 30 may already read 29.
        assertTrue(text(main, R.id.minutes).matches("(29|30) mins"));
        // The start date reads as the US month name, day and year, for example "July 4, 2030".
        assertEquals(at.monthOfYear().getAsText(java.util.Locale.US) + " " + at.getDayOfMonth() + ", " + at.getYear(), text(main, R.id.startdate));
        assertEquals(View.VISIBLE, main.findViewById(R.id.relcountdown).getVisibility());

        // cdstyle 1 switches to the table layout; with showDays off, the days are folded into the
        // hours.
        sP.edit().putInt("cdstyle", 1).putBoolean("showDays", false).commit();
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Called directly so the check does not wait for the ticker.
        main.updateTextView();
        assertEquals(View.VISIBLE, main.findViewById(R.id.tablecountdown).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.relcountdown).getVisibility());
        assertEquals("53", text(main, R.id.tvhours)); // days hidden: 2 x 24 + 5

        // A target a minute in the past must show the enjoy view and hide the countdown wrapper,
        // kept INVISIBLE, not GONE.
        saveCountdown("", "Rome", LocalDateTime.now().minusMinutes(1));
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.updateTextView();
        assertEquals(View.VISIBLE, main.findViewById(R.id.enjoy).getVisibility());
        assertEquals(View.INVISIBLE, main.findViewById(R.id.relcountdownwrapper).getVisibility());

        main = Robolectric.buildActivity(MainActivity.class).setup().pause().stop().destroy().get();
        // Waits up to two seconds for the ticker thread to stop after destroy.
        main.t.join(2000);
        assertFalse(main.t.isAlive()); // the ticker ends with the screen
    }

    @Test
    public void swipingBackToTheFirstCountdownShowsAndSharesItsTheme() throws Exception {
        saveCountdown("", "Rome", LocalDateTime.now().plusDays(5));
        saveCountdown("CD2", "Oslo", LocalDateTime.now().plusDays(9));
        // Countdown 2 is active and selected, with theme 5 for countdown 1 and theme 7 for
        // countdown 2.
        sP.edit().putBoolean("trip2Activated", true).putInt("selectedCD", 1).putInt("theme", 5).putInt("themeCD2", 7).commit();
        ActivityController<MainActivity> screen = Robolectric.buildActivity(MainActivity.class).setup();
        ViewPager pager = screen.get().findViewById(R.id.view_pager);
        // Counts page-change listeners after setup; pause and resume must not add another one.
        int listeners = ((List<?>) field(pager, ViewPager.class, "mOnPageChangeListeners")).size();
        MainActivity main = screen.pause().resume().get();
        assertEquals(listeners, ((List<?>) field(pager, ViewPager.class, "mOnPageChangeListeners")).size());
        // Page 0 is countdown 1.
        pager.setCurrentItem(0);
        shadowOf(Looper.getMainLooper()).idle();
        // The window background is a CenterCropDrawable; its target field holds the image actually
        // shown.
        Drawable shown = (Drawable) field(main.getWindow().getDecorView().getBackground(), CenterCropDrawable.class, "target");
        // Equal constant states mean both drawables came from the same resource, theme 5's.
        assertSame(ContextCompat.getDrawable(ctx, Misc.setUserTheme(5)).getConstantState(), shown.getConstantState());
        main.findViewById(R.id.sharebutton).performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        // Item 1 makes the live link; its data must start with countdown 1's theme and place, not
        // countdown 2's theme 7.
        assertTrue(main.link_part2.startsWith("5|Rome|"));
    }

    @Test
    public void buttonsOpenTheirScreens() {
        saveCountdown("", "Rome", LocalDateTime.now().plusDays(5));
        // Parallel arrays: each button and the screen it must open; relcountdown opens Settings1
        // while countdown 1 is selected.
        int[] buttons = {R.id.infobutton, R.id.settingsbutton, R.id.quotebutton, R.id.plistbutton, R.id.games, R.id.relcountdown};
        Class<?>[] screens = {Info.class, Settings.class, Quotes.class, PList.class, Entertainment.class, Settings1.class};
        for (int i = 0; i < buttons.length; i++) {
            MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
            main.findViewById(buttons[i]).performClick();
            assertEquals(screens[i].getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        }
        // With countdown 2 active and selected, Main shows its place and relcountdown opens
        // SettingsCD2.
        sP.edit().putBoolean("trip2Activated", true).putInt("selectedCD", 1).commit();
        saveCountdown("CD2", "Oslo", LocalDateTime.now().plusDays(9));
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals("Oslo", text(main, R.id.place));
        main.findViewById(R.id.relcountdown).performClick();
        assertEquals(SettingsCD2.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void shareOffersScreenshotOrLiveLink() {
        saveCountdown("", "Rome", LocalDateTime.now().plusDays(5));
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ConnectivityManager cm = (ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo online = cm.getActiveNetworkInfo();
        // No active network: share must stop at the toast.
        shadowOf(cm).setActiveNetworkInfo(null);
        main.findViewById(R.id.sharebutton).performClick();
        assertEquals("No internet connection. Please check and try again.", ShadowToast.getTextOfLatestToast());

        shadowOf(cm).setActiveNetworkInfo(online);
        main.findViewById(R.id.sharebutton).performClick();
        ShadowAlertDialog.getLatestAlertDialog();
        // Item 1 requests a short link; idling lets its result reach the chooser.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        shadowOf(Looper.getMainLooper()).idle();
        Intent live = shadowOf(main).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        // The shared text must be "My trip to Rome: " followed by the short link.
        assertTrue(live.getStringExtra(Intent.EXTRA_TEXT).matches("My trip to Rome: https://shortlinks\\.example/\\w+"));

        main.findViewById(R.id.sharebutton).performClick();
        // Item 0, the screenshot, first asks for the storage write permission.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, shadowOf(main).getLastRequestedPermission().requestedPermissions[0]);

        // Once both storage permissions are granted, the screenshot is shared as a content URI
        // from the app's file provider.
        shadowOf(main.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        main.findViewById(R.id.sharebutton).performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        Intent shot = shadowOf(main).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        Uri stream = shot.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("fenvedex.tools.vacationcountdown.provider", stream.getAuthority());
        // A non-null type shows the provider resolves the URI it handed out.
        assertNotNull(main.getContentResolver().getType(stream));

        // Theme 13 makes countdown 2 use the image stored for slot 2, here a file from the app's
        // own resources.
        CropSavedPref.setStoredImagePath(ctx, 2, Uri.fromFile(new File("src/main/res/drawable/arrow_right.png").getAbsoluteFile()));
        saveCountdown("CD2", "Oslo", LocalDateTime.now().plusDays(9));
        sP.edit().putBoolean("trip2Activated", true).putInt("selectedCD", 1).putInt("themeCD2", 13).commit();
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.sharebutton).performClick();
        assertEquals(32, main.findViewById(R.id.wrapper).getBackground().getIntrinsicWidth()); // countdown 2's own 32 px image
    }

    /**
     * Stores a countdown under keys with the given suffix; hour and minute are saved as strings,
     * the month 1-based, with its name from Misc.
     */
    private void saveCountdown(String cd, String place, LocalDateTime at) {
        sP.edit().putString("place" + cd, place).putInt("year" + cd, at.getYear()).putInt("month" + cd, at.getMonthOfYear())
                .putInt("day" + cd, at.getDayOfMonth()).putString("hour" + cd, "" + at.getHourOfDay())
                .putString("minute" + cd, "" + at.getMinuteOfHour()).putString("monthname" + cd, Misc.getMonthName(at.getMonthOfYear())).commit();
    }

    /**
     * Reads a private field declared in class c, which may be a superclass of o's own class.
     */
    private static Object field(Object o, Class<?> c, String name) throws Exception {
        java.lang.reflect.Field f = c.getDeclaredField(name);
        f.setAccessible(true);
        return f.get(o);
    }

    /**
     * Returns a TextView's shown text as a plain string.
     */
    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }
}
