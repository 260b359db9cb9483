package fenvedex.tools.vacationcountdown;

import static android.content.pm.PackageManager.PERMISSION_GRANTED;
import static android.view.View.GONE;
import static android.view.View.INVISIBLE;

import android.Manifest;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TableLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.viewpager.widget.ViewPager;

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
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.dynamiclinks.FirebaseDynamicLinks;
import com.google.firebase.dynamiclinks.ShortDynamicLink;
import com.rd.PageIndicatorView;
import com.yalantis.beamazingtoday.util.TypefaceUtil;

import hotchemi.android.rate.AppRate;
import hotchemi.android.rate.OnClickButtonListener;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.text.DateFormatSymbols;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.joda.time.Days;
import org.joda.time.Hours;
import org.joda.time.LocalDateTime;
import org.joda.time.Minutes;
import org.joda.time.Period;

/**
 * Static views and values are shared by every method here and stay in place until the next
 * instance reassigns them in onCreate or a setupCD call.
 */
@SuppressWarnings("deprecation")
public class MainActivity extends AppCompatActivity {

	/**
	 * Hour and minute of the event, kept as strings and parsed with Integer.parseInt on every
	 * tick, so a stored value that is not a number throws on the UI thread.
	 */
	String whour;
	String wminute;
	ImageView suitcase;
	TableLayout moderncd;
	/**
	 * Static view references are rebound by setCDStyle to either the classic or the modern views,
	 * and updateTextView writes through whichever set is bound.
	 */
	static TextView mytripstarts;
	static TextView eventdateTV;
	static TextView ldays, lhours, lmins, lsecs, hours, minutes, seconds, destination;
	static TextView destModern, days;
	ImageView infobutton, sharebutton, settingsbutton, quotebutton, plistbutton,games;
	ImageView bgImage;
	String eventdate;
	String eventtime;
	String monthname;
	String place;
	String locale;
	String TAG = "352021";
	ViewPagerAdapter adapter;
	/**
	 * Set to 0 when the image option is picked in chooseShareOption.
	 */
	int shareoption;
	boolean hasPremium;
	boolean adsRemoved;

	/**
	 * Event date parts; month is 1-based, because getMonthName subtracts 1 and Joda's
	 * LocalDateTime expects 1 to 12.
	 */
	static int month;
	static int day;
	static int year;
	/**
	 * Hold the last totals written by updateTextView: whole hours or minutes to the event, or the
	 * remainder within the day or hour, depending on the show flags.
	 */
	static int totalHours;
	static int totalMins;
	
	static boolean showHours;
	static boolean showDays;
	static boolean showMins;
	static boolean showSecs;
	static boolean showMonths;
	String adIDinter;	
	
	/**
	 * Interstitial that the quote and list buttons show; the load callback sets it, and it is set
	 * back to null once shown or after a failed load.
	 */
	private InterstitialAd inter1;	
	/**
	 * Ticker thread started at the end of onCreate; every path that leaves this screen interrupts
	 * it.
	 */
	Thread t;
	Context context;
	/**
	 * 1 when the destination is shown and 0 when hidden, set by showHideSuitcaseAndDest and sent
	 * as a field of the live link.
	 */
	int showDestination = 0;
	/**
	 * Page count: 1, plus one for each extra trip flagged as activated, so it ranges from 1 to 3.
	 */
	int itemsCount = 1;
	String shortURLStr;
	ViewPager viewPager;
	/**
	 * Index of the page shown; it picks which settings screen the countdown taps open and which
	 * theme the share button checks.
	 */
	int currentPage = 0;
	/**
	 * Theme indexes of the second and third trips, used to index Misc.getImageIds() and passed to
	 * Misc.setUserTheme; the value 13 means a user-chosen image.
	 */
	static int themeCD2, themeCD3;
	static boolean purchase;
	Resources res;
	Button newCD;
	static RelativeLayout classiccd;
	static RelativeLayout relbg;
	static RelativeLayout relcd;
	FrameLayout adContainer;
	LinearLayout enjoy;
	Uri uriPath;
	/**
	 * Request code for the read-only permission request; the share path uses request code 78 for
	 * read and write together.
	 */
	private static final int MY_PERMISSIONS_REQUEST_READ_EXTERNAL_STORAGE = 346;

	Uri shortLink;
	
	String link_main;
	String link_part2;
	byte[] data;
	String base64;
	String shortURL;
	/**
	 * Drawable resource of the current built-in theme; startSharing reuses it as the wrapper's
	 * background before capturing.
	 */
	static int bg;
	AdRequest adRequest;

