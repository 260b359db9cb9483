/*
 * Drives the quote screens under Robolectric against a local QuoteServer, which is started before
 * and stopped after each test and whose recorded requests the tests read. Quotes fetched for the
 * day are kept in default shared preferences under "allquotes", are walked back and forth over a
 * week, and are reused from that cache when a second screen opens on the same day or when there is
 * no network. The network-backed Quotes screen and the built-in Quote screen both go through one
 * sharing helper. That helper checks the storage permission request, the share chooser with a
 * content Uri, and that a failed screenshot write starts nothing.
 */
package fenvedex.tools.vacationcountdown;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.Locale;
import java.util.Map;

import quoteserver.QuoteServer;

@RunWith(RobolectricTestRunner.class)
public class QuotesTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private final SharedPreferences sP = PreferenceManager.getDefaultSharedPreferences(app);
    /**
     * Formatted with the default time zone, so it matches the date the Quotes screen sends in its
     * request.
     */
    private final String today = new SimpleDateFormat("yyyy-MM-dd").format(new java.util.Date());
    private QuoteServer server;

    @Before
    public void startServer() throws Exception {
        // Cleared before starting as well as after, so roots cached by any earlier test in the
        // same JVM cannot point into another test's storage folder.
        forgetFileProviderRoots();
        server = new QuoteServer(443);
        server.start();
    }

    @After
    public void stopServer() {
        server.stop();
        forgetFileProviderRoots();
    }

    // FileProvider keeps each authority's roots in a static cache, but every Robolectric test has its own storage folder.
    private static void forgetFileProviderRoots() {
        ReflectionHelpers.<Map<?, ?>>getStaticField(FileProvider.class, "sCache").clear();
    }

    @Test
    public void quotesFromMainScreenAreFetchedOnceADayAndWalkedBackAWeek() throws Exception {
        Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.quotebutton).performClick();
        Intent opened = shadowOf(main).getNextStartedActivity();
        assertEquals(Quotes.class.getName(), opened.getComponent().getClassName());
        ActivityController<Quotes> controller = Robolectric.buildActivity(Quotes.class, opened).setup();
        // The fetch completes off the main thread, so this polls up to 500 times at 20 ms (about
        // 10 seconds), idling the main looper each time so posted results can run, and stops as
        // soon as "allquotes" is written.
        for (int i = 0; i < 500 && !sP.contains("allquotes"); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // A final idle lets UI updates posted after the preference write reach the views before
        // they are read.
        shadowOf(Looper.getMainLooper()).idle();
        // Exactly one request, carrying today's date, shows that opening the screen fetched once.
        assertEquals(Collections.singletonList("app=vacation&lang=en&date=" + today), server.requests());
        JSONArray week = new JSONObject(sP.getString("allquotes", null)).getJSONArray("quotes");
        // Seven entries: index 0 is today and index i is i days back.
        assertEquals(7, week.length());

        Quotes q = controller.get();
        Calendar day = Calendar.getInstance();
        SimpleDateFormat shown = new SimpleDateFormat("MMMM d", Locale.getDefault());
        // Walks back from today: at i = 0 the next button is INVISIBLE (it keeps its layout
        // space), and at i = 6 the previous button is GONE because the week has no eighth day.
        for (int i = 0; i <= 6; i++) {
            assertEquals(week.getJSONObject(i).getString("quote"), text(q, R.id.quote));
            assertEquals(week.getJSONObject(i).getString("author"), text(q, R.id.author));
            assertEquals(shown.format(day.getTime()), text(q, R.id.datetoday));
            assertEquals(i == 0 ? View.INVISIBLE : View.VISIBLE, q.findViewById(R.id.nextButton).getVisibility());
            assertEquals(i == 6 ? View.GONE : View.VISIBLE, q.findViewById(R.id.previousButton).getVisibility());
            if (i < 6) {
                q.findViewById(R.id.previousButton).performClick();
                day.add(Calendar.DATE, -1);
            }
        }
        // Walks forward again from index 5 to 0, each next click moving the shown date one day
        // later.
        for (int i = 5; i >= 0; i--) {
            q.findViewById(R.id.nextButton).performClick();
            day.add(Calendar.DATE, 1);
            assertEquals(week.getJSONObject(i).getString("quote"), text(q, R.id.quote));
            assertEquals(shown.format(day.getTime()), text(q, R.id.datetoday));
        }
        // Back on today after paging, the next button is GONE rather than the INVISIBLE it had on
        // first open.
        assertEquals(View.GONE, q.findViewById(R.id.nextButton).getVisibility());
        assertEquals(View.VISIBLE, q.findViewById(R.id.previousButton).getVisibility());

        // A second screen opened on the same day, given time and an idle for any fetch, adds no
        // request and shows the cached first quote.
        Quotes again = Robolectric.buildActivity(Quotes.class).setup().get();
        Thread.sleep(200);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, server.requests().size());
        assertEquals(week.getJSONObject(0).getString("quote"), text(again, R.id.quote));
    }

    @Test
    public void offlineSaysSoAndShowsTheCachedQuotes() {
        // One cached quote plus an old check date, so an unchanged lastChecked proves the offline
        // path recorded no check.
        sP.edit().putString("allquotes", "{\"quotes\":[{\"quote\":\"Cached words\",\"author\":\"Someone\"}]}")
                .putString("lastChecked", "2020-01-01").commit();
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network is how the screen sees being offline.
        shadowOf(cm).setActiveNetworkInfo(null);
        Quotes q = Robolectric.buildActivity(Quotes.class).setup().get();
        assertEquals("You aren't connected to the internet.", ShadowToast.getTextOfLatestToast());
        assertEquals("Cached words", text(q, R.id.quote));
        assertEquals("Someone", text(q, R.id.author));
        assertTrue(server.requests().isEmpty());
        assertEquals("2020-01-01", sP.getString("lastChecked", null));
    }

    @Test
    public void quotesSharesTheScreenAfterAskingForStorage() throws Exception {
        // Marks today as checked, as the first test shows that a second open on the same day sends
        // no request.
        sP.edit().putString("lastChecked", today).commit();
        assertSharesAfterAsking(Robolectric.buildActivity(Quotes.class).setup().get());
    }

    @Test
    public void builtInQuoteOfTheDayShowsAndSharesTheSameWay() throws Exception {
        Quote q = Robolectric.buildActivity(Quote.class).setup().get();
        // The built-in quote is picked by day of month, for example element 15 on the 15th.
        String expected = q.quotes.elementAt(Calendar.getInstance().get(Calendar.DAY_OF_MONTH));
        assertFalse(expected.isEmpty());
        assertEquals(expected, text(q, R.id.quote));
        assertSharesAfterAsking(q);
    }

    /**
     * Shares the screen through the send button: first it must only ask for storage, then share
     * once the permission is granted, and share nothing when the screenshot cannot be written.
     */
    private void assertSharesAfterAsking(Activity a) throws Exception {
        a.findViewById(R.id.send).performClick();
        // Robolectric records the permission request and also starts ACTION_REQUEST_PERMISSIONS;
        // no second started activity means nothing was shared before the grant.
        assertEquals(77, shadowOf(a).getLastRequestedPermission().requestCode);
        assertTrue(Arrays.asList(shadowOf(a).getLastRequestedPermission().requestedPermissions)
                .contains(Manifest.permission.WRITE_EXTERNAL_STORAGE));
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, shadowOf(a).getNextStartedActivity().getAction());
        assertNull(shadowOf(a).getNextStartedActivity());

        // The grant is set on the application first, so checks made while handling the result see
        // it, and then the result is delivered with the same request code 77.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        a.onRequestPermissionsResult(77, new String[] {Manifest.permission.WRITE_EXTERNAL_STORAGE},
                new int[] {PackageManager.PERMISSION_GRANTED});
        assertShared(shadowOf(a).getNextStartedActivity());
        // SDK_INT is forced to N so the send button takes its content-Uri path; the finally block
        // restores it so later code sees the real level even if the click throws.
        int sdk = Build.VERSION.SDK_INT;
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", Build.VERSION_CODES.N);
        try {
            a.findViewById(R.id.send).performClick(); // API 24 takes no file:// Uri in an intent
        } finally {
            ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", sdk);
        }
        assertShared(shadowOf(a).getNextStartedActivity());

        // Moves the screenshot folder aside and puts a plain file at its path, so creating the
        // screenshot under it fails.
        File folder = new File(Environment.getExternalStorageDirectory(), "vacationcountdown");
        assertTrue(folder.renameTo(new File(folder.getPath() + "-old")));
        assertTrue(folder.createNewFile()); // the screenshot cannot be written: nothing is shared
        a.findViewById(R.id.send).performClick();
        assertNull(shadowOf(a).getNextStartedActivity());
    }

    /**
     * The chooser must wrap an ACTION_SEND whose stream is a content Uri of the app's provider;
     * its last path segment must name a non-empty file in external storage's vacationcountdown
     * folder.
     */
    private void assertShared(Intent chooser) {
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("content", stream.getScheme());
        assertEquals("fenvedex.tools.vacationcountdown.provider", stream.getAuthority());
        File written = new File(new File(Environment.getExternalStorageDirectory(), "vacationcountdown"),
                stream.getLastPathSegment());
        assertTrue(written.length() > 0);
    }

    /**
     * Reads a TextView's text as a String, so views holding spanned text compare equal too.
     */
    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }
}
