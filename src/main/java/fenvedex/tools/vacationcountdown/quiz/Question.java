/*
 * Shows one multiple-choice quiz question, read from the database named by the "dbname" intent
 * extra, with four answer buttons, an optional picture and a Next button that appears after the
 * first answer. Each question is its own activity instance: Next starts a fresh Question with qid
 * + 1 and finishes this one. On the last question it opens ResultActivity with the correct-answer
 * count. The round's question count, the question IDs and the running score live in the Globals
 * singleton, so they survive across instances. Cancel and Back clear that state and return to
 * Quizzes. The background follows the saved countdown theme, and banner and interstitial ad
 * requests run unless ads are fully disabled.
 */
package fenvedex.tools.vacationcountdown.quiz;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.Display;
import android.view.HapticFeedbackConstants;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.Chronometer;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.core.content.res.ResourcesCompat;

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

import java.io.FileNotFoundException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import fenvedex.tools.vacationcountdown.CenterCropDrawable;
import fenvedex.tools.vacationcountdown.CropSavedPref;
import fenvedex.tools.vacationcountdown.Globals;
import fenvedex.tools.vacationcountdown.Misc;
import fenvedex.tools.vacationcountdown.Quizzes;
import fenvedex.tools.vacationcountdown.R;
import fenvedex.tools.vacationcountdown.Utils;

public class Question extends Activity {
    /**
     * Log tag for the ad and banner messages below.
     */
    final String TAG = "342021";
    TextView twquestion;
    /**
     * playsound gates the right/wrong sounds in checkAnswer; showtimer decides whether elapsed and
     * time are forwarded to the next question.
     */
    boolean playsound, showtimer;
    String dbname;
    Button b1, b2, b3, b4, cancel, soundBtn, next;
    TextView question, qnumber;
    Chronometer t;
    /**
     * 1-based index of the button holding the right answer, read from the database for the current
     * question and compared with the index each button passes to checkAnswer.
     */
    int correctanswer;
    int qCount;
    /**
     * 1-based position of this question in the round; stays 1 unless the calling activity is
     * another Question, which passes "qid".
     */
    int qid = 1;
    ImageView magnifier;
    AdView adView;
    FrameLayout adContainer;
    AdRequest adRequest;
    String adIDinter;
    InterstitialAd inter1;
    /**
     * clicked latches on the first answer tap so checkAnswer acts once per question instance.
     */
    boolean adsRemoved, hasPremium, inter1IsLoaded = false, clicked = false;
    long elapsed = 0;
    static float time;
    static float currentTime;
    boolean showcorrectanswer = false;
    SharedPreferences sP;
    int themeID, themeCD2, themeCD3, bg, activeCD;
    Drawable drawable;
    Context context;
    ImageView qIMG;
    /**
     * px and px2 are 15dp and 7dp converted to pixels. They are reapplied as padding after every
     * background swap, because setting a drawable background can replace a view's padding with the
     * drawable's own.
     */
    float px, px2;
    /**
     * Package prefix: compared with the calling activity's class name in onCreate and passed as
     * the package argument in changeQImg.
     */
    String path = "fenvedex.tools.vacationcountdown.quiz.";
    MediaPlayer right;
    MediaPlayer wrong;
    boolean sound = true;
    RelativeLayout relheader;
    Activity activity = this;

