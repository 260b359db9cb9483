/*
 * Shows the memory game's end-of-round screen with points, attempts and elapsed time, an optional
 * crowd sound, a shake on a new high score and an adaptive banner ad. onCreate reads the selected
 * countdown slot and its themes from default shared preferences to set a centre-cropped
 * background. It then takes row counts, remaining cards, level and the sound and stopwatch flags
 * from the launching intent, and reads points, tries, time and the high-score flag from
 * preferences. The new-game button opens CardGames and finishes this screen. onDestroy stops and
 * releases the media player.
 */
package fenvedex.tools.vacationcountdown.memory;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.HapticFeedbackConstants;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import com.PinkiePie;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.RequestConfiguration;

import java.io.FileNotFoundException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import fenvedex.tools.vacationcountdown.CardGames;
import fenvedex.tools.vacationcountdown.CenterCropDrawable;
import fenvedex.tools.vacationcountdown.CropSavedPref;
import fenvedex.tools.vacationcountdown.Misc;
import fenvedex.tools.vacationcountdown.R;
import fenvedex.tools.vacationcountdown.Utils;

public class GameEndActivity extends Activity {

    int bg;
    boolean sound, uhr, isnewhighscore;
    int points, tries;
    /**
     * These are static, so their values outlive this activity instance and are shared by every
     * instance.
     */
    static int rowsx, rowsy, remainingCards, level;
    Button start;
    Context context;
    String timeStr;
    TextView pointsfield, triesandtimefield;
    MediaPlayer mpcongrats;
    Activity activity = this;
    SharedPreferences sP;
    FrameLayout adContainer;
    AdView adView;
    boolean adsRemoved;

    /**
     * Index of the selected countdown slot, read from "selectedCD"; setBackgroundTheme handles 0,
     * 1 and 2.
     */
    int activeCD;
    int themeID;
    int themeCD2;

    int themeCD3;

