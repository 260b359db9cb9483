/*
 * Shows an editable task checklist stored through DatabaseHandler. onCreate sets a themed
 * background and a banner ad unless ads were removed, loads every VCTask into mGoals as Goal
 * items, and wires that list to a BatAdapter, an item animator and a touch helper. The add, delete
 * and move callbacks change mGoals in place and tell the adapter which animation to play. Nothing
 * reaches the database until onBackPressed or onPause, which wipe the table and re-insert the whole
 * list in its current order; the interstitial's dismiss and failure callbacks also end the screen
 * through onBackPressed.
 */
package fenvedex.tools.vacationcountdown;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;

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
import com.yalantis.beamazingtoday.interfaces.BatModel;
import com.yalantis.beamazingtoday.listeners.BatListener;
import com.yalantis.beamazingtoday.listeners.OnItemClickListener;
import com.yalantis.beamazingtoday.listeners.OnOutsideClickedListener;
import com.yalantis.beamazingtoday.ui.adapter.BatAdapter;
import com.yalantis.beamazingtoday.ui.animator.BatItemAnimator;
import com.yalantis.beamazingtoday.ui.callback.BatCallback;
import com.yalantis.beamazingtoday.ui.widget.BatRecyclerView;
import com.yalantis.beamazingtoday.util.TypefaceUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