    /**
     * Shows the named drawable in the question image view, reveals the magnifier icon and makes a
     * tap open the enlarged popup. An unknown name yields a null drawable, which clears the image.
     */
    private void changeQImg(String imageName) {
        Drawable d = getDrawable(imageName, context);
        qIMG.setImageDrawable(d);
        magnifier.setVisibility(View.VISIBLE);
        context.getResources().getIdentifier(imageName, "drawable", path);
        qIMG.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                enlargeImage(context, d);
            }
        });
    }

    /**
     * Inflates the imagebox layout into a full-width, wrap-height popup that uses d as its image
     * background. Tapping the image closes it, and outside touches are enabled. It drops down from
     * the relmain layout, offset 25 px right and 170 px down.
     */
    private void enlargeImage(Context context, Drawable d) {
        LayoutInflater layoutInflater
                = (LayoutInflater) getBaseContext()
                .getSystemService(LAYOUT_INFLATER_SERVICE);
        View popupView = layoutInflater.inflate(R.layout.imagebox, null);
        final PopupWindow popupWindow = new PopupWindow(
                popupView,
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        ImageView img = popupView.findViewById(R.id.qimageinbox);
        img.setBackground(d);
        img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });
        RelativeLayout mainLayout = findViewById(R.id.relmain);
        popupWindow.setOutsideTouchable(true);
        //show the popup window
        popupWindow.showAsDropDown(mainLayout, 25, 170);
    }

    /**
     * The adaptive banner API takes a width in dp, so the screen width in pixels is divided by the
     * density. For example, 1080 px at density 2.625 gives 411.4, truncated to 411 dp.
     */
    private com.google.android.gms.ads.AdSize getAdSize() {
        // Determine the screen width (less decorations) to use for the ad width.
        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        float widthPixels = outMetrics.widthPixels;
        float density = outMetrics.density;

        int adWidth = (int) (widthPixels / density);

        // Get adaptive ad size and return for setting on the ad view.
        return com.google.android.gms.ads.AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);
    }


    /**
     * Resolves a drawable by resource name in the app's own package. getIdentifier returns 0 for
     * an unknown name, and the resulting load exception is swallowed, so the caller gets null
     * instead of a crash.
     */
    public static Drawable getDrawable(String name, Context context) {
        Drawable drawable = null;

        try {
            int drawableRes = context.getResources().getIdentifier(name, "drawable", context.getPackageName());
            drawable = ResourcesCompat.getDrawable(context.getResources(),
                    drawableRes, context.getTheme());
        } catch (Exception e) {

        }
        return drawable;
    }

    /**
     * Paints the button matching correctanswer green and restores its padding; a value outside 1–4
     * changes nothing.
     */
    private void highlightCorrectAnswer() {
        switch (correctanswer) {
            case 1:
                b1.setBackground(ContextCompat.getDrawable(this, R.drawable.button_green));
                b1.setPadding((int)px2, (int)px, (int)px2, (int)px);
                break;
            case 2:
                b2.setBackground(ContextCompat.getDrawable(this, R.drawable.button_green));
                b2.setPadding((int)px2, (int)px, (int)px2, (int)px);
                break;
            case 3:
                b3.setBackground(ContextCompat.getDrawable(this, R.drawable.button_green));
                b3.setPadding((int)px2, (int)px, (int)px2, (int)px);
                break;
            case 4:
                b4.setBackground(ContextCompat.getDrawable(this, R.drawable.button_green));
                b4.setPadding((int)px2, (int)px, (int)px2, (int)px);
                break;
        }
    }

    /**
     * Builds a new AdView with the banner unit ID from resources and an adaptive size for the
     * current width. It first clears adContainer of earlier views and sets the global test-device
     * configuration, which must be in place before the request is made.
     */
    private void loadBanner() {
        // Create the banner view.
        adView = new AdView(Question.this);
        adView.setAdUnitId(getResources().getString(R.string.adIDadaptivebannerquiz));

        adContainer.removeAllViews();

        AdSize adSize = getAdSize();
        adView.setAdSize(adSize);
        List<String> testDeviceIds = new ArrayList<>();
        testDeviceIds.add("YOUR_TEST_DEVICE_ID");
        RequestConfiguration configuration = new RequestConfiguration.Builder().setTestDeviceIds(testDeviceIds).build();
        MobileAds.setRequestConfiguration(configuration);

        new AdRequest.Builder().build();
        PinkiePie.DianePie();
    }

    /**
     * Picks the theme for the active countdown slot: 0, 1 and 2 map to themeID, themeCD2 and
     * themeCD3 and to the 1-based slot numbers 1–3 used by CropSavedPref. Any other activeCD
     * leaves bg unchanged and the slot at 0.
     */
    private void setBackgroundTheme() {
        int activeCDTheme = 0;
        Misc.setImgReferences();
        if (activeCD == 0) {
            bg = Misc.setUserTheme(themeID);
            activeCDTheme = 1;
        } else if (activeCD == 1) {
            bg = Misc.setUserTheme(themeCD2);
            activeCDTheme = 2;
        } else if (activeCD == 2) {
            bg = Misc.setUserTheme(themeCD3);
            activeCDTheme = 3;
        }
        Drawable drawable = ContextCompat.getDrawable(getApplicationContext(), bg);
        getWindow().setBackgroundDrawable(new CenterCropDrawable(drawable));
        // Theme 13 on the active countdown means a user-picked image, which replaces the theme
        // background.
        if (activeCD == 0 && themeID == 13 || activeCD == 1 && themeCD2 == 13
                || activeCD == 2 && themeCD3 == 13) {
            setupUserBG(activeCDTheme);
        }
    }

    /**
     * Loads the user's picked image for the given 1-based slot from its stored URI through the
     * content resolver. An empty stored path, or a file that can no longer be opened, falls back
     * to the plain gray28 color.
     */
    private void setupUserBG(int activeCDTheme) {
        String storedImagePath = CropSavedPref.getStoredImagePath(context, activeCDTheme);
        if (storedImagePath.isEmpty()) {
            getWindow().setBackgroundDrawableResource(R.color.gray28);
        } else {
            Uri uri = Uri.parse(storedImagePath);
            Drawable background;
            try {
                InputStream inputStream = getContentResolver().openInputStream(uri);
                background = Drawable.createFromStream(inputStream, uri.toString());
                getWindow().setBackgroundDrawable(background);
            } catch (FileNotFoundException e) {
                getWindow().setBackgroundDrawableResource(R.color.gray28);
            }
        }
    }

    /**
     * Only the first tap per question counts, and it reveals Next. A right answer turns the tapped
     * button green and increments the shared score. A wrong answer vibrates, disables all four
     * buttons, turns the tapped one red and, if showcorrectanswer is set, also marks the right one
     * green.
     */
    void checkAnswer(View view, int answerID) {
        if (!clicked) {
            clicked = true;
            next.setVisibility(View.VISIBLE);
            if (correctanswer == answerID) {
                if (playsound) {
                    right.start();
                }

                view.setBackground(ContextCompat.getDrawable(this, R.drawable.button_green));
                view.setPadding((int)px2, (int)px, (int)px2, (int)px);
                // The score lives in Globals, not in this instance, so it accumulates across the
                // chain of Question activities and is read when the last question opens
                // ResultActivity.
                Globals.getInstance().setCorrectAnswers(Globals.getInstance().getCorrectAnswers() + 1);
            } else {
                //vibrate
                view.performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY,
                        HapticFeedbackConstants.FLAG_IGNORE_VIEW_SETTING);
                // All four buttons are disabled on a wrong answer; on a right answer they stay
                // clickable, but the clicked latch makes further taps do nothing.
                b1.setClickable(false);
                b2.setClickable(false);
                b3.setClickable(false);
                b4.setClickable(false);
                view.setBackground(ContextCompat.getDrawable(this, R.drawable.button_red));
                if (playsound) {
                    wrong.start();
                }
                // With showcorrectanswer true, the right button turns green alongside the red one,
                // so the player sees both.
                if (showcorrectanswer) {
                    highlightCorrectAnswer();
                }
                view.setPadding((int)px2, (int)px, (int)px2, (int)px);
            }
        }
    }

    /**
     * Leaving mid-round resets the question count, the stored question IDs and the score, so the
     * next quiz starts from zero; Cancel does the same.
     */
    @Override
    public void onBackPressed() {
        Intent myIntent = new Intent(this, Quizzes.class);
        Globals.getInstance().setQCount(0);
        Globals.getInstance().deleteQIDs();
        Globals.getInstance().setCorrectAnswers(0);
        startActivity(myIntent);
        this.finish();
    }


    /**
     * The media players are only stopped and released if they exist. Any exception during teardown
     * is swallowed so that destroying the activity does not crash.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        try {
            if (right != null) {
                right.stop();
                right.release();
            }
            if (wrong != null) {
                wrong.stop();
                wrong.release();
            }
        } catch (Exception e) {

        }
    }

    /**
     * The order of steps matters: the layout must be set before any findViewById, preferences are
     * read before the background is built, and px/px2 are computed before the buttons' padding is
     * set.
     */
    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.quiz);
        context = this;
        twquestion = findViewById(R.id.question);
        magnifier = findViewById(R.id.lupe);
        // These fixed values override the field defaults: sounds off, timer values forwarded, and
        // the right answer revealed after a miss.
        playsound = false;
        showtimer = true;
        showcorrectanswer = true;
        dbname = getIntent().getStringExtra("dbname");
        sP = PreferenceManager.getDefaultSharedPreferences(this);
        activeCD = sP.getInt("selectedCD", 0);
        themeID = sP.getInt("theme", 0);
        themeCD2 = sP.getInt("themeCD2", 0);
        themeCD3 = sP.getInt("themeCD3", 0);

        // Resolves the background drawable id from the active countdown slot and its three theme
        // values; the result is drawn center-cropped behind the content view.
        bg = Utils.getBackgroundTheme(activity, context, bg, activeCD, themeID, themeCD2, themeCD3);
        drawable = ContextCompat.getDrawable(context, bg);
        (activity.findViewById(android.R.id.content)).setBackground(new CenterCropDrawable(drawable));
        adsRemoved = sP.getBoolean(getResources().getString(R.string.adsRemovedStr), false);
        hasPremium = sP.getBoolean(getResources().getString(R.string.premiumStr), false);
        adIDinter = getResources().getString(R.string.adIDinter);
        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
            }
        });
        adContainer = findViewById(R.id.ad_view_container);
        // Ads are skipped only when both adsRemoved and hasPremium are true; for example,
        // adsRemoved true with hasPremium false still loads ads.
        if (!adsRemoved || !hasPremium) {
            // Posting to the container defers the banner setup until the view has been attached
            // and laid out.
            adContainer.post(new Runnable() {
                @Override
                public void run() {
                    Log.i(TAG, "banner should load");
                    loadBanner();
                }
            });

            adRequest = new AdRequest.Builder().build();
            new InterstitialAdLoadCallback() {
                @Override
                public void onAdLoaded(InterstitialAd interstitialAd) {
                    Question.this.inter1 = interstitialAd;
                }
                @Override
                public void onAdFailedToLoad(LoadAdError loadAdError) {
                    // Handle the error
                    Question.this.inter1 = null;
                }
            };
            PinkiePie.DianePie();
        }

        // getCallingActivity is non-null only when started through startActivityForResult, as Next
        // does. Only a Question caller supplies qid, with 99 as the fallback if the extra is
        // missing.
        if (getCallingActivity() != null) {
            getCallingActivity().getClassName();
            dbname = getIntent().getStringExtra("dbname");
            if (getCallingActivity().getClassName().equals(path + "Question")) {
                qid = getIntent().getIntExtra("qid", 99);
            } else {
                dbname = getIntent().getStringExtra("dbname");
            }

        }
        // qCount comes from Globals, not the intent, so every question in the round shows the same
        // total.
        qCount = Globals.getInstance().getQCount();
        // open the database
        DatabaseAccess databaseAccess = DatabaseAccess.getInstance(this, dbname);
        databaseAccess.open();

        databaseAccess.getQuestions(qCount);

        // close the database
        databaseAccess.close();

        b1 = findViewById(R.id.answer1);
        b2 = findViewById(R.id.answer2);
        b3 = findViewById(R.id.answer3);
        b4 = findViewById(R.id.answer4);

        soundBtn = findViewById(R.id.sound);
        next = findViewById(R.id.button1);
        next.setVisibility(View.INVISIBLE);
        cancel = findViewById(R.id.cancel);
        qIMG = findViewById(R.id.qIMG);

        // set the question number
        qnumber = findViewById(R.id.q_number);
        question = findViewById(R.id.question);

        //exchange pixels with device-independent pixels
        Resources r = getResources();
        // 15dp is used for vertical padding and 7dp for horizontal; at density 2.0 these become 30
        // px and 14 px.
        px = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 15, r.getDisplayMetrics());
        px2 = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 7, r.getDisplayMetrics());
        // Shows the position as, for example, "3/10".
        qnumber.setText(qid + "/" + qCount);

        //open the database again for the current question
        int globalQID = Globals.getInstance().getQuestionID(qid);

        DatabaseAccess databaseAccess2 = DatabaseAccess.getInstance(this, dbname);
        databaseAccess2.open();

        // The returned list holds the question text at index 0, the four answer texts at indexes
        // 1–4 and an optional image name at index 5. getAnswerValue is read after getMore for the
        // same question.
        List<String> list = databaseAccess2.getMore(dbname, qid, globalQID);
        //For the right answer
        correctanswer = databaseAccess2.getAnswerValue();

        // Set the question text
        if (dbname.equals("flags.db")) {
            question.setText("This is the flag of.... ?");
        } else {
            // If the list is empty, the question text from the layout stays unchanged.
            try {
                question.setText(list.get(0)); //question table
            } catch (IndexOutOfBoundsException e) {
            }
        }
        // Each tap swaps the sound icon and flips the sound flag.
        soundBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (sound == true) {
                    soundBtn.setBackgroundResource(R.drawable.sound_off);
                    sound = false;
                } else if (sound == false) {
                    soundBtn.setBackgroundResource(R.drawable.sound_on);
                    sound = true;
                }
            }
        });

        // Load Q-Picture into ImageView (if existing)
        String val = "no";

        try {
            val = list.get(5);
        } catch (IndexOutOfBoundsException e) {
            Log.e("Error", e.getMessage());
        }
        if (!val.equals("no")) {
            changeQImg(val);
        }

        // Set the button-text
        b1.setText(list.get(1));
        b2.setText(list.get(2));
        b3.setText(list.get(3));
        b4.setText(list.get(4));

        // close the database
        databaseAccess2.close();

        // Initial padding matches the padding reapplied after each green/red swap, so the buttons
        // do not change size when answered.
        b1.setPadding((int)px2, (int)px, (int)px2, (int)px);
        b2.setPadding((int)px2, (int)px, (int)px2, (int)px);
        b3.setPadding((int)px2, (int)px, (int)px2, (int)px);
        b4.setPadding((int)px2, (int)px, (int)px2, (int)px);
        // Listeners
        // Button 1 is the first choice
        b1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                checkAnswer(view, 1);
            }
        });

        // Button 2 is the second choice
        b2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                checkAnswer(view, 2);
            }
        });
        // Button 3 is the third choice
        b3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                checkAnswer(view, 3);
            }
        });
        // Button 4 is the fourth choice
        b4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                checkAnswer(view, 4);
            }
        });
        qnumber.setText(qid + "/" + qCount);
        // From the last question on, Next shows the arrow_right icon, because it leads to the
        // results.
        if (qid >= qCount) {
            next.setBackgroundResource(R.drawable.arrow_right);
        }
        // On the last question, this extra ad request is only made when online, when inter1
        // already holds an ad, and when ads are not fully disabled.
        if (qid == qCount) {
            // Create the next inter1
            if (Utils.isOnline(context)) {
                if (inter1 != null && (!hasPremium || !adsRemoved)) {
                    new InterstitialAdLoadCallback() {
                        @Override
                        public void onAdLoaded(InterstitialAd interstitialAd) {
                            Question.this.inter1 = interstitialAd;
                        }
                        @Override
                        public void onAdFailedToLoad(LoadAdError loadAdError) {
                            // Handle the error
                            Question.this.inter1 = null;
                        }
                    };
                    PinkiePie.DianePie();
                }
            }
        }
        // On the last question, Next opens ResultActivity with the score and qCount under request
        // code 999. Otherwise it starts a new Question with qid + 1 and the same database under
        // request code 998. In both cases this instance finishes.
        next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (qid >= qCount) {
                    if (Utils.isOnline(context)) {
                        adRequest = new AdRequest.Builder().build();
                        new InterstitialAdLoadCallback() {
                            @Override
                            public void onAdLoaded(InterstitialAd interstitialAd) {
                                inter1 = interstitialAd;
                            }
                            @Override
                            public void onAdFailedToLoad(LoadAdError loadAdError) {
                                // Handle the error
                                inter1 = null;
                            }
                        };
                        PinkiePie.DianePie();
                        // When an interstitial is held and ads are enabled, dismissing it or
                        // failing to show it both open ResultActivity with the same extras.
                        // Showing it clears inter1 so the same ad is not used twice.
                        if (inter1 != null && (!hasPremium || !adsRemoved)) {
                            PinkiePie.DianePie();
                            inter1.setFullScreenContentCallback(new FullScreenContentCallback() {
                                @Override
                                public void onAdDismissedFullScreenContent() {
                                    // Called when fullscreen content is dismissed.
                                    Log.d(TAG, "The ad was dismissed.");
                                    Intent intent = new Intent(context, ResultActivity.class);
                                    intent.putExtra("cAnswers", Globals.getInstance().getCorrectAnswers());
                                    intent.putExtra("qCount", qCount);
                                    startActivityForResult(intent, 999);
                                    Question.this.finish();
                                }

                                @Override
                                public void onAdFailedToShowFullScreenContent(AdError adError) {
                                    // Called when fullscreen content failed to show.
                                    Log.i(TAG, "The ad failed to show.");
                                    Intent intent = new Intent(context, ResultActivity.class);
                                    intent.putExtra("cAnswers", Globals.getInstance().getCorrectAnswers());
                                    intent.putExtra("qCount", qCount);
                                    startActivityForResult(intent, 999);
                                    Question.this.finish();
                                }

                                @Override
                                public void onAdShowedFullScreenContent() {
                                    // Called when fullscreen content is shown.
                                    inter1 = null;
                                    Log.i(TAG, "The ad was shown.");
                                }
                            });
                        }
                    }
                    // The result screen is also opened here, whether or not the ad branch above
                    // ran.
                    Intent myIntent = new Intent(view.getContext(), ResultActivity.class);
                    myIntent.putExtra("cAnswers", Globals.getInstance().getCorrectAnswers());
                    myIntent.putExtra("qCount", qCount);
                    startActivityForResult(myIntent, 999);
                    Question.this.finish();
                } else { //if not the last question
                    // Set the next question as an intent

                    Intent myIntent = new Intent(view.getContext(), Question.class);
                    // The new instance reads this qid back in onCreate, because its calling
                    // activity is a Question.
                    myIntent.putExtra("qid", qid + 1);
                    myIntent.putExtra("dbname", dbname);
                    // elapsed and time are forwarded only when showtimer is set.
                    if (showtimer) {
                        myIntent.putExtra("elapsed", elapsed);
                        myIntent.putExtra("time", time);
                    }
                    // Starting the question
                    startActivityForResult(myIntent, 998);
                    Question.this.finish();
                    // Slides the next question in from the right as this one leaves to the left.
                    overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                }
            }
        });
        // Same reset as Back: clears the round's count, question IDs and score before returning to
        // Quizzes.
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent myIntent = new Intent(view.getContext(), Quizzes.class);
                Globals.getInstance().setQCount(0);
                Globals.getInstance().deleteQIDs();
                Globals.getInstance().setCorrectAnswers(0);
                startActivity(myIntent);
                Question.this.finish();
            }
        });
    }
}
