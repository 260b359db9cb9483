/*
 * Shows a shuffled list of travel facts one at a time and sets up banner and interstitial ads
 * around them. onCreate reads the theme and purchase flags from the default shared preferences and
 * sets the background. It then calls setupAds, shuffles the facts resource and splits each entry
 * into a headline and a body at its first period. The next button advances a shared index that
 * wraps to the start; on reaching index 10 it hands over to loadInter if an interstitial has
 * loaded. The share button sends the headline and body shown last. Only ad callbacks fill and
 * clear the interstitial field inter1.
 */
package fenvedex.tools.vacationcountdown;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.PinkiePie;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.RequestConfiguration;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class Facts extends Activity {
    String TAG = "vcdebug";
    Button next;
    Button share;
    TextView factstxt;
    TextView factshl;
    /**
     * Index into factsArray of the fact on screen; it starts at 0 and wraps back to 0 after the
     * last entry.
     */
    int factNo = 0;
    String[] factsArray;
    String fact;
    String headline;
    /**
     * Cached factsArray.length, set once in onCreate after shuffling.
     */
    int length;
    /**
     * When true, neither the banner nor the interstitial is shown; onCreate reads it from
     * preferences.
     */
    boolean adsRemoved;
    AdRequest adRequest;
    FrameLayout adContainer;
    AdView adView;
    String adIDinter;
    /**
     * Holds a loaded interstitial or null. The load callback in setupAds sets it, and it is
     * cleared when the ad fails to load or has been shown.
     */
    InterstitialAd inter1;
    Activity activity = this;
    SharedPreferences sP;
    Context context;
    ImageView bgImage;
    int activeCD;
    int bg;
    boolean hasPremium;
    int themeID;
    int themeCD2;
    int themeCD3;

    /**
     * Turns ads back on and replaces the interstitial ID from resources. It only takes effect if
     * called after onCreate has read adsRemoved and adIDinter, because those reads would overwrite
     * both values.
     */
    private void activateAdsForTesting() {
        adsRemoved = false;
        adIDinter = "ca-app-pub-0000000000000000~0000000000";
    }

    private AdSize getAdSize() {

        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        float widthPixels = outMetrics.widthPixels;
        float density = outMetrics.density;

        // Converts the screen width from pixels to density-independent pixels, which the adaptive
        // banner size expects; 1080 px at density 2.625 gives 411 dp after truncation.
        int adWidth = (int) (widthPixels / density);

        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);
    }

    private void loadBanner() {
        // A fresh AdView is created on each call, replacing the view that onCreate assigned to
        // adView.
        adView = new AdView(this);
        adView.setAdUnitId(getResources().getString(R.string.adIDadaptivebannermisc));
        // Clear the ad container.
        adContainer.removeAllViews();
        adContainer.addView(adView);
        AdSize adSize = getAdSize();
        // Set the adSize (width/height) for the ad.
        adView.setAdSize(adSize);
        // Requests from the listed device ID are treated as test traffic, and the configuration
        // applies to the whole process through MobileAds.
        List<String> testDeviceIds = new ArrayList<>();
        testDeviceIds.add("1495EEDB01DB1CFFBDD84D0892ADC779");
        RequestConfiguration configuration =
                new RequestConfiguration.Builder().setTestDeviceIds(testDeviceIds).build();
        MobileAds.setRequestConfiguration(configuration);
        PinkiePie.DianePie();
    }

    /**
     * Only reached from the next button when inter1 is non-null, so the callback is attached to an
     * ad that has already loaded.
     */
    private void loadInter() {
        PinkiePie.DianePie();
        FullScreenContentCallback fullScreenContentCallback =
                new FullScreenContentCallback() {
                    @Override
                    public void onAdDismissedFullScreenContent() {
                        Log.d(TAG, "The ad was dismissed.");
                    }

                    @Override
                    public void onAdFailedToShowFullScreenContent(AdError adError) {
                        Log.i(TAG, "The ad failed to show.");
                    }

                    @Override
                    public void onAdShowedFullScreenContent() {
                        // Dropping the reference once the ad is shown means later laps skip the
                        // interstitial at factNo 10 until the load callback supplies another ad.
                        inter1 = null;
                        Log.i(TAG, "The ad was shown.");
                    }
                };
        inter1.setFullScreenContentCallback(fullScreenContentCallback);
    }

    // shuffle a copy of the given array
    public static String[] randomize(String[] array) {
        // The swaps run on this copy, so the caller's array is left untouched; an empty input
        // returns an empty array without ever drawing a random number.
        String[] result = new String[array.length];
        System.arraycopy(array, 0, result, 0, array.length);

        Random rgen = new Random();
        // Each position is swapped with a random index anywhere in the array, so an entry can move
        // more than once. With three entries, i=0 may swap with 2, and then i=2 may move that same
        // entry on to 1.
        for (int i = 0; i < result.length; i++) {
            int randomPosition = rgen.nextInt(result.length);
            String temp = result[i];
            result[i] = result[randomPosition];
            result[randomPosition] = temp;
        }
        return result;
    }

    /**
     * Initializes the ads SDK, queues the banner on the container's message queue, and builds the
     * request and load callback for the interstitial.
     */
    private void setupAds() {
        // Initialize the Google Mobile Ads SDK.
        MobileAds.initialize(
                this,
                new OnInitializationCompleteListener() {
                    @Override
                    public void onInitializationComplete(InitializationStatus initializationStatus) {
                    }
                });
        // This replaces the container found in onCreate, so the banner goes into the
        // R.id.adContainer view.
        adContainer = findViewById(R.id.adContainer);
        // The posted block runs on the UI thread after onCreate returns, and it checks adsRemoved
        // at that moment rather than when it was posted.
        adContainer.post(
                () -> {
                    if (!adsRemoved) {
                        loadBanner();
                    }
                });

        adRequest =new AdRequest.Builder().build();
        // This callback is the only place inter1 receives an ad. After a load error it stays null,
        // so the next button never reaches loadInter.
        InterstitialAdLoadCallback loadCallback =
                new InterstitialAdLoadCallback() {
                    @Override
                    public void onAdFailedToLoad(LoadAdError loadAdError) {
                        Log.i(TAG, loadAdError.getMessage());
                        inter1 = null;
                    }

                    @Override
                    public void onAdLoaded(InterstitialAd interstitialAd) {
                        inter1 = interstitialAd;
                        Log.i(TAG, "onAdLoaded");
                    }
                };
        PinkiePie.DianePie();}

    @SuppressLint({"ResourceType", "CutPasteId"})
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.facts);
        context = this;
        sP = PreferenceManager.getDefaultSharedPreferences(this);
        // The selected countdown and the per-countdown theme values feed Utils.getBackgroundTheme,
        // which picks the background drawable resource.
        activeCD = sP.getInt("selectedCD", 0);
        themeID = sP.getInt("theme", 0);
        themeCD2 = sP.getInt("themeCD2", 0);
        themeCD3 = sP.getInt("themeCD3", 0);

        adsRemoved = sP.getBoolean(getResources().getString(R.string.adsRemovedStr), false);
        hasPremium = sP.getBoolean(getResources().getString(R.string.premiumStr), false);

        bg = Utils.getBackgroundTheme(activity, context, bg, activeCD, themeID, themeCD2, themeCD3);
        Drawable d = ContextCompat.getDrawable(context, bg);
        findViewById(android.R.id.content).setBackground(new CenterCropDrawable(d));

        adContainer = findViewById(R.id.ad_view_container);
        factstxt = findViewById(R.id.factstxt);
        factshl = findViewById(R.id.factshl);
        next = findViewById(R.id.next);
        adView = findViewById(R.id.adView);
        share = findViewById(R.id.share);
        adIDinter = this.getResources().getString(R.string.adIDinter);
        // setupAds must run after setContentView because it looks up the ad container in the
        // inflated layout.
        setupAds();
        factsArray = this.getResources().getStringArray(R.array.facts);
        // The facts are shuffled once per activity creation, so each visit shows them in a new
        // order while the resource array stays unchanged.
        factsArray = randomize(factsArray);
        length = factsArray.length;

        // Each entry must contain a period followed by at least one more character: the headline
        // is the text before the first period, and the body starts two characters after it. For
        // "Paris. Has many bridges" the headline is "Paris" (length 5) and the body starts at
        // index 7. An entry with no period makes indexOf return -1, so substring throws; an empty
        // array fails at index 0.
        fact = factsArray[factNo];
        headline = fact.substring(0, fact.indexOf("."));
        fact = fact.substring(headline.length() + 2);

        factshl.setText(headline);
        factstxt.setText(fact);

        next.setOnClickListener(new View.OnClickListener() {
            @SuppressLint("SetTextI18n")
            @Override
            public void onClick(View view) {
                factNo = factNo + 1;
                // Wraps after the last fact: with 30 facts, index 29 advances to 30, which exceeds
                // 29, so it resets to 0 and the cycle repeats.
                if (factNo > length - 1) {
                    factNo = 0;
                }
                fact = factsArray[factNo];
                headline = fact.substring(0, fact.indexOf("."));
                fact = fact.substring(headline.length() + 2);

                factshl.setText(headline);
                factstxt.setText(fact);


                // Index 10 is the eleventh fact, and because the index wraps, this point is
                // reached once per full lap through the list.
                if (factNo == 10 && !adsRemoved) {
                    if (inter1 != null) {
                        loadInter();
                    }
                }
            }
        });
        share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Passes the fields rather than rereading the array, so it shares exactly the
                // headline and body that onCreate or the next button last displayed.
                shareFact(headline, fact);
            }
        });
    }

    public void shareFact(String title, String message) {
        Intent sendIntent = new Intent();
        sendIntent.setAction(Intent.ACTION_SEND);
        // Restores the period that the headline split removed. Title "Paris" and message "Has many
        // bridges" become "Fun travel fact: Paris. Has many bridges", followed by a line break,
        // the download text and the app link.
        String text = "Fun travel fact: " + title + ". " + message + System.getProperty("line.separator") + getResources().getString(R.string.downloadapp) + ": " + Uri.parse(getString(R.string.vcurl));
        sendIntent.putExtra(Intent.EXTRA_TEXT, "" + text);
        sendIntent.putExtra(Intent.EXTRA_SUBJECT, "Fun Fact:");
        sendIntent.setType("text/plain");
        sendIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // The chooser lets the user pick the receiving app each time instead of using a remembered
        // default.
        Intent shareIntent = Intent.createChooser(sendIntent, "Share");
        startActivity(shareIntent);
    }
}