public class PList extends AppCompatActivity
        implements BatListener,
        OnItemClickListener, OnOutsideClickedListener {

    /**
     * In-memory task list that the adapter displays; while the screen is open it is the only copy
     * of any edits, and on save each item's index becomes its stored task id.
     */
    private List<BatModel> mGoals;
    private BatAdapter mAdapter;
    private BatItemAnimator mAnimator;
    private BatRecyclerView mRecyclerView;
    DatabaseHandler db;
    int pos;
    Context context;
    Activity activity = this;
    Vector<String> tasks;
    int activeCD = 0;
    /**
     * Preference values handed to Utils.getBackgroundTheme to choose the background drawable
     * resource.
     */
    int themeID, themeCD2, themeCD3, bg;
    String TAG = "252021";
    ImageView bgImage;
    private InterstitialAd inter1;
    private String adIDinter;
    private AdView adView;
    private FrameLayout adContainer;
    private AdRequest adRequest;
    SharedPreferences sP;
    boolean adsRemoved;
    boolean premiumOwned;

    /**
     * Forces adsRemoved to false and replaces the interstitial unit id with a fixed string.
     */
    private void activateAdsForTesting() {
        adsRemoved = false;
        adIDinter = "ca-app-pub-0000000000000000~0000000000";
    }

    /**
     * Adaptive banners are sized in density-independent units, so the screen width in pixels is
     * divided by density. For example, 1080 px at density 2.75 gives 392.7, truncated to 392.
     */
    private AdSize getAdSize() {
        // Determine the screen width (less decorations) to use for the ad width.
        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        float density = outMetrics.density;

        float adWidthPixels = outMetrics.widthPixels;

        int adWidth = (int) (adWidthPixels / density);

        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);
    }

    /**
     * Builds a fresh AdView with the banner unit id from resources, empties adContainer, sizes the
     * ad to the current screen width and sets the request configuration before the request is
     * built.
     */
    private void loadBanner() {
        adView = new AdView(this);
        adView.setAdUnitId(getResources().getString(R.string.adIDadaptivebannermisc));

        adContainer.removeAllViews();

        // Determine the screen width (less decorations) to use for the ad width.
        AdSize adSize = getAdSize();
        adView.setAdSize(adSize);
        List<String> testDeviceIds = new ArrayList<>();
        testDeviceIds.add("1495EEDB01DB1CFFBDD84D0892ADC779");
        RequestConfiguration configuration =
                new RequestConfiguration.Builder().setTestDeviceIds(testDeviceIds).build();
        MobileAds.setRequestConfiguration(configuration);
        new AdRequest.Builder().build();
        PinkiePie.DianePie();
    }


    /**
     * Attaches full-screen callbacks to inter1, so inter1 must already hold a loaded ad here or
     * the call throws NullPointerException.
     */
    private void loadInter() {
        PinkiePie.DianePie();
        inter1.setFullScreenContentCallback(new FullScreenContentCallback() {
            @Override
            public void onAdDismissedFullScreenContent() {
                // Called when fullscreen content is dismissed.
                Log.d(TAG, "The ad was dismissed.");
                // Closing the ad also ends this screen through onBackPressed, which saves the task
                // list first.
                onBackPressed();
            }

            @Override
            public void onAdFailedToShowFullScreenContent(AdError adError) {
                // Called when fullscreen content failed to show.
                Log.i(TAG, "The ad failed to show.");
                onBackPressed();
            }

            @Override
            public void onAdShowedFullScreenContent() {
                // Called when fullscreen content is shown.
                // Make sure to set your reference to null so you don't
                // show it a second time.
                inter1 = null;
                Log.i(TAG, "The ad was shown.");
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.plist);
        context = this;

        sP = PreferenceManager.getDefaultSharedPreferences(this);

        bgImage = findViewById(R.id.bgimage);
        adView = findViewById(R.id.adView);

        // The "purchased2017" preference decides whether the banner is loaded in the posted
        // runnable below.
        adsRemoved = sP.getBoolean("purchased2017", false);
        premiumOwned = sP.getBoolean("premiumOwned", false);
        themeID = sP.getInt("theme", 0);
        activeCD = sP.getInt("selectedCD", 0);
        themeID = sP.getInt("theme", 0);
        themeCD2 = sP.getInt("themeCD2", 0);
        themeCD3 = sP.getInt("themeCD3", 0);
        bg = Utils.getBackgroundTheme(activity, context, bg, activeCD, themeID, themeCD2, themeCD3);
        Drawable bild = ContextCompat.getDrawable(context, bg);

        findViewById(android.R.id.content).setBackground(new CenterCropDrawable(bild));

        adIDinter = getResources().getString(R.string.adIDinter);
        //Banner
        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {

            }
        });

        adContainer = findViewById(R.id.adContainer);

        // The posted runnable runs only after the container is attached and laid out, and it
        // checks adsRemoved at that moment.
        adContainer.post(
                new Runnable() {
                    @Override
                    public void run() {
                        if (!adsRemoved)
                            loadBanner();
                    }
                });
        adRequest = new AdRequest.Builder().build();
        // On load the ad is kept in inter1 and on failure inter1 is cleared, so inter1 is non-null
        // only while a loaded ad is held.
        new InterstitialAdLoadCallback() {
            @Override
            public void onAdLoaded(InterstitialAd interstitialAd) {
                inter1 = interstitialAd;
                Log.i(TAG, "onAdLoaded");
            }

            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                Log.i(TAG, loadAdError.getMessage());
                inter1 = null;
            }
        };
        PinkiePie.DianePie();
        db = new DatabaseHandler(this);
        TextView TV = findViewById(R.id.text_title);
        TV.setTypeface(TypefaceUtil.getAvenirTypeface(this));

        mGoals = new ArrayList<>();
        // pos is read before any task is added, so it is always 0.
        pos = mGoals.size();
        List<VCTask> vTask = db.getAllTasks();
        // Each stored task becomes a Goal; a stored checked value of 1 means checked and any other
        // value means unchecked.
        for (VCTask t : vTask) {
            Goal g = new Goal(t.getName());
            g.setChecked(t.isChecked() == 1);
            mGoals.add(g);
        }

        mRecyclerView = findViewById(R.id.bat_recycler_view);
        mRecyclerView.setAddButtonColor(ContextCompat.getColor(this, R.color.blue));

        mAnimator = new BatItemAnimator();

        mRecyclerView.getView().setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.getView().setPadding(0, 0, 0, 55);
        mRecyclerView.getView().setAdapter(
                mAdapter = new BatAdapter(mGoals, this, mAnimator)
                        .setOnItemClickListener(this)
                        .setOnOutsideClickListener(this)
        );
        // Attaches swipe and drag gesture handling to the list, built around this activity as the
        // listener.
        new ItemTouchHelper(new BatCallback(this))
                .attachToRecyclerView(mRecyclerView.getView());


        mRecyclerView.getView().setItemAnimator(mAnimator);
        mRecyclerView.setAddItemListener(this);

        // Tapping the root view does the same as a click outside the list items: it calls
        // revertAnimation.
        findViewById(R.id.root).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mRecyclerView.revertAnimation();
            }
        });
    }


    /**
     * position must be a valid index into mGoals; removing it shifts every later item up by one
     * before the delete animation is played.
     */
    @Override
    public void delete(int position) {
        mGoals.remove(position);
        // 1 = delete animation
        mAdapter.notify(1, position);
    }

    /**
     * New items always go to the top of the list, index 0, so the add animation is played at
     * position 0.
     */
    @Override
    public void add(String text) {
        mGoals.add(0, new Goal(text));
        // 0 = add animation
        mAdapter.notify(0, 0);
    }

    /**
     * Negative indexes are ignored. The item is taken out and reinserted at to, so moving from 3
     * to 0 puts it first and pushes the old items 0 to 2 down by one.
     */
    @Override
    public void move(int from, int to) {
        if (from >= 0 && to >= 0) {
            mAnimator.setPosition(to);
            BatModel item = mGoals.get(from);
            mGoals.remove(item);
            mGoals.add(to, item);
            // 2 = move animation
            mAdapter.notify(2, from, to);
            // When either end of the move is row 0, the list scrolls to the smaller index, which
            // is the top, so the first row stays in view.
            if (from == 0 || to == 0) {
                mRecyclerView.getView().scrollToPosition(Math.min(from, to));
            }
        }
    }

    @Override
    public void onOutsideClicked() {
        mRecyclerView.revertAnimation();
    }

    /**
     * Saves the screen by replacing the whole table: it deletes every row, then adds each goal
     * with its list index as id, so the stored order matches the on-screen order.
     */
    @Override
    public void onBackPressed() {
        // Clearing first is what keeps rows from being duplicated, since every item is written
        // again below.
        db.deleteAll();
        for (int i = 0; i < mGoals.size(); i++) {
            // Checked state is stored as 1 or 0, the same encoding onCreate reads back.
            int checked = 0;
            if (mGoals.get(i).isChecked())
                checked = 1;

            db.addTask(new VCTask(i, mGoals.get(i).getText(), checked));
        }
        super.onBackPressed();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Saves the same way as onBackPressed, so leaving by Home or the task switcher keeps edits.
        db.deleteAll();
        for (int i = 0; i < mGoals.size(); i++)
            db.addTask(new VCTask(i, mGoals.get(i).getText(), mGoals.get(i).isChecked() ? 1 : 0));
    }

    @Override
    public void onClick(BatModel model, int position) {
        Toast.makeText(this, model.getText(), Toast.LENGTH_SHORT).show();
    }

}
