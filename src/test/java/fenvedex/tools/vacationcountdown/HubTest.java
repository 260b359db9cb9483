/*
 * Robolectric tests of the entertainment hub, the facts screen, the info screens and the four web
 * screens. Most steps click a view and then use next, which takes the intent the shadow recorded
 * as next started and checks its target class; the returned intent can then build the following
 * screen. The web test drives each screen's WebViewClient by hand to check which links stay inside
 * and which go to an outside viewer.
 */
package fenvedex.tools.vacationcountdown;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
public class HubTest {
    /**
     * WebView1 loads the vcurl string plus "/blog" and the test expects SITE plus "/blog", so
     * these tests pass only while SITE equals vcurl.
     */
    private static final String SITE = "https://vacationcountdown.example";

    @Test
    public void gamesButtonOpensTheHubWhichOpensItsScreensAndBackReturnsToMain() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.games).performClick();
        // The hub's start intent is kept and reused below, because each button check needs a fresh
        // hub.
        Intent toHub = next(main, Entertainment.class);
        assertTrue(main.isFinishing());

        // Each row holds a hub button, the screen it must open and whether the hub is finishing
        // afterwards.
        Object[][] buttons = {{R.id.quizzes, Quizzes.class, true}, {R.id.cardgames, CardGames.class, true},
                {R.id.facts, Facts.class, false}};
        for (Object[] b : buttons) {
            // A new hub for each button, since an earlier click may already have finished the
            // previous one.
            Entertainment hub = Robolectric.buildActivity(Entertainment.class, toHub).setup().get();
            hub.findViewById((Integer) b[0]).performClick();
            next(hub, (Class<?>) b[1]);
            assertEquals(b[2], hub.isFinishing()); // Quizzes and CardGames restart their way back themselves
        }
        Entertainment hub = Robolectric.buildActivity(Entertainment.class, toHub).setup().get();
        // Back from the hub must start MainActivity itself and finish, not only close the hub.
        hub.onBackPressed();
        next(hub, MainActivity.class);
        assertTrue(hub.isFinishing());
    }

    @Test
    public void factsNextShowsEveryFactOnceThenWrapsAndShareSendsTheShownFact() {
        Facts facts = Robolectric.buildActivity(Facts.class).setup().get();
        // Runs work posted during setup so the ad banner is attached before its parent is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertSame(facts.findViewById(R.id.adContainer), facts.adView.getParent()); // the banner is shown
        String[] all = facts.getResources().getStringArray(R.array.facts);
        Set<String> seen = new HashSet<>();
        String first = shown(facts);
        // Reads one fact, then clicks next, all.length times: with three facts A, B, C it sees A,
        // B, C and after the third click shows A again.
        for (int i = 0; i < all.length; i++) {
            seen.add(shown(facts));
            facts.findViewById(R.id.next).performClick();
        }
        // Equal sets prove every fact appeared; the loop's count then makes each appear once.
        assertEquals(new HashSet<>(Arrays.asList(all)), seen);
        assertEquals(first, shown(facts));

        facts.findViewById(R.id.next).performClick();
        // After one more click the shown fact differs from the first, so the share text is checked
        // against what is on screen now.
        facts.findViewById(R.id.share).performClick();
        Intent chooser = shadowOf(facts).getNextStartedActivity();
        // The started intent is a chooser; the ACTION_SEND intent rides inside it as EXTRA_INTENT.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).startsWith("Fun travel fact: " + shown(facts) + "\n"));
    }

    @Test
    public void infoButtonOpensInfoWhichOpensMoreApps() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.infobutton).performClick();
        Info info = Robolectric.buildActivity(Info.class, next(main, Info.class)).setup().get();
        info.findViewById(R.id.moreapps).performClick();
        next(info, MoreApps.class);
        // UpdateAvailable is built without an intent; finding moreapps in it shows it inflates the
        // same layout as Info.
        UpdateAvailable update = Robolectric.buildActivity(UpdateAvailable.class).setup().get();
        assertNotNull(update.findViewById(R.id.moreapps)); // the same info layout
    }

    @Test
    public void webScreensLoadTheirPageCloseTheDialogAndRouteLinksOut() {
        // Each row holds a screen, the URL it must load, a link that must open outside and a link
        // that must stay in the WebView.
        Object[][] screens = {
                {MoreApps.class, "https://apps.appserver.example/api/more_apps/1.0/get.php?app=vacation&lang=en&system=android",
                        "https://play.google.com/store/apps/details?id=x", "https://apps.appserver.example/app"},
                {GiftShop.class, SITE + "/shop", SITE + "/shop/travel-pillow", SITE + "/shop"},
                {Amazon.class, SITE + "/amazon.php", "https://www.amazon.com/dp/B000000000", SITE + "/amazon.php"},
                {WebView1.class, SITE + "/blog", "https://maps.example/lisbon", SITE + "/blog/packing"}};
        for (Object[] s : screens) {
            Activity a = Robolectric.buildActivity((Class<? extends Activity>) s[0]).setup().get();
            WebView web = a.findViewById(R.id.webview);
            assertEquals(s[1], shadowOf(web).getLastLoadedUrl());
            Dialog progress = ShadowDialog.getLatestDialog();
            assertTrue(progress.isShowing());
            WebViewClient client = shadowOf(web).getWebViewClient();
            // Calling onPageFinished directly stands for the end of loading, which must dismiss
            // the progress dialog.
            client.onPageFinished(web, (String) s[1]);
            assertFalse(progress.isShowing());
            // True means the WebView does not load the link itself; the screen must have started
            // an ACTION_VIEW intent for it instead.
            assertTrue(client.shouldOverrideUrlLoading(web, tap((String) s[2])));
            Intent out = shadowOf(a).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, out.getAction());
            assertEquals(s[2], out.getDataString());
            assertFalse(client.shouldOverrideUrlLoading(web, tap((String) s[3])));
        }
        // Under a German default locale Amazon must load the amazon_de page; the finally restores
        // the old locale so later tests see the usual one.
        Locale before = Locale.getDefault();
        try {
            Locale.setDefault(Locale.GERMANY);
            Amazon de = Robolectric.buildActivity(Amazon.class).setup().get();
            assertEquals(SITE + "/amazon_de.php", shadowOf((WebView) de.findViewById(R.id.webview)).getLastLoadedUrl());
        } finally {
            Locale.setDefault(before);
        }
    }

    /**
     * Fails with a null pointer if nothing was started, since the recorded intent is read before
     * its component.
     */
    private static Intent next(Activity from, Class<?> to) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(to.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /**
     * Headline and text joined by ". ", the same form the share text is expected to start with.
     */
    private static String shown(Activity facts) {
        return ((TextView) facts.findViewById(R.id.factshl)).getText() + ". "
                + ((TextView) facts.findViewById(R.id.factstxt)).getText();
    }

    /**
     * A minimal main-frame GET request with a gesture; WebView1 reads only getUrl, the rest just
     * fill the interface.
     */
    private static WebResourceRequest tap(String url) {
        return new WebResourceRequest() {
            public Uri getUrl() { return Uri.parse(url); }
            public boolean isForMainFrame() { return true; }
            public boolean isRedirect() { return false; }
            public boolean hasGesture() { return true; }
            public String getMethod() { return "GET"; }
            public Map<String, String> getRequestHeaders() { return Collections.emptyMap(); }
        };
    }
}