    private AdSize getAdSize() {
        // Determine the screen width (less decorations) to use for the ad width.
        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        float widthPixels = outMetrics.widthPixels;
        float density = outMetrics.density;

        // The adaptive banner API expects the width in density-independent units, e.g. 1080 px at
        // density 2.75 gives 392.7, truncated to 392.
        int adWidth = (int) (widthPixels / density);

        // Get adaptive ad size and return for setting on the ad view.
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);


    }

    private void loadBanner() {
        adView = new AdView(this);
        adView.setAdUnitId(getResources().getString(R.string.adIDadaptivebannermisc));
        // Clears any views already in the container before the new ad view is configured.
        adContainer.removeAllViews();

        AdSize adSize = getAdSize();
        // Set the adaptive ad size on the ad view.
        adView.setAdSize(adSize);

//      Set up test device
        List<String> testDeviceIds = new ArrayList<String>();
        testDeviceIds.add("TEST_DEVICE_ID_PLACEHOLDER");
        RequestConfiguration.Builder builder = new RequestConfiguration.Builder().setTestDeviceIds(testDeviceIds);
        RequestConfiguration configuration = builder.build();

        MobileAds.setRequestConfiguration(configuration);

        // Create an ad request to load an ad.
        AdRequest adRequest = new AdRequest.Builder().build();
        PinkiePie.DianePie();

    }

    /**
     * Maps slot 0, 1 or 2 to theme, themeCD2 or themeCD3 through Misc.setUserTheme and records the
     * matching 1-based circle index for setupUserBG.
     */
    private void setBackgroundTheme() {
        Misc.setImgReferences();

        // Stays 0, and bg keeps its old value, if activeCD is outside 0 to 2.
        int cdCounterCircle = 0;


        switch (activeCD) {
            case 0:
                bg = Misc.setUserTheme(themeID);
                cdCounterCircle = 1;
                break;
            case 1:
                bg = Misc.setUserTheme(themeCD2);
                cdCounterCircle = 2;
                break;
            case 2:
                bg = Misc.setUserTheme(themeCD3);
                cdCounterCircle = 3;
                break;
        }


        Drawable drawable = ContextCompat.getDrawable(getApplicationContext(), bg);
        CenterCropDrawable croppedDrawable = new CenterCropDrawable(drawable);
        getWindow().setBackgroundDrawable(croppedDrawable);

        // Only slot 0 with theme 13 switches to the image path stored through CropSavedPref.
        if (activeCD == 0)
            if (themeID == 13)
                setupUserBG(cdCounterCircle);
    }

    /**
     * Uses the gray28 colour when the stored path is empty or the content URI cannot be opened.
     * Otherwise the stream is decoded into a drawable and set without centre-cropping.
     */
    private void setupUserBG(int circleIndex) {

        String backgroundPath = CropSavedPref.getStoredImagePath(context, circleIndex);
        if (backgroundPath.isEmpty()) {
            getWindow().setBackgroundDrawableResource(R.color.gray28);
        } else {
            Uri backgroundUri = Uri.parse(backgroundPath);

            try {
                InputStream inputStream = getContentResolver().openInputStream(backgroundUri);
                Drawable drawable = Drawable.createFromStream(inputStream, backgroundUri.toString());
                getWindow().setBackgroundDrawable(drawable);
            } catch (FileNotFoundException fex) {
                getWindow().setBackgroundDrawableResource(R.color.gray28);
            }
        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Kept so that setupUserBG and the listeners can reach the activity as a Context.
        context = this;

        setContentView(R.layout.gameend);

        sP = PreferenceManager.getDefaultSharedPreferences(this);
        adContainer = findViewById(R.id.adContainer);
        adsRemoved = sP.getBoolean(getResources().getString(R.string.adsRemovedStr), false);




        // All three theme keys default to 0 when unset.
        activeCD = sP.getInt("selectedCD", 0);
        themeID = sP.getInt("theme", 0);
        themeCD2 = sP.getInt("themeCD2", 0);
        themeCD3 = sP.getInt("themeCD3", 0);

        // Utils.getBackgroundTheme resolves the drawable resource. Wrapping it in
        // CenterCropDrawable lets it fill the content view without stretching.
        bg = Utils.getBackgroundTheme(activity, context, bg, activeCD, themeID, themeCD2, themeCD3);
        Drawable drawable = ContextCompat.getDrawable(context, bg);
        CenterCropDrawable croppedDrawable = new CenterCropDrawable(drawable);
        findViewById(android.R.id.content).setBackground(croppedDrawable);






        // Created on each launch, released in onDestroy, and played only when the intent's sound
        // flag is set.
        mpcongrats = MediaPlayer.create(this, R.raw.croud);


        sP = PreferenceManager.getDefaultSharedPreferences(this);
        pointsfield = findViewById(R.id.pointstxt);
        triesandtimefield = findViewById(R.id.triestimestxt);


        String triesandtime = getIntent().getStringExtra("triesandtime");
        // Defaults apply when the caller omits an extra: 4 by 3 rows, -1 remaining cards, level 0,
        // with sound and stopwatch on.
        rowsx = getIntent().getIntExtra("rowsx", 4);
        rowsy = getIntent().getIntExtra("rowsy", 3);
        remainingCards = getIntent().getIntExtra("cards", -1);
        level = getIntent().getIntExtra("level", 0);
        sound = getIntent().getBooleanExtra("sound", true);
        uhr = getIntent().getBooleanExtra("stoppuhr", true);

        isnewhighscore =
                sP.getBoolean("isnewhs", false);

        // Score values come from preferences, not from the intent, so the caller has to store them
        // before starting this screen. Otherwise points and tries show 0 and the time is empty.
        points = sP.getInt("points", 0);
        tries = sP.getInt("tries", 0);
        timeStr = sP.getString("time", "");





        // Posting runs the load on the UI thread after onCreate returns. The banner is skipped
        // when the ads-removed preference is true.
        adContainer.post(new Runnable() {
            @Override
            public void run() {
                if (!adsRemoved) loadBanner();
            }
        });




        if (sound)
            mpcongrats.start();


        // A new high score adds a long toast and runs the shake animation on the frame view.
        if (isnewhighscore) {
            Toast.makeText(getApplicationContext(), "Congratulations, new high score!", Toast.LENGTH_LONG).show();
            Animation shake = AnimationUtils.loadAnimation(this, R.anim.shake);
            findViewById(R.id.frame).startAnimation(shake);
        }






        pointsfield.setText(points + " points");
        // With 12 tries and time t, this reads "12 <localised attempts> in t".
        triesandtimefield.setText(tries + " " + getResources().getString(R.string.attempts) + " in " + timeStr);

        start = findViewById(R.id.newGameBtn);


        start.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                start.performHapticFeedback(HapticFeedbackConstants.LONG_PRESS, 0);
                Intent intent = new Intent(v.getContext(), CardGames.class);
                startActivity(intent);
                // Finishing removes the results from the back stack, so Back from the new game
                // does not return here.
                finish();

            }
        });


    }




    @Override
    protected void onDestroy() {

        super.onDestroy();

        // MediaPlayer.create returns null when the sound cannot be prepared, so the player is only
        // stopped and released if it exists.
        if (mpcongrats != null) {
            mpcongrats.stop();
            mpcongrats.release();
        }

    }

}