	ProgressDialog shareWaitDialog;
	// Settings
	SharedPreferences sP;
	TableLayout footer;
	/**
	 * Wrapper view that startSharing renders into the shared PNG.
	 */
	static RelativeLayout viewtoConvert;
	/**
	 * Starts as the first trip's theme, but setCountdownValues overwrites it with "theme" plus the
	 * page suffix, so after a page setup it holds the theme of that page.
	 */
	static int theme;
    /**
     * 0 selects the classic layout and 1 the modern one; any other value leaves setCDStyle's view
     * bindings unchanged.
     */
    static int cdstyle;
    File sharefile;
	Typeface customfont1, customfont2, customfont3;
	String storedPath;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main);

		Utils.changeStatusBarColor(this);
		context = MainActivity.this;
		res = getResources();
		viewtoConvert = findViewById(R.id.wrapper);
		sP = PreferenceManager.getDefaultSharedPreferences(this);
		// A locale string such as "en_US"; setDateFormat and shareLIVECountdown compare it by
		// prefix.
		locale = Locale.getDefault().toString();
		theme = sP.getInt("theme", 0);
		themeCD2 = sP.getInt("themeCD2", 0);
		themeCD3 = sP.getInt("themeCD3", 0);
		// Each stored theme index must lie inside Misc.getImageIds(), or creation fails with
		// ArrayIndexOutOfBoundsException.
		int theme1ID = Misc.getImageIds()[theme];
		int theme2ID = Misc.getImageIds()[themeCD2];
		int theme3ID = Misc.getImageIds()[themeCD3];
		// Per-page backgrounds and theme indexes handed to the adapter in page order: first,
		// second, third trip.
		int[] bgs = new int[]{theme1ID, theme2ID, theme3ID};
		int[] themes = new int[]{theme,themeCD2,themeCD3};
		boolean trip2Activated = sP.getBoolean("trip2Activated", false);
		boolean trip3Activated = sP.getBoolean("trip3Activated", false);
		
		// For example, with only the third trip activated, itemsCount becomes 2 and the pager
		// shows two pages.
		if(trip2Activated) {itemsCount++;}
		if(trip3Activated) {itemsCount++;}

		viewPager = findViewById(R.id.view_pager);
		PageIndicatorView pageIndicator = findViewById(R.id.indicator);
		adapter = new ViewPagerAdapter(getSupportFragmentManager()); 
		adapter.setBackgrounds(bgs);
		adapter.setThemes(themes);
		// The count is set on the adapter class before the adapter is attached to the pager.
		ViewPagerAdapter.setItemsCount(itemsCount);
		viewPager.setAdapter(adapter);
		
		viewPager.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Stops parent views from intercepting the gesture, so horizontal swipes stay with
				// the pager; returning false leaves the event to the pager's normal handling.
				v.getParent().requestDisallowInterceptTouchEvent(true);
				return false;
			}
		});

		pageIndicator.setViewPager(viewPager);
		// make sure all users are subscribed to the correct topic
		Utils.subscribeNotificationTopic(sP, this);
		
		moderncd = findViewById(R.id.tablecountdown);
		infobutton = findViewById(R.id.infobutton);
		settingsbutton = findViewById(R.id.settingsbutton);
		quotebutton = findViewById(R.id.quotebutton);
		plistbutton = findViewById(R.id.plistbutton);
		games = findViewById(R.id.games);
		
		sharebutton = findViewById(R.id.sharebutton);
		destination = findViewById(R.id.place);
		eventdateTV = findViewById(R.id.startdate);
		mytripstarts = findViewById(R.id.starttxt);
		footer = findViewById(R.id.relfooter);
		destModern = findViewById(R.id.destination_modern);
		
		ldays = findViewById(R.id.labeldays);
		lhours = findViewById(R.id.labelhours);
		lmins = findViewById(R.id.labelmins);
		lsecs = findViewById(R.id.labelseconds);

		days = findViewById(R.id.days);
		hours = findViewById(R.id.hours);
		minutes = findViewById(R.id.minutes);
		seconds = findViewById(R.id.seconds);
		enjoy = findViewById(R.id.enjoy);

		newCD = findViewById(R.id.newcd);

		relbg = findViewById(R.id.relbg);
		relcd = findViewById(R.id.relcountdownwrapper);
		classiccd = findViewById(R.id.relcountdown);
		suitcase = findViewById(R.id.suitcase);
		shareWaitDialog = new ProgressDialog(context, 0);
		// Defaults for the first trip; setupCD1 below reloads these fields from the same keys with
		// its own defaults.
		day = sP.getInt("day", 1);
		month = sP.getInt("month", 1);
		year = sP.getInt("year", 2021);

		whour = sP.getString("hour", "12");
		wminute = sP.getString("minute", "0");
		showDays = sP.getBoolean("showDays", true);
		showHours = sP.getBoolean("showHours", true);
		showMins = sP.getBoolean("showMins", true);
		showSecs = sP.getBoolean("showSecs", true);
		userBackgroundImagePath = sP.getString("userImage", null);

		eventdate = sP.getString("eventDate", "02.15.2022");
		eventtime = sP.getString("eventTime", "2");
		monthname = sP.getString("monthname", "February");
		purchase = sP.getBoolean(getResources().getString(R.string.adsRemovedStr), false);
		adsRemoved = sP.getBoolean(getResources().getString(R.string.adsRemovedStr), false);
		hasPremium = sP.getBoolean(getResources().getString(R.string.premiumStr), false);

		cdstyle = sP.getInt("cdstyle", 0);
		// DateFormatSymbols for the default locale is indexed with month - 1, so a stored month
		// outside 1 to 12 throws here.
		monthname = getMonthName(month, Locale.getDefault());
		if (monthname.startsWith("0")) {
			month = sP.getInt("month", 1);
			monthname = getMonthName(month, Locale.getDefault());
		}
		place = sP.getString("place", "?");
		customfont1 = Typeface.createFromAsset(getAssets(), "fonts/streetcornerbold.ttf");
		customfont2 = Typeface.createFromAsset(getAssets(), "fonts/arialbd.ttf");
		customfont3 = Typeface.createFromAsset(getAssets(), "fonts/arial.ttf");

        // Applies the first trip's suitcase and destination visibility; it needs suitcase,
        // destination, destModern and relcd bound first, which the lines above do.
        showHideSuitcaseAndDest("");
		adIDinter = getResources().getString(R.string.adIDinter);

		// Ads are set up before the first page is built; the banner itself is posted to load
		// later.
		setupAds();

		// Builds the first trip's state unconditionally; when a different page was saved, the
		// setupCD2 or setupCD3 call below overwrites the shared static fields.
		setupCD1();

		selectedCD=sP.getInt("selectedCD", 0);
		viewPager.setCurrentItem(selectedCD);
		pageIndicator.setSelected(selectedCD);

		if(selectedCD==0) {
			setupCD1();

			currentPage = 0;
		}
		if(selectedCD==1) {
			currentPage = 1;
			setupCD2();
		}
        if(selectedCD==2) {
			currentPage = 2;
			setupCD3();
		}
        // The listener is needed only when swiping can change pages; with one page, the state from
        // setupCD1 stays.
        if(itemsCount>1) {
            viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

                @Override
                public void onPageScrollStateChanged(int state) {
                	// Fires when a swipe starts and again when it settles, so the last value saved
                	// is the page the user ends on.
                	savePreferences("selectedCD",viewPager.getCurrentItem());
					viewPager.setBackgroundResource(R.drawable.acard1);

				}

                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {	 }
                @Override
                public void onPageSelected(int position) {
					// selectedCD must change before setupCDn, because setBackgroundTheme chooses
					// the theme from it.
					selectedCD = position;
					if(position==0) {
						setupCD1();
						currentPage = 0;
					}
					if(position==1) {
						currentPage = 1;
						setupCD2();
					}
					if(position==2) {
						currentPage = 2;
						setupCD3();
					}
                }
            });
        }
		destination.setText(place);
		destModern.setText(place);
		destination.setTypeface(customfont2);


		mytripstarts.setTypeface(customfont3);
		eventdateTV.setTypeface(customfont3);
		// Runs after the date text has been set, so its locale-specific format is what the user
		// sees.
		setDateFormat();

		// CENTER THE RELCD ITEMS
		relcd.setGravity(Gravity.CENTER_HORIZONTAL);
		setCDStyle();

		t = new Thread() {

			@Override
			public void run() {
				try {
					// The loop ends only when interrupted. The handlers that leave the screen call
					// t.interrupt() before finish(), and onDestroy stops it in every other case.
					while (!isInterrupted()) {
						// A half-second interval keeps the seconds display within half a second of
						// real time.
						Thread.sleep(500);
						// updateTextView changes views, so it must run on the UI thread rather
						// than on this worker thread.
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								updateTextView();
							}
						});
					}
				} catch (InterruptedException e) {
				}
			}
		};
		t.start();

		// Asks for a rating once the app has been installed 5 days and launched 3 times, until the
		// user picks rate or decline.
		if(sP.getBoolean("wantsToRateApp",true)) { rateAppRequest(false,5,3);	}

		setOnClickListeners();
	}

	static int selectedCD;


	/**
	 * Order matters: setCountdownValues loads theme and cdstyle for this page, setBackgroundTheme
	 * reads theme, and setModernCDPos reads cdstyle.
	 */
	private void setupCD1() {
		setCountdownValues("");
		setBackgroundTheme();
		setModernCDPos("");
		Log.d("kulanadebug", "setupcd1");
	}

	/**
	 * Same sequence as setupCD1 with the "CD2" keys; in the modern style it also hides the days
	 * view when "showDaysCD2" is false.
	 */
	private void setupCD2() {
		setCountdownValues("CD2");
		setBackgroundTheme();
		setModernCDPos("CD2");
		if(cdstyle == 1) {
			if(!sP.getBoolean("showDaysCD2",true)) {days = findViewById(R.id.tvdays); days.setVisibility(GONE); }
		}
		addFooterBG(themeCD2);
	}

    private void setupCD3() {
		setCountdownValues("CD3");
		setBackgroundTheme();
		setModernCDPos("CD3");
		addFooterBG(themeCD3);
	}

	/**
	 * Reads "modernpos" plus the page suffix, where 0 is top, 1 (the default) is center and 2 is
	 * bottom. In the modern style it moves the countdown's parent layout there, 106 dp from the
	 * top (200 dp on tablets) or 55 dp from the bottom; the classic style always recenters it with
	 * no margins. The LayoutParams are built from the parent's current params through the
	 * ViewGroup.LayoutParams constructor, which copies only width and height, so rules and margins
	 * from an earlier call do not build up.
	 */
	private void setModernCDPos(String cdnb) {
		int modpos = sP.getInt("modernpos"+cdnb, 1);
		RelativeLayout parentLayout = (RelativeLayout) moderncd.getParent();
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(parentLayout.getLayoutParams());
		if (cdstyle == 1) {
			if(modpos==0) {
				parentLayout.setGravity(Gravity.TOP);
				params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
				int margin = 106;
				if (Utils.isTablet(context)) { margin = 200; }
				params.setMargins(0, Utils.dpToPixel(context, margin), 0, 0);
				parentLayout.setLayoutParams(params);
			}  else if(modpos==1) {
				parentLayout.setGravity(Gravity.CENTER);
				params.addRule(RelativeLayout.CENTER_IN_PARENT);
			    parentLayout.setLayoutParams(params); } else if(modpos==2) {
				parentLayout.setGravity(Gravity.BOTTOM);
					params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
				int margin = 55;
				params.setMargins(0, 0, 0, margin);
				params.setMargins(0, 0, 0, Utils.dpToPixel(context, margin));

				parentLayout.setLayoutParams(params);
                }

			} else {
			// FOR CLASSIC RESET THIS BACK TO DEFAULT:
			parentLayout.setGravity(Gravity.CENTER);
			params.setMargins(0, 0, 0, 0);
			params.addRule(RelativeLayout.CENTER_IN_PARENT);
			parentLayout.setLayoutParams(params);
		}
	}

	/**
	 * Theme 13 loads the user image from slot 0; any other theme picks a built-in drawable for the
	 * page in selectedCD and sets it, center-cropped, as the window background.
	 */
	private void setBackgroundTheme() {
		Misc.setImgReferences();
		// use user image bg
		if (theme==13 ) {
			setupUserBG(0);
		} else {
			// Which theme is used depends on the static selectedCD, not on the cdnb of the caller;
			// the page listener keeps selectedCD on the page shown.
			if (selectedCD==0) { bg = Misc.setUserTheme( theme ); }
			if (selectedCD==1) { bg = Misc.setUserTheme( themeCD2 ); }
			if (selectedCD==2) { bg = Misc.setUserTheme( themeCD3 ); }

			Drawable mydraw = ContextCompat.getDrawable(getApplicationContext(), bg);
			getWindow().setBackgroundDrawable((new CenterCropDrawable(mydraw)));
			Log.d("kokoko", "bg is "+bg + " and theme is "+ theme);
		}

		// Runs after the background is set, so its one-time reset can replace what was just drawn.
		avoidUserBGBug();
	}

	/**
	 * Runs once, when the check flag is unset and a "userImage" path is stored. It resets the
	 * first of theme, themeCD2 or themeCD3 found equal to 13 to theme 0, shows bg2, and then saves
	 * the flag so later calls return at once. With no stored path the flag is not saved, so the
	 * check repeats on every call.
	 */
	private void avoidUserBGBug(){
		if(!sP.getBoolean("userImageOldVersionCheck122018",false)) {
			userBackgroundImagePath = sP.getString("userImage", null);
			if(userBackgroundImagePath != null) {

			if(theme==13) {
				savePreferences("theme", 0);
				Drawable mydraw = ContextCompat.getDrawable(getApplicationContext(), R.drawable.bg2);
				getWindow().setBackgroundDrawable((new CenterCropDrawable(mydraw)));
				// apply() updates the in-memory preferences at once, so this read already returns
				// the 0 just saved.
				theme = sP.getInt("theme", 0);
				
			} else {
				if(themeCD2==13) {
					savePreferences("themeCD2", 0);
					Drawable mydraw = ContextCompat.getDrawable(getApplicationContext(), R.drawable.bg2);
					getWindow().setBackgroundDrawable((new CenterCropDrawable(mydraw)));
					themeCD2 = sP.getInt("themeCD2", 0);
					
				} else if(themeCD3==13) {
					savePreferences("themeCD3", 0);
					Drawable mydraw = ContextCompat.getDrawable(getApplicationContext(), R.drawable.bg2);
					getWindow().setBackgroundDrawable((new CenterCropDrawable(mydraw)));
					themeCD3 = sP.getInt("themeCD3", 0);

				}
			}
			/* Done only once: a user image stored by an old version is replaced by a built-in theme. */
			
			savePreferences("userImageOldVersionCheck122018", true);
			
			}
		}
	}

    /**
     * Loads every per-trip value from keys ending in cdnb ("" for the first trip), then rebinds
     * the views with setCDStyle and writes the date and destination. Visibility is applied first,
     * because setCDStyle later hides destModern in the classic style.
     */
    private void setCountdownValues(String cdnb) {
		showHideSuitcaseAndDest(cdnb);

		whour = sP.getString("hour" + cdnb, "0");
		wminute = sP.getString("minute" + cdnb, "0");
		// theme takes this page's theme here, which is why setBackgroundTheme and the share button
		// can test theme == 13 for the shown page.
		theme = sP.getInt("theme" + cdnb, 0);
		cdstyle = sP.getInt("cdstyle" + cdnb, 0);
		showDays = sP.getBoolean("showDays" + cdnb, true);
		showHours = sP.getBoolean("showHours" + cdnb, true);
		showMins = sP.getBoolean("showMins" + cdnb, true);
		showSecs = sP.getBoolean("showSecs" + cdnb, true);

		eventdate = sP.getString("eventDate" + cdnb, "01.01.2019");
		eventtime = sP.getString("eventTime" + cdnb, "1");
		monthname = sP.getString("monthname" + cdnb, "January");
		month = sP.getInt("month" + cdnb, 1);
		day = sP.getInt("day" + cdnb, 1);
		year = sP.getInt("year" + cdnb, 2019);
		place = sP.getString("place" + cdnb, "");
		// Falls back to Misc's own month names, in German when the locale starts with "de".
		if (monthname.startsWith("0")) {
			month = sP.getInt("month" + cdnb, 9);
			monthname = Misc.getMonthName(month);
			if (locale.startsWith("de")) { monthname = Misc.getMonthName(month, "de"); }
		}
		setCDStyle();

		eventdateTV.setText(day + " " + monthname + " " + year);
		destination.setText(place);
		destModern.setText(place);
		// Replaces the plain date text written just above with the locale's format.
		setDateFormat();
	}

	private void addFooterBG(int footerbg) {
	}


	/**
	 * Rebinds the static days, hours, minutes and seconds fields to the views of the chosen style,
	 * and shows one layout while hiding the other. It must run before the next tick, or
	 * updateTextView writes into the hidden layout.
	 */
	private void setCDStyle() {
		if (cdstyle == 1) {
			classiccd.setVisibility(GONE);
			suitcase.setVisibility(GONE);
			moderncd.setVisibility(View.VISIBLE);
			days = findViewById(R.id.tvdays);
			hours = findViewById(R.id.tvhours);
			minutes =  findViewById(R.id.tvmins);
			seconds =  findViewById(R.id.tvsecs);
			ldays.setTypeface(TypefaceUtil.getAvenirTypeface(this));
			lhours.setTypeface(TypefaceUtil.getAvenirTypeface(this));
			lmins.setTypeface(TypefaceUtil.getAvenirTypeface(this));
			lsecs.setTypeface(TypefaceUtil.getAvenirTypeface(this));
		} else if (cdstyle == 0) {
			classiccd.setVisibility(View.VISIBLE);
			moderncd.setVisibility(GONE);
			days = findViewById(R.id.days);
			hours = findViewById(R.id.hours);
			minutes = findViewById(R.id.minutes);
			seconds = findViewById(R.id.seconds);
			destModern.setVisibility(GONE);
		}
	}



	/**
	 * Example with day 15, month 2, monthname "February" and year 2022. The default is "15
	 * February 2022" and en_US gives "February 15, 2022". de gives "15. " followed by Misc's
	 * German name and the year, and pt gives "15 de February de 2022". ru appends the escaped
	 * suffix, while ja and ko put the numbers in the order year, month, day, each followed by its
	 * escaped character. en_US is set before the else-if chain and matches none of its branches,
	 * so its text stays.
	 */
	private void setDateFormat() {
		eventdateTV.setText(day + " " + monthname + " " + year);
		if (locale.startsWith("en_US")) {
			eventdateTV.setText(monthname + " " + day + ", " + year);
		}
		if (locale.startsWith("de")) {
			// Also overwrites the monthname field, so later writes of the plain date use the
			// German name.
			if (locale.startsWith("de")) { monthname = Misc.getMonthName(month, "de"); }

			eventdateTV.setText(day + ". " + monthname + " " + year);
		} else if (locale.startsWith("es")) {
			eventdateTV.setText(day + " " + monthname + " " + year);
		} else if (locale.startsWith("ja")) {
			eventdateTV.setText(year + "\u5e74" + month + "\u6708" + day + "\u65e5");
		} else if (locale.startsWith("ru")) {
			eventdateTV.setText(day + " " + monthname + " " + year + " \u0433.");
		} else if (locale.startsWith("pt")) {
			eventdateTV.setText(day + " de " + monthname + " de " + year);
		} else if (locale.startsWith("ko")) {
			eventdateTV.setText(year + "\ub144 " + month + "\uc6d4 " + day + "\uc77c");
		}
	}

	String userBackgroundImagePath;
	/**
	 * Looks up the stored image path for slot bgnb; an empty path gives a plain gray background.
	 * Otherwise it asks for read permission, or loads the image at once if permission is already
	 * granted. requestRead then repeats the same check, so with permission granted getAndSetUserBG
	 * runs a second time. A grant arriving later reaches onRequestPermissionsResult, which loads
	 * uriPath.
	 */
	private void setupUserBG(int bgnb) {
		storedPath = CropSavedPref.getStoredImagePath(context,bgnb);
		if(storedPath.isEmpty()) {
			getWindow().setBackgroundDrawableResource(R.color.gray28);
		} else {

			// Local Url
			uriPath = Uri.parse(storedPath);
			if (ContextCompat.checkSelfPermission(MainActivity.this,Manifest.permission.READ_EXTERNAL_STORAGE) != PERMISSION_GRANTED) {
				if (ActivityCompat.shouldShowRequestPermissionRationale(MainActivity.this,Manifest.permission.READ_EXTERNAL_STORAGE)) {} else {
					// No explanation needed, we can request the permission.
					ActivityCompat.requestPermissions(MainActivity.this,
							new String[]{Manifest.permission.READ_EXTERNAL_STORAGE},
							MY_PERMISSIONS_REQUEST_READ_EXTERNAL_STORAGE);
				}
			} else { getAndSetUserBG(uriPath); }
			requestRead();
		}
	}
	/**
	 * Decodes the image behind the content Uri into a Drawable and sets it, center-cropped, as the
	 * window background; an IOException is swallowed and leaves the earlier background in place.
	 */
	private void getAndSetUserBG(Uri u) {
		try {
			InputStream inputStream = getContentResolver().openInputStream(u);
			Drawable drawable = Drawable.createFromStream(inputStream, u.toString());
			inputStream.close();
			getWindow().setBackgroundDrawable((new CenterCropDrawable(drawable)));
	     } catch (IOException e) {
		}
	}

	private void getFirebaseToken() {
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.main, menu);
		return true;
	}

	@Override
	public void onBackPressed() {
        // Ends the ticker loop before the activity goes away.
        t.interrupt();
		super.onBackPressed();
	}

	/**
	 * Initializes the Mobile Ads SDK, then posts the banner load to the ad container so it runs
	 * later on the UI thread, and only when ads are not removed.
	 */
	private void setupAds() {
		MobileAds.initialize(this, new OnInitializationCompleteListener() {
			@Override
			public void onInitializationComplete(InitializationStatus initializationStatus) { }
		});
		adContainer = findViewById(R.id.adContainer);
		adContainer.post(new Runnable() {
			@Override
			public void run() {
				if (!adsRemoved) { loadBanner(); }
			}
		});

		adRequest = new AdRequest.Builder().build();
		new InterstitialAdLoadCallback() {
			@Override
			public void onAdLoaded(InterstitialAd interstitialAd) {
				// A loaded ad is kept in inter1 for the quote and list buttons; a failure clears
				// it, so those buttons open their screen directly.
				inter1 = interstitialAd;
				Log.i(TAG, "onAdLoaded");
			}

			@Override
			public void onAdFailedToLoad(LoadAdError loadAdError) {
				// Handle the error
				Log.i(TAG, loadAdError.getMessage());
				inter1 = null;
			}};
		PinkiePie.DianePie();
	}

	AdView adView;

	/**
	 * Creates a new AdView for each call and empties the container before the banner is sized and
	 * configured.
	 */
	private void loadBanner() {
		adView = new AdView(this);
		adView.setAdUnitId(getResources().getString(R.string.adIDadaptivebannermain));
		adContainer.removeAllViews();

		AdSize adSize = getAdSize();
		adView.setAdSize(adSize);

		List<String> testDeviceIds = new ArrayList<>();
		// Registers a test device list in the request configuration; it applies to all later ad
		// requests in the process.
		testDeviceIds.add("14382491863AD524D51C1A60D4517B60");
		RequestConfiguration configuration =
				new RequestConfiguration.Builder().setTestDeviceIds(testDeviceIds).build();
		MobileAds.setRequestConfiguration(configuration);

		new AdRequest.Builder().build();
		PinkiePie.DianePie();
	}

	/**
	 * The adaptive banner width is the screen width in dp: for example, 1080 px at density 2.625
	 * gives (int) 411.43 = 411 dp, and the SDK returns an anchored banner size for that width in
	 * the current orientation.
	 */
	private AdSize getAdSize() {
		Display display = getWindowManager().getDefaultDisplay();
		DisplayMetrics outMetrics = new DisplayMetrics();
		display.getMetrics(outMetrics);

		float density = outMetrics.density;

		float adWidthPixels = outMetrics.widthPixels;

		int adWidth = (int) (adWidthPixels / density);

		return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);
	}

	/**
	 * Renders rootView through the drawing cache. The ad view is hidden around the capture when
	 * purchase is false and shown again after, and the bitmap is created before
	 * destroyDrawingCache frees the cache.
	 */
	public Bitmap getScreenshot(View rootView) {
		rootView.setDrawingCacheEnabled(true);
		rootView.buildDrawingCache(true);

		if(adView != null && !purchase) { adView.setVisibility(View.GONE); }
		Bitmap bm = Bitmap.createBitmap(rootView.getDrawingCache());
		if(adView != null && !purchase) { adView.setVisibility(View.VISIBLE); }
		rootView.destroyDrawingCache();

		return bm;
	}

		/**
		 * Recomputes the countdown on each tick. Days come from Days.daysBetween, the total number
		 * of whole days. Hours and minutes are the remainders within the day and hour of the
		 * normalized Period, unless the larger unit is hidden. Example: now 13 Feb 10:00:00 and
		 * event 15 Feb 12:30 give 2 days, 2 hours, 30 minutes and 0 seconds. With days hidden,
		 * hours become Hours.hoursBetween = 50; with hours hidden, minutes become
		 * Minutes.minutesBetween = 3030, even when days are shown.
		 */
		public void updateTextView() {

		LocalDateTime now = LocalDateTime.now();
		int h = Integer.parseInt( whour );
		int min = Integer.parseInt( wminute );

		LocalDateTime eventTime = new LocalDateTime(year, month, day, h, min);

		// Once the event time is reached or passed, the countdown block is hidden and the "enjoy"
		// view is shown instead.
		if (now.compareTo(eventTime) == -1) {
			relcd.setVisibility(View.VISIBLE);
			enjoy.setVisibility(View.INVISIBLE);
			Period p = new Period(now, eventTime);
			// normalizedStandard carries overflow upward, such as 90 minutes into 1 hour 30
			// minutes, so getHours, getMinutes and getSeconds stay below 24, 60 and 60.
			p = p.normalizedStandard();
			Days totalDays = Days.daysBetween(now, eventTime);
			int daysint = totalDays.getDays();

		
			if (showDays) {
				if (cdstyle == 1) { ldays.setVisibility(View.VISIBLE); }
				days.setVisibility(View.VISIBLE);
				days.setText(daysint + " " + res.getString(R.string.days));
				// The singular string is used only for exactly 1; the modern style then replaces
				// the text with the bare number, because its units sit in separate label views.
				if (daysint == 1) { days.setText(daysint + " " + res.getString(R.string.day)); }
				if (cdstyle == 1) { days.setText("" + daysint); }

			} else {
				days.setVisibility(GONE);
				hours.setPadding(0, 60, 0, 0);
				if (cdstyle == 1) { ldays.setVisibility(GONE); }
			}
			if (showHours) {
				hours.setVisibility(View.VISIBLE);
				if (cdstyle == 1) { lhours.setVisibility(View.VISIBLE); }

				
				if (!showDays) {
					Hours totalhours = Hours.hoursBetween(now, eventTime);
					totalHours = totalhours.getHours();
				} else {


					totalHours = p.getHours();
				}
				hours.setText(totalHours + " " + res.getString(R.string.hours));
				if (totalHours == 1) { hours.setText(totalHours + " " + res.getString(R.string.hour)); }
				if (cdstyle == 1) { hours.setText("" + totalHours); }

			} else {
				hours.setVisibility(GONE);
				if (cdstyle == 1) { lhours.setVisibility(GONE); }
			}
			if (showMins) {
				minutes.setVisibility(View.VISIBLE);
				if (cdstyle == 1) { lmins.setVisibility(View.VISIBLE); }
			
				if (!showHours) {
					Minutes totalminutes = Minutes.minutesBetween(now, eventTime);
					totalMins = totalminutes.getMinutes();
				} else {
					totalMins = p.getMinutes();
				}
				minutes.setText(totalMins + " " + res.getString(R.string.mins));
				if (totalMins == 1) { minutes.setText(totalMins + " " + res.getString(R.string.min)); }
				if (cdstyle == 1) { minutes.setText("" + totalMins); }

			} else {
				minutes.setVisibility(GONE);
				if (cdstyle == 1) { lmins.setVisibility(GONE); }
			}
			if (showSecs) {
				seconds.setVisibility(View.VISIBLE);
				if (cdstyle == 1) { lsecs.setVisibility(View.VISIBLE); }
				// Seconds always come from the normalized Period, so they range from 0 to 59
				// whatever the other flags are.
				seconds.setText(p.getSeconds() + " " + res.getString(R.string.secs));
				if (p.getSeconds() == 1) { seconds.setText(p.getSeconds() + " " + res.getString(R.string.sec)); }
				if (cdstyle == 1) { seconds.setText("" + p.getSeconds()); }

			} else {
				seconds.setVisibility(GONE);
				if (cdstyle == 1) { lsecs.setVisibility(GONE); }
			}

		} else {
			relcd.setVisibility(INVISIBLE);
			enjoy.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Months are 1-based here: for example, month 2 reads getMonths()[1].
	 */
	public static String getMonthName(int month, Locale locale) {
		DateFormatSymbols symbols = new DateFormatSymbols(locale);
		return symbols.getMonths()[month - 1];
	}

	private void setOnClickListeners() {

		// The three countdown tap paths open the same editor: Settings1 for page 0, SettingsCD2
		// for page 1 and SettingsCD3 for page 2. Each then interrupts the ticker and finishes this
		// activity.
		newCD.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(v.getContext(), Settings1.class);
                if(currentPage==1) {
                    intent = new Intent(v.getContext(), SettingsCD2.class);

                } else if(currentPage==2) {
                    intent = new Intent(v.getContext(), SettingsCD3.class);

                }
				startActivity(intent);
                t.interrupt();
                finish();

			}
		});



		classiccd.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(v.getContext(), Settings1.class);
                if(currentPage==1) {
                    intent = new Intent(v.getContext(), SettingsCD2.class);

                } else if(currentPage==2) {
                    intent = new Intent(v.getContext(), SettingsCD3.class);

                }
				startActivity(intent);
                t.interrupt();
                finish();

			}
		});

		// This touch listener returns true for every event, so the view's own click handling never
		// receives them; taps on the classic countdown reach the editor through
		// onSingleTapConfirmed instead.
		classiccd.setOnTouchListener(new View.OnTouchListener() {
			GestureDetector myGesture = new GestureDetector(
					getApplicationContext(), new GestureDetector.SimpleOnGestureListener() {
				private static final int flingActionMinDstVac = 120;
				private static final int flingActionMinSpdVac = 200;

				@Override
				public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {


					// A fling needs at least 120 px of travel and 200 px/s of speed along its
					// axis; every branch returns false, so flings trigger no action.
					if (e1.getX() - e2.getX() > flingActionMinDstVac && Math.abs(velocityX) > flingActionMinSpdVac) {
						// Right to Left

						return false;
					}if (e2.getX() - e1.getX() > flingActionMinDstVac && Math.abs(velocityX) > flingActionMinSpdVac) {
						// Left to Right

						return false;
					}if (e1.getY() - e2.getY() > flingActionMinDstVac && Math.abs(velocityY) > flingActionMinSpdVac) {
						// Bottom to top

						return false;
					}
					if (e2.getY() - e1.getY() > flingActionMinDstVac && Math.abs(velocityY) > flingActionMinSpdVac) {
						// Top to bottom
					}
					return false;
				}
				@Override
				public boolean onSingleTapConfirmed(MotionEvent e) {

					Intent intent = new Intent(context, Settings1.class);
	                if(currentPage==1) {
	                    intent = new Intent(context, SettingsCD2.class);

	                } else if(currentPage==2) {
	                    intent = new Intent(context, SettingsCD3.class);

	                }
	                startActivity(intent);
	                t.interrupt();
	                finish();
	   			return true;
				}				
				
			});

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				myGesture.onTouchEvent(event);
				return true;
			}
		});

		moderncd.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent=null;
                
                intent = new Intent(v.getContext(), Settings1.class);

                if(currentPage==1) {
                    intent = new Intent(v.getContext(), SettingsCD2.class);

                } else if(currentPage==2) {
                    intent = new Intent(v.getContext(), SettingsCD3.class);

                }
				startActivity(intent);
                t.interrupt();
                finish();

			}
		});


		// Same gesture handling as the classic layout: it consumes every touch, and
		// onSingleTapConfirmed is the path that opens the editor.
		moderncd.setOnTouchListener(new View.OnTouchListener() {
			GestureDetector myGesture = new GestureDetector(
					getApplicationContext(), new GestureDetector.SimpleOnGestureListener() {
				private static final int flingActionMinDstVac = 120;
				private static final int flingActionMinSpdVac = 200;

				@Override
				public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {


					if (e1.getX() - e2.getX() > flingActionMinDstVac && Math.abs(velocityX) > flingActionMinSpdVac) {
						// Right to Left

						return false;
					}if (e2.getX() - e1.getX() > flingActionMinDstVac && Math.abs(velocityX) > flingActionMinSpdVac) {
						// Left to Right

						return false;
					}if (e1.getY() - e2.getY() > flingActionMinDstVac && Math.abs(velocityY) > flingActionMinSpdVac) {
						// Bottom to top

						return false;
					}
					if (e2.getY() - e1.getY() > flingActionMinDstVac && Math.abs(velocityY) > flingActionMinSpdVac) {
						// Top to bottom
					}
					return false;
				}
				@Override
				public boolean onSingleTapConfirmed(MotionEvent e) {

					Intent intent = new Intent(context, Settings1.class);
	                if(currentPage==1) {
	                    intent = new Intent(context, SettingsCD2.class);

	                } else if(currentPage==2) {
	                    intent = new Intent(context, SettingsCD3.class);

	                }
	                startActivity(intent);
	                t.interrupt();
	                finish();
	                return true;
				}
			});

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				myGesture.onTouchEvent(event);
				return true;
			}
		});

		infobutton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(v.getContext(), Info.class);
				startActivity(intent);
			}
		});

		sharebutton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Check if User Selected own BG and ask for permission to grant access.
					
					// Check File Access permission
					boolean ownBG = false;
					// The share path checks the theme of the page shown.
					if(currentPage==0) {
						if(theme==13) { ownBG = true; } 
					} else if(currentPage==1) {
						if(themeCD2==13) { ownBG = true; } 
					} else if(currentPage==2) {
						if(themeCD3==13) { ownBG = true; } 
					}

					if(ownBG) {
						if (ContextCompat.checkSelfPermission(MainActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PERMISSION_GRANTED
								&& ContextCompat.checkSelfPermission(MainActivity.this, Manifest.permission.READ_EXTERNAL_STORAGE) == PERMISSION_GRANTED) {
							startSharing();
						} else {
							 askForPermission();
						}
					} else {
						chooseShareOption();

					}
				}
		});

		settingsbutton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(v.getContext(), Settings.class);
				startActivity(intent);
                t.interrupt();
                finish();
			}
		});
  		
		quotebutton.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The interstitial is skipped only when both adsRemoved and hasPremium are true.
				if (adsRemoved && hasPremium) {
					Intent intent = new Intent(v.getContext(), Quotes.class);
					startActivity(intent);
				} else {
					if (inter1 != null) {
						PinkiePie.DianePie();
						// Whether the ad is dismissed or fails to show, Quotes opens; the callback
						// clears inter1 once the ad has been shown.
						inter1.setFullScreenContentCallback(new FullScreenContentCallback() {
							@Override
							public void onAdDismissedFullScreenContent() {
								// Called when fullscreen content is dismissed.
								Log.d(TAG, "The ad was dismissed.");
								Intent intent =new Intent(context, Quotes.class);
								startActivity(intent);
							}

							@Override
							public void onAdFailedToShowFullScreenContent(AdError adError) {
								// Called when fullscreen content failed to show.
								Log.i(TAG, "The ad failed to show.");

									Intent intent =new Intent(context, Quotes.class);
									startActivity(intent);

							}

							@Override
							public void onAdShowedFullScreenContent() {
								inter1 = null;
								// Called when fullscreen content is shown.
								// Make sure to set your reference to null so you don't
								// show it a second time.

								Log.i(TAG, "The ad was shown.");
							}
						});
					} else {
						Log.i(TAG, "The interstitial ad wasn't ready yet.");
						Intent intent =new Intent(context, Quotes.class);
						startActivity(intent);

					}
				}
			}
		});
  		
		plistbutton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if(adsRemoved && hasPremium) {
					Intent intent = new Intent(v.getContext(), PList.class);
					startActivity(intent);
				} else {

					// Same interstitial flow as the quote button, but it opens PList.
					if (inter1 != null) {
						PinkiePie.DianePie();
						inter1.setFullScreenContentCallback(new FullScreenContentCallback() {
							@Override
							public void onAdDismissedFullScreenContent() {
								// Called when fullscreen content is dismissed.
								Log.d(TAG, "The ad was dismissed.");
								Intent intent = new Intent(context, PList.class);
								startActivity(intent);
							}

							@Override
							public void onAdFailedToShowFullScreenContent(AdError adError) {
								// Called when fullscreen content failed to show.
								Log.i(TAG, "The ad failed to show.");
								Intent intent = new Intent(context, PList.class);
								startActivity(intent);

							}

							@Override
							public void onAdShowedFullScreenContent() {
								inter1 = null;
								// Called when fullscreen content is shown.
								// Make sure to set your reference to null so you don't
								// show it a second time.
								Log.i(TAG, "The ad was shown.");
							}
						});
					} else {
						Log.i(TAG, "The interstitial ad wasn't ready yet.");
						Intent intent = new Intent(context, PList.class);
						startActivity(intent);

					}
				}
			}
		});
		
		games.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(v.getContext(), Entertainment.class);
				startActivity(intent);
				t.interrupt();
				finish();

			}
		});
	}

	/**
	 * Requests both storage permissions with code 78; onRequestPermissionsResult decides on
	 * grantResults[0], which is the write permission because it is listed first.
	 */
	private void askForPermission() {
		String[] permission = {android.Manifest.permission.WRITE_EXTERNAL_STORAGE, android.Manifest.permission.READ_EXTERNAL_STORAGE};
		ActivityCompat.requestPermissions(MainActivity.this, permission, 78);
		return;
	}
	
	/**
	 * Offers the share options only when Utils.isOnline reports a connection: item 0 is the
	 * screenshot share (after the permission check) and item 1 is the live link, so
	 * R.array.shareoptions must list them in that order.
	 */
	private void chooseShareOption() {
		AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.MyDialogTheme);
		if (Utils.isOnline(context)) {
			builder.setTitle(getResources().getString(R.string.shareoptionq)).setItems(
					R.array.shareoptions, new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							// The 'which' argument contains the index position
							// of the selected item
							if (which == 0) {
								shareoption = 0;
								// check permission
								if (ContextCompat.checkSelfPermission(MainActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PERMISSION_GRANTED
										&& ContextCompat.checkSelfPermission(MainActivity.this, Manifest.permission.READ_EXTERNAL_STORAGE) == PERMISSION_GRANTED) {
									 startSharing();
								} else {
									askForPermission();

								}
							} else if (which == 1) {
								shareLIVECountdown();
							}
						}
					});
			builder.create().show();
		} else {
			Toast.makeText(context, "No internet connection. Please check and try again.",Toast.LENGTH_SHORT).show();
		}

	}
		/**
		 * Shows a spinner, then builds a pipe-separated payload, Base64-encodes it without line
		 * breaks into a query, and starts the short-link request. The spinner is hidden in the
		 * link callback or in onResume. Example payload: "3|Paris|2022-2-15
		 * 12:0|classic|1|1|d:h:i:s|58B4F7|center|en|android|" followed by the current Unix time in
		 * seconds; month, hour and minute are not zero-padded.
		 */
		private void shareLIVECountdown() {
		shareWaitDialog.setTitle("Preparing live countdown");
		shareWaitDialog.setMessage("Please wait...");
		shareWaitDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		shareWaitDialog.setIndeterminate(true);
		shareWaitDialog.show();
		long unixTS = System.currentTimeMillis() / 1000L;
				// create and share link
				String cdstyleShort = "classic";
				if(cdstyle == 1) { cdstyleShort = "modern"; }
				
				boolean showSuitcase = false;
				if(suitcase.getVisibility()==View.VISIBLE) { showSuitcase = true; }
				
				int selectedTheme = theme;
				// The theme comes from selectedCD, the page shown, not from the theme field alone.
				if(selectedCD==1) { selectedTheme = themeCD2; } else if(selectedCD==2) { selectedTheme = themeCD3; }
				// Keeps the first two characters of the locale: "ja" becomes "jp", and anything
				// outside the listed codes falls back to "en", so "it_IT" gives "en".
				String lan = locale.substring(0, 2);
				if(lan.equals("ja")) { lan = "jp"; }
				if (!lan.matches("en|de|fr|ru|es|pt|jp|ko")) { lan = "en"; }
				String cdTimeFmt = "";
				
				// Example: all four units shown give "d:h:i:s"; with days hidden the string starts
				// as ":h:i:s" and the leading colon is removed to give "h:i:s"; only seconds give
				// "s".
				if (showDays) { cdTimeFmt = "d";  }
				if (showHours) { cdTimeFmt += ":h";  } 
				if(showMins) { cdTimeFmt += ":i";  }
				if(showSecs) { cdTimeFmt += ":s";  }
				if(cdTimeFmt.startsWith(":")) {cdTimeFmt = cdTimeFmt.substring(1);}
				link_main = getString(R.string.vcurl) + "/live.php?q=";
				
				int showsuitcase = 0; 
				if(showSuitcase) {showsuitcase = 1; }
				
				link_part2 = selectedTheme + "|" + place + "|" + year + "-" + month + "-" + day + " " + whour + ":" + wminute + "|" + cdstyleShort + "|" + showDestination + "|" + showsuitcase + "|" + cdTimeFmt + "|58B4F7|center|" + lan + "|android|" + unixTS;
				data = new byte[0];
				try { data = link_part2.getBytes("UTF-8");
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
				// NO_WRAP keeps line breaks out of the encoded text, so it stays on a single URL
				// line.
				base64 = Base64.encodeToString(data, Base64.NO_WRAP);
				shortURL = createShortURL(link_main+base64);
	}

	/**
	 * Applies the suitcase and destination flags for keys ending in cdnb and records
	 * showDestination for the live link. In the classic style the countdown gets side margins of
	 * 80 px when both are hidden and 50 px otherwise; in the modern style new params, copied only
	 * for width and height, remove any earlier margins.
	 */
	private void showHideSuitcaseAndDest(String cdnb) {
		boolean showSuitcase = sP.getBoolean("showSuitcase" + cdnb, true);
		if (!showSuitcase) {
			suitcase.setVisibility(GONE);
		} else {
			suitcase.setVisibility(View.VISIBLE);
		}
		boolean showDest = sP.getBoolean("showDest" + cdnb, true);
		if (!showDest) {
			showDestination = 0;
			destination.setVisibility(GONE);
			destModern.setVisibility(GONE);
		} else {
			showDestination = 1;
			destModern.setVisibility(View.VISIBLE);
			destination.setVisibility(View.VISIBLE);
		}
		if (sP.getInt("cdstyle" + cdnb, 0) == 0) {
			// classic style: wider side margins when neither suitcase nor destination is shown
			if (!showSuitcase && !showDest) {
				RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(relcd.getLayoutParams());
				params.setMargins(80, 0, 80, 0);
				relcd.setLayoutParams(params);
			} else {
				RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(relcd.getLayoutParams());
				params.setMargins(50, 0, 50, 0);
				relcd.setLayoutParams(params);
			}
		} else {
			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(relcd.getLayoutParams());
			relcd.setLayoutParams(params);
		}
	}

	/**
	 * A user image (theme 13) is loaded from CropSavedPref slot selectedCD + 1, so page 0 uses
	 * slot 1, while setupUserBG reads slot 0. Otherwise the wrapper gets the built-in bg. The
	 * wrapper is then captured, written as a PNG, and shared as an image with a subject and a
	 * download text.
	 */
	private void startSharing() {
		if (theme == 13) {

			final Uri u = Uri.parse(CropSavedPref.getStoredImagePath(context,selectedCD + 1));
			
			try {
				InputStream inputStream = getContentResolver().openInputStream(u);
				Drawable drawable = Drawable.createFromStream(inputStream, u.toString());
				inputStream.close();
				viewtoConvert.setBackground(drawable);
		     } catch (IOException e) {}
		} else {
			viewtoConvert.setBackgroundResource(bg);
		}
    	Bitmap bm = getScreenshot(viewtoConvert);
	    sharefile = new File(context.getExternalCacheDir() + "MyCountdown.png");
	    FileOutputStream fileOutputStream = null;
	    try {
	      fileOutputStream = new FileOutputStream(String.valueOf(sharefile));

	      // PNG is lossless, so the quality argument 100 has no effect on the output.
	      bm.compress(Bitmap.CompressFormat.PNG, 100, fileOutputStream);
	      fileOutputStream.close();

	    } catch (FileNotFoundException e1) {
	    e1.printStackTrace();
	    } catch (IOException e) {
	    e.printStackTrace();
	     }

	     // The FileProvider with authority "<package>.provider" must be configured to cover
	     // sharefile's location, or getUriForFile throws IllegalArgumentException.
	     Uri uri = FileProvider.getUriForFile (MainActivity.this, 
                 MainActivity.this.getApplicationContext().getPackageName() + ".provider", sharefile); 
	     Intent shareIntent = new Intent(Intent.ACTION_SEND);
	     shareIntent.putExtra(Intent.EXTRA_SUBJECT, res.getString(R.string.mytripto) + " " + place);
		 shareIntent.putExtra(Intent.EXTRA_TEXT, res.getString(R.string.downloadapp) + ": "+Uri.parse(getString(R.string.vcurl2)));
	     shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
	     shareIntent.setType("image/png");
	     // Lets the app picked in the chooser read the content Uri without holding storage
	     // permission.
	     shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
	     startActivity(Intent.createChooser(shareIntent, "Share Image"));
	}
	
	/**
	 * Requests a short dynamic link for longURL; the share happens in the completion listener,
	 * which is tied to this activity. The return value is read before the task completes, so it
	 * holds whatever shortURLStr had from an earlier call, or null the first time.
	 */
	public String createShortURL(String longURL) {
		Uri link = Uri.parse(longURL);
		FirebaseDynamicLinks.getInstance().createDynamicLink()
				.setLink(link)
				.setDomainUriPrefix("https://shortlinks.example")
				.buildShortDynamicLink(ShortDynamicLink.Suffix.SHORT)
				.addOnCompleteListener(MainActivity.this, new OnCompleteListener<ShortDynamicLink>() {
					@Override
					public void onComplete(@NonNull Task<ShortDynamicLink> task) {
						// On success the spinner is hidden and the link is shared as plain text;
						// on failure the spinner is hidden and a toast asks the user to retry.
						if (task.isSuccessful()) {
							// Short link created
							shortLink = task.getResult().getShortLink();
							shortURLStr = shortLink.toString();
							Log.d("shortURL", "shortURL " + shortLink.toString());



							if(shareWaitDialog!=null) {
								if (shareWaitDialog.isShowing()) { shareWaitDialog.hide(); }
							}
							
							final Intent intent = new Intent();
							intent.setAction(Intent.ACTION_SEND);
							intent.putExtra(Intent.EXTRA_SUBJECT,"My trip to " + place);
							
							if(shortURLStr!=null) {
							intent.putExtra(Intent.EXTRA_TEXT, "My trip to " + place + ": " + Uri.parse(shortURLStr));
							intent.setType("text/plain");
							startActivity(Intent.createChooser(intent, "Share Countdown")); 
							} else {
								Toast toast = Toast.makeText(getApplicationContext(), "Can't create LIVE countdown, please try again.", Toast.LENGTH_LONG);
								toast.setGravity(Gravity.CENTER, 0, 0);
								toast.show();
							}
						} else {
							if (shareWaitDialog.isShowing()) { shareWaitDialog.hide(); }
							Toast.makeText(getApplicationContext(), "Can't create LIVE countdown, please try again.", Toast.LENGTH_LONG).show();
						}
					}
				});
		return shortURLStr;
	}

	@Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the ticker for exits that did not interrupt it already.
        t.interrupt();
        // sharefile is null until startSharing has run, so the delete may throw; that is swallowed.
        try { sharefile.delete();
		} catch (Exception e) {
		}
    }
	ViewPager.OnPageChangeListener resumePageListener;
	@Override
	protected void onResume() {
		super.onResume();
		// Restores the saved page and rebuilds its shared static state, because another screen may
		// have changed the stored values while this one was paused.
		selectedCD=sP.getInt("selectedCD", 0);

		if(selectedCD==0) { setupCD1();
			
				currentPage = 0; }
		if(selectedCD==1) { currentPage = 1; setupCD2();     }
		if(selectedCD==2) { currentPage = 2;
			setupCD3();         }
		
        if(itemsCount>1) {
            // onResume replaces the page listener of the previous resume; the one added in onCreate
            // stays.
            viewPager.removeOnPageChangeListener(resumePageListener);
            viewPager.addOnPageChangeListener(resumePageListener = new ViewPager.OnPageChangeListener() {

                @Override
                public void onPageScrollStateChanged(int state) {
                	savePreferences("selectedCD",viewPager.getCurrentItem());
                }

                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {	 }
                // Unlike the onCreate listener, this one does not set selectedCD; that listener,
                // registered earlier, runs first on each page change and sets it, so setupCDn runs
                // twice for each change.
                @Override
                public void onPageSelected(int position) {
                	
					if(position==0) { setupCD1();
						Log.d("monadebug123", "test this");
						currentPage = 0;
					}
					if(position==1) { currentPage = 1; setupCD2(); }
					if(position==2) { currentPage = 2; setupCD3(); }
                }
            });
        }
        // Hides a spinner left open after returning from the share chooser.
        if(shareWaitDialog!=null) {if (shareWaitDialog.isShowing()) { shareWaitDialog.hide(); } }

		new InterstitialAdLoadCallback() {
			@Override
			public void onAdLoaded(InterstitialAd interstitialAd) {
				inter1 = interstitialAd;
				Log.i(TAG, "onAdLoaded");
			}

			@Override
			public void onAdFailedToLoad(LoadAdError loadAdError) {
				// Handle the error
				Log.i(TAG, loadAdError.getMessage());
				inter1 = null;
			}
		};
		PinkiePie.DianePie();
	}

	/**
	 * Requests read permission when it is missing; otherwise it loads the image at uriPath, which
	 * setupUserBG must have set first.
	 */
	public void requestRead() {
		if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) != PERMISSION_GRANTED) {
			ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, MY_PERMISSIONS_REQUEST_READ_EXTERNAL_STORAGE);
		} else { getAndSetUserBG(uriPath); }
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
	  // Both branches treat an empty grantResults array, meaning a cancelled request, as a denial.
	  // Code 78 resumes the screenshot share, and code 346 loads the user background.
	  switch (requestCode) {
		  case 78: {
	        // If request is cancelled, the result arrays are empty.
	        if (grantResults.length > 0 && grantResults[0] == PERMISSION_GRANTED) {
	            startSharing();
	        } else {
	            // permission denied, boo! Disable the
	            // functionality that depends on this permission.
				  Toast.makeText(MainActivity.this, "You can't use this feature without granting permission!", Toast.LENGTH_SHORT).show();
			  
	        }
	        break;
	    }
			case MY_PERMISSIONS_REQUEST_READ_EXTERNAL_STORAGE: {
				// If request is cancelled, the result arrays are empty.
				if (grantResults.length > 0 && grantResults[0] == PERMISSION_GRANTED) {
					Toast.makeText(MainActivity.this, "Permission granted", Toast.LENGTH_SHORT).show();
					getAndSetUserBG(uriPath);
				} else {
					Toast.makeText(MainActivity.this, "You can't use your own image without this permission!", Toast.LENGTH_SHORT).show();
				}
				return;
			}
	  }
	}
	/**
	 * clearAgreeShowDialog allows the library's dialog again on each launch, so asking stops only
	 * through the "wantsToRateApp" preference, which is cleared when the user picks the positive
	 * or negative button. Reminders come 2 days after "later"; the adsRemoved parameter is not
	 * read.
	 */
	private void rateAppRequest(boolean adsRemoved, int installDays, int launchTimes) {
		AppRate.with(context).clearAgreeShowDialog();
		AppRate.with(context).setInstallDays(installDays).setLaunchTimes(launchTimes).setRemindInterval(2).setShowLaterButton(true).setDebug(false).setOnClickButtonListener(new OnClickButtonListener() {

			@Override
			public void onClickButton(int which) {
				if (which == DialogInterface.BUTTON_NEGATIVE ||  which == DialogInterface.BUTTON_POSITIVE) { savePreferences("wantsToRateApp", false); }
			}
		})
				.monitor();
		AppRate.showRateDialogIfMeetsConditions(this);
	}

	/**
	 * Writes to the same default preferences as sP; apply() updates memory at once and writes to
	 * disk in the background, so sP sees the new value immediately.
	 */
	private void savePreferences(String key, boolean value) {
		SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putBoolean(key, value);
		editor.apply();
	}

	private void savePreferences(String key, int value) {
		SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putInt(key, value);
		editor.apply();
	}

	// re-enables ads, for testing only
 	private void activateAdsForTesting() {
		adsRemoved = false;
		hasPremium = false;
		adIDinter = "ca-app-pub-0000000000000000~0000000000";
	}

}
