/*
 * Runs the settings screen for the third countdown. It reads the countdown's destination, date,
 * time, shown units, style and background from the default shared preferences, puts them in the
 * views, and writes changes back under keys that end in the cdid suffix. The date and time pickers
 * store the values that calculateAlarmTime later reads, and setNotifications turns them into
 * AlarmManager broadcasts with ids 21 to 41; switching the countdown off cancels those ids.
 * Backgrounds past the free range are locked behind per-item purchase flags, which are loaded from
 * preferences and updated by the billing helper's purchase and inventory callbacks. While the
 * countdown is active, leaving the screen first goes through saveData, and navigation happens only
 * if it returns true.
 */
package fenvedex.tools.vacationcountdown;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlarmManager;
import android.app.DatePickerDialog;
import android.app.Notification;
import android.app.PendingIntent;
import android.app.TimePickerDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.preference.PreferenceManager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;
import android.widget.ToggleButton;

import androidx.core.content.ContextCompat;

import com.PinkiePie;
import com.android.vending.billing.IInAppBillingService;
import com.google.android.gms.ads.AdView;

import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;
import java.util.TimeZone;

import fenvedex.tools.vacationcountdown.helpers.IabHelper;
import fenvedex.tools.vacationcountdown.helpers.IabResult;
import fenvedex.tools.vacationcountdown.helpers.Inventory;
import fenvedex.tools.vacationcountdown.helpers.Purchase;

import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;
import org.joda.time.Period;

public class XXSettings3 extends Activity {

	TimePickerDialog mTimePickerDialog;
	private DatePickerDialog mDatePickerDialog;
	Context context;
	Resources res;
	/**
	 * Default shared preferences, read throughout the class. Writes go through the savePreferences
	 * overloads, which open the same default preferences and commit.
	 */
	SharedPreferences sP;
	ImageView general, trip1, trip2;
	/**
	 * Hour (0 to 23) and minute that the time picker opens on. onCreate fills them from the stored
	 * hour and minute strings. When the stored hour is "0", onCreate may instead recover them from
	 * the saved time text.
	 */
	int vhour, vmin;
	String eventhour, eventminute;
	Spinner spinner;
	ImageButton changeImage;
	SimpleDateFormat dateFormat;
	/**
	 * In-memory copy of the "trip3Activated" preference. It decides whether back and tab
	 * navigation must pass saveData first, and it is updated by the trip3 switch listener.
	 */
	boolean trip3Activated = false;
	ToggleButton trip3Switch, showDestSwitch, suitcaseSwitch;
	TextView trip3Switchlabel;
	/**
	 * Read once in onCreate. The trip3 switch refuses to turn on while this is false.
	 */
	boolean trip2Activated;
	TextView discount;
	/* In app billing */
	boolean bg16purchased, bg17purchased, bg18purchased, bg19purchased,
			bg20purchased, bg21purchased, bg22purchased, bg23purchased,
			bg24purchased, bg25purchased, bg26purchased, bg27purchased,
			bg28purchased, bg29purchased, bg30purchased, bg31purchased,
			bg32purchased, bg33purchased, bg34purchased, bg35purchased,
			bg36purchased, bg37purchased, bg38purchased, bg39purchased,
			bg40purchased, bg41purchased, bg42purchased;
	/**
	 * Store product ids for the paid backgrounds. skubgN goes with flag bgNpurchased, spinner
	 * position N-2 and setBG(N-2), so skubg16 is position 14 and skubg42 is position 40.
	 */
	String skubg16 = "bgbeach2", skubg17 = "bgmountainvalley",
			skubg18 = "bgvineyard", skubg19 = "bgtsunset",
			skubg20 = "bgparis1", skubg21 = "bgjapan1", skubg22 = "bgrome1",
			skubg23 = "bgyosemite1", skubg24 = "bgfwaterfall1",
			skubg25 = "bgthailand1", skubg26 = "bgcruiseship",
			skubg27 = "bgthemepark", skubg28 = "bgaustralia1",
			skubg29 = "bggreece1", skubg30 = "bgindia1", skubg31 = "bglondon",
			skubg32 = "bgsf", skubg33 = "bgchina",
			skubg34 = "bghoneymoonsunset", skubg35 = "bgmexico",
			skubg36 = "bgla", skubg37 = "bgnewzealand", skubg38 = "bgseoul",
			skubg39 = "bglake", skubg40 = "bgdunes", skubg41 = "bghawaii1",
			skubg42 = "bgskiing1";
	Button buyButton, buyPremium;
	/**
	 * Patterns picked by setLocaleDateFormat from the device locale. DATE_FORMAT (MM/dd/yyyy) is
	 * used for any locale the method does not list.
	 */
	private static final String DATE_FORMAT_PT = "dd/MM/yyyy";
	private static final String DATE_FORMAT_ES = "dd/MM/yyyy";
	private static final String DATE_FORMAT_JP = "yyyy/MM/dd";
	private static final String DATE_FORMAT = "MM/dd/yyyy";
	private static final String DATE_FORMAT_DE = "dd.MM.yyyy";
	private static final String DATE_FORMAT_KO = "yyyy/MM/dd";
	public TextView eventdateTV, eventtimeTV, sale;
	Calendar mCalendar;
	AdView adView;
	/**
	 * Both request codes are 1. onActivityResult switches only on REQUEST_CROP_CODE, so any result
	 * with code 1 is treated as a picked image.
	 */
	private static int RESULT_LOAD_IMG = 1;
	private static final int REQUEST_CROP_CODE = 1;
	RelativeLayout relnoads, relsuitcase, reltripdetails;

	CheckBox showDays, showHours, showMins, showSecs;
	String themes[];
	private int mYear, mMonth, mDay;
	Button save;
	/**
	 * Static, so every instance of this activity in the process shares the last values loaded.
	 */
	static String eventdate, eventtime;
	String place;
	EditText placeET;
	int cdstyle;
	/**
	 * Suffix added to the per-countdown preference keys, so "place" becomes "placeCD3". Keys
	 * written without it, such as "trip3Activated", "selectedCD" and the bgNpurchased flags, are
	 * not tied to this countdown.
	 */
	String cdid = "CD3";
	int bg, themeID;
	private int year, month, day;
	/**
	 * Set to "bg16" through "bg42" just before a purchase flow starts. The already-owned branch of
	 * mPurchaseFinishedListener reads it to know which background was meant, because that branch
	 * does not look at the Purchase object.
	 */
	String tryingToBuy, month_name;
	boolean bshowDays, bshowHours, bshowMins, bshowSecs;
	/**
	 * Spinner thumbnails in theme order, 41 entries. Indices 0 to 12 are free themes, index 13 is
	 * the black entry, and indices 14 to 40 are the locked images for bg16 to bg42.
	 */
	Integer[] image = { R.drawable.bg2_thumb, R.drawable.bg3_thumb,
			R.drawable.bg4_thumb, R.drawable.bg5_thumb, R.drawable.bg6_thumb,
			R.drawable.b7_thumb, R.drawable.b8_thumb, R.drawable.b9_thumb,
			R.drawable.b10_thumb, R.drawable.b11_thumb, R.drawable.b12_thumb,
			R.drawable.b13_thumb, R.drawable.b14_thumb, R.drawable.black,
			R.drawable.bg16_thumb, R.drawable.bg17_thumb,
			R.drawable.bg18_thumb, R.drawable.bg19_thumb,
			R.drawable.bg20_thumb, R.drawable.bg21_thumb,
			R.drawable.bg22_thumb, R.drawable.bg23_thumb,
			R.drawable.bg24_thumb, R.drawable.bg25_thumb,
			R.drawable.bg26_thumb, R.drawable.bg27_thumb,
			R.drawable.bg28_thumb, R.drawable.bg29_thumb,
			R.drawable.bg30_thumb, R.drawable.bg31_thumb,
			R.drawable.bg32_thumb, R.drawable.bg33_thumb,
			R.drawable.bg34_thumb, R.drawable.bg35_thumb,
			R.drawable.bg36_thumb, R.drawable.bg37_thumb,
			R.drawable.bg38_thumb, R.drawable.bg39_thumb,
			R.drawable.bg40_thumb, R.drawable.bg41_thumb, R.drawable.bg42_thumb };

	/**
	 * Same order and length as image. For indices 14 to 40 the adapter shows this entry instead
	 * once the matching bgNpurchased flag is true.
	 */
	Integer[] imageunlocked = { R.drawable.bg2_thumb, R.drawable.bg3_thumb,
			R.drawable.bg4_thumb, R.drawable.bg5_thumb, R.drawable.bg6_thumb,
			R.drawable.b7_thumb, R.drawable.b8_thumb, R.drawable.b9_thumb,
			R.drawable.b10_thumb, R.drawable.b11_thumb, R.drawable.b12_thumb,
			R.drawable.b13_thumb, R.drawable.b14_thumb, R.drawable.black,
			R.drawable.bg16_thumb_unlocked, R.drawable.bg17_thumb_unlocked,
			R.drawable.bg18_thumb_unlocked, R.drawable.bg19_thumb_unlocked,
			R.drawable.bg20_thumb_unlocked, R.drawable.bg21_thumb_unlocked,
			R.drawable.bg22_thumb_unlocked, R.drawable.bg23_thumb_unlocked,
			R.drawable.bg24_thumb_unlocked, R.drawable.bg25_thumb_unlocked,
			R.drawable.bg26_thumb_unlocked, R.drawable.bg27_thumb_unlocked,
			R.drawable.bg28_thumb_unlocked, R.drawable.bg29_thumb_unlocked,
			R.drawable.bg30_thumb_unlocked, R.drawable.bg31, R.drawable.bg32,
			R.drawable.bg33, R.drawable.bg34, R.drawable.bg35, R.drawable.bg36,
			R.drawable.bg37, R.drawable.bg38, R.drawable.bg39, R.drawable.bg40,
			R.drawable.bg41, R.drawable.bg42 };

	/**
	 * Product ids checked by the inventory listener. premium hides the ad and unlocks every paid
	 * background; sku only hides the ad.
	 */
	String premium = "premium1";
	String sku = "remove_ads2";
	/**
	 * Raw billing service binding, kept from setupInAppBilling until onDestroy unbinds it.
	 * Purchases and inventory queries go through mHelper, not through this binding.
	 */
	IInAppBillingService mService;
	ServiceConnection mServiceConn;
	IabHelper mHelper;
	/**
	 * Both listeners start out null. mGotInventoryListener is created by queryInventory, and
	 * mPurchaseFinishedListener is created inside setupInAppBilling.
	 */
	IabHelper.QueryInventoryFinishedListener mGotInventoryListener;
	IabHelper.OnIabPurchaseFinishedListener mPurchaseFinishedListener;
	ImageButton calendarButton, timeButton;

	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Inflates the layout, copies every stored setting into fields and views, and only then
		// attaches listeners. Because the listeners come last, the initial setChecked and check
		// calls on the switches, checkboxes and radio group write nothing back to preferences.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.settings3);
		context = this;
		res = getResources();

		sP = PreferenceManager.getDefaultSharedPreferences(XXSettings3.this);
		Locale loc = Locale.getDefault();
		// Sets a black status bar; changeStatusBarColor does nothing below Lollipop.
		changeStatusBarColor("#000000");
		general = findViewById(R.id.general);
		trip1 = findViewById(R.id.trip1);
		trip2 = findViewById(R.id.trip2);
		discount = findViewById(R.id.discount);
		RadioGroup rg = findViewById(R.id.rg);
		buyPremium = findViewById(R.id.buyPremium);
		buyButton = findViewById(R.id.buyButton);
		adView = findViewById(R.id.adView);
		spinner = findViewById(R.id.spinner);
		changeImage = findViewById(R.id.change);
		showDays = findViewById(R.id.cbdays);
		showHours = findViewById(R.id.cbhours);
		showMins = findViewById(R.id.cbmins);
		sale = findViewById(R.id.sale);
		showSecs = findViewById(R.id.cbsecs);
		relnoads = findViewById(R.id.relAds);
		relsuitcase = findViewById(R.id.relsuitcase);
		reltripdetails = findViewById(R.id.reltripdetails);
		showDestSwitch = findViewById(R.id.destSwitch);
		suitcaseSwitch = findViewById(R.id.suitcaseSwitch);
		trip3Switch = findViewById(R.id.trip3Switch);
		calendarButton = findViewById(R.id.cal1);
		timeButton = findViewById(R.id.time1);
		save = findViewById(R.id.save);
		eventdateTV = findViewById(R.id.eventdatefield1);
		eventtimeTV = findViewById(R.id.eventtimefield1);
		trip3Switchlabel = findViewById(R.id.trip3switchtxt);

		// Both switches show as on when their keys have never been written.
		boolean showSuitcase = sP.getBoolean("showSuitcase" + cdid, true);
		suitcaseSwitch.setChecked(showSuitcase);

		boolean showDest = sP.getBoolean("showDest" + cdid, true);
		showDestSwitch.setChecked(showDest);

		trip3Activated = sP.getBoolean("trip3Activated", false);
		trip2Activated = sP.getBoolean("trip2Activated", false);

		trip3Switch.setChecked(trip3Activated);

		// An inactive countdown hides its detail block and Save button, sets selectedCD to 0 and
		// copies the general "theme" value into themeCD3. An active one shows them and sets
		// selectedCD to 2. selectedCD is rewritten every time this screen is created.
		if (!trip3Activated) {
			reltripdetails.setVisibility(View.GONE);
			trip3Switchlabel.setText(getString(R.string.activate));
			save.setVisibility(View.GONE);
			savePreferences("selectedCD", 0);
			savePreferences("themeCD3", sP.getInt("theme", 0));
		} else {
			reltripdetails.setVisibility(View.VISIBLE);
			save.setVisibility(View.VISIBLE);
			trip3Switchlabel.setText(getString(R.string.owned));
			savePreferences("selectedCD", 2);
		}

		// Moves initial focus to a dummy view, so the destination field does not start out
		// focused.
		findViewById(R.id.dummyfocus).setFocusableInTouchMode(true);
		findViewById(R.id.dummyfocus).requestFocus();
		placeET = findViewById(R.id.placename);
		placeET.clearFocus();

		eventhour = sP.getString("hour" + cdid, "0");
		eventminute = sP.getString("minute" + cdid, "0");
		// Integer.valueOf throws NumberFormatException on non-numeric text. The time listener
		// writes these keys as ""+int, so they hold plain digits.
		vhour = Integer.valueOf(eventhour);
		vmin = Integer.valueOf(eventminute);
		mCalendar = Calendar.getInstance();
		setLocaleDateFormat(loc);
		themeID = sP.getInt("theme" + cdid, 0);
		// The literal string "null" marks an unset value here. Each of these values is compared
		// with equals("null") before it is shown.
		eventdate = sP.getString("eventDate" + cdid, "null");
		eventtime = sP.getString("eventTime" + cdid, "null");
		place = sP.getString("place" + cdid, "null");
		// Month is stored 1-based (January is 1), unlike Calendar.MONTH, so the date display and
		// the date picker both subtract 1.
		year = sP.getInt("year" + cdid, 2019);
		month = sP.getInt("month" + cdid, 1);
		day = sP.getInt("day" + cdid, 1);

		bshowDays = sP.getBoolean("showDays" + cdid, true);
		bshowHours = sP.getBoolean("showHours" + cdid, true);
		bshowMins = sP.getBoolean("showMins" + cdid, true);
		bshowSecs = sP.getBoolean("showSecs" + cdid, true);
		themes = getResources().getStringArray(R.array.bgthemes2);

		// Style 1 selects the modern radio button and hides the suitcase option. Any other value
		// leaves the radio group as the layout set it.
		cdstyle = sP.getInt("cdstyle" + cdid, 0);
		if (cdstyle == 1) {
			rg.check(R.id.radiomodern);
			relsuitcase.setVisibility(View.GONE);
		}

		// When a time text exists but the stored hour is "0" (the default, or midnight), the
		// picker values are recovered from the text. For "3:05 PM", split gives "3" and "05 PM";
		// that part is longer than 3, so its last three characters are cut, leaving "05", and vmin
		// becomes 5 while vhour is 3 as written. For "15:05 Uhr" the cut leaves "05 ", which fails
		// to parse, so vmin stays 0.
		if (!(eventtime.equals("null"))) {
			if (vhour == 0) {
				String[] splittimeHour = eventtime.split(":");
				vhour = Integer.valueOf(splittimeHour[0]);
				String minutes = splittimeHour[1];
				if (minutes.length() > 3) {
					vmin = 0;
					try {
						vmin = Integer.valueOf(minutes.substring(0,
								minutes.length() - 3));
					} catch (NumberFormatException e) {
						;
					}
				}
			}
		}
		// The purchase flags must be loaded before setupSpinnerForTheme builds the adapter and
		// handles the first selection, because both read them.
		setPurchaseStatus();
		setBackgroundTheme();

		// The saved text is shown first and then replaced by the stored day, month and year,
		// formatted with the current locale's pattern, so a locale change since saving shows up.
		// For example, a stored month of 3 becomes Calendar.MONTH 2.
		if (!(eventdate.equals("null"))) {
			eventdateTV.setText(eventdate);
			Calendar Date = Calendar.getInstance();
			Date.set(Calendar.YEAR, year);
			Date.set(Calendar.MONTH, month - 1);
			Date.set(Calendar.DAY_OF_MONTH, day);
			eventdateTV.setText(dateFormat.format(Date.getTime()));
		}

		if (!(eventtime.equals("null"))) {
			eventtimeTV.setText(eventtime);

		}

		if (!(place.equals("null"))) {
			placeET.setText(place);

		}

		showHours.setChecked(bshowHours);
		showDays.setChecked(bshowDays);
		showMins.setChecked(bshowMins);
		showSecs.setChecked(bshowSecs);

		// Rebuilds the alarms from stored values every time the screen is created. Any exception
		// caused by bad stored data is swallowed, so the screen still opens.
		try {
			setNotifications();
		} catch (Exception x) {
			;
		}

		setupAds();
		setupInAppBilling();
		// Attaches the unit checkbox listeners now, after the boxes were set from preferences.
		saveShownUnits();
		Misc.setImgReferences();
		bg = Misc.setUserTheme(themeID);
		// Replaces the center-cropped drawable set by setBackgroundTheme with the plain resource
		// for the same theme.
		getWindow().setBackgroundDrawableResource(bg);
		setupSpinnerForTheme();
		suitcaseSwitch
				.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {
						if (isChecked) {
							savePreferences("showSuitcase" + cdid, true);

						} else {
							savePreferences("showSuitcase" + cdid, false);
						}
					}
				});

		showDestSwitch
				.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {
						if (isChecked) {
							savePreferences("showDest" + cdid, true);

						} else {
							savePreferences("showDest" + cdid, false);
						}
					}
				});

		// Activating countdown 3 stores the flag, sets selectedCD to 2 and shows the detail block.
		// Deactivating stores false, resets selectedCD to 0, copies the general theme into
		// themeCD3, hides the details and cancels this countdown's alarms.
		trip3Switch
				.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {
						if (isChecked) {
							// Countdown 3 needs countdown 2 to be active. The switch is disabled
							// for the rest of this screen's life. The setChecked(false) below
							// calls this listener again with isChecked false, which runs the
							// deactivate branch: it stores false, resets selectedCD and themeCD3,
							// and cancels alarms 21 to 41.
							if (!trip2Activated) {
								trip3Switch.setEnabled(false);
								Toast toast = Toast
										.makeText(
												XXSettings3.this,
												"Cannot activate Countdown 3. Please activate Countdown 2 first.",
												Toast.LENGTH_LONG);
								toast.setGravity(Gravity.CENTER, 0, 0);
								toast.show();
								trip3Switch.setChecked(false);
							} else {
								savePreferences("trip3Activated", true);
								trip3Switchlabel.setText(getString(R.string.owned));
								trip3Activated = true;
								savePreferences("selectedCD", 2);
								// Writes themeCD3 back with its own stored value, so a missing key
								// becomes 0 and an existing value is kept.
								savePreferences("themeCD3", sP.getInt("themeCD3", 0));
								reltripdetails.setVisibility(View.VISIBLE);
								save.setVisibility(View.VISIBLE);

							}
						} else {
							savePreferences("trip3Activated", false);
							trip3Switchlabel.setText(getString(R.string.activate));
							trip3Activated = false;
							savePreferences("selectedCD", 0);
							savePreferences("themeCD3", sP.getInt("theme", 0));
							reltripdetails.setVisibility(View.GONE);
							save.setVisibility(View.GONE);

							// Ids 21 to 41 are exactly the ids setNotifications schedules, so this
							// loop removes every pending alarm of this countdown.
							for (int i = 21; i < 42; i++) {
								cancelNotification(context, i);
							}
						}
					}
				});

		// The three tab images follow one rule. While countdown 3 is active, leaving needs
		// saveData to return true; otherwise the jump happens at once. Each jump finishes this
		// activity with a fade.
		general.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if (trip3Activated) {
					if (saveData()) {
						Intent intent = new Intent(v.getContext(),
								Settings.class);
						startActivity(intent);
						overridePendingTransition(R.anim.fadein, R.anim.fadeout);
						finish();
					}
				} else {
					Intent intent = new Intent(v.getContext(), Settings.class);
					startActivity(intent);
					overridePendingTransition(R.anim.fadein, R.anim.fadeout);
					finish();
				}
			}
		});

		trip1.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
			
				if (trip3Activated) {
					if (saveData()) {
						Intent intent = new Intent(v.getContext(),
								Settings1.class);
						startActivity(intent);
						overridePendingTransition(R.anim.fadein, R.anim.fadeout);
						finish();
					}
				} else {
					Intent intent = new Intent(v.getContext(), Settings1.class);
					startActivity(intent);
					overridePendingTransition(R.anim.fadein, R.anim.fadeout);
					finish();
				}

			}
		});

		trip2.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {

				if (trip3Activated) {
					if (saveData()) {
						Intent intent = new Intent(v.getContext(),
								SettingsCD2.class);
						startActivity(intent);
						overridePendingTransition(R.anim.fadein, R.anim.fadeout);
						finish();
					}
				} else {
					Intent intent = new Intent(v.getContext(),
							SettingsCD2.class);
					startActivity(intent);
					overridePendingTransition(R.anim.fadein, R.anim.fadeout);
					finish();
				}

			}
		});

		// Classic stores 0 and shows the suitcase option; modern stores 1 and hides it. The style
		// is saved at once, without pressing Save.
		rg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				if (checkedId == R.id.radioclassic) {
					savePreferences("cdstyle" + cdid, 0);

					relsuitcase.setVisibility(View.VISIBLE);

				} else if (checkedId == R.id.radiomodern) {
					savePreferences("cdstyle" + cdid, 1);
					relsuitcase.setVisibility(View.GONE);
				}
			}
		});

		calendarButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				showDatePicker(v);

			}
		});

		timeButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				showTimePicker(v);
			}
		});

		// Validates and stores through saveData, then returns to MainActivity. If saveData fails
		// it has already shown a toast, and the screen stays open.
		save.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if (saveData()) {
					goToMainAndFinish();
				}

			}
		});

	}

	/**
	 * Resolves the theme index to a drawable through Misc.setUserTheme, sets it as a
	 * center-cropped window background, and stores the index as this countdown's theme. Callers
	 * pass spinner positions 14 to 40.
	 */
	private void setBG(int themeid) {
		bg = Misc.setUserTheme(themeid);
		Drawable background = ContextCompat.getDrawable(getApplicationContext(), bg);
		getWindow().setBackgroundDrawable(new CenterCropDrawable(background));
		savePreferences("theme" + cdid, themeid);
	}

	/**
	 * Stores the time text and reschedules the alarms, then validates. An empty destination or
	 * empty date text shows a toast and returns false before the destination is stored. The alarm
	 * text reads "place"+cdid from preferences, so it uses the destination stored earlier, not the
	 * one currently in the field.
	 */
	private boolean saveData() {
		String placeStr = placeET.getText().toString();

		savePreferences("eventTime" + cdid, eventtimeTV.getText().toString());

		try {
			setNotifications();
		} catch (Exception x) {
			;
		}

		// The destination is checked first, so when both the destination and the date are missing
		// only the destination toast appears.
		if (placeStr.length() < 1) {
			Toast toast = Toast.makeText(XXSettings3.this,
					getResources().getString(R.string.enterdest),
					Toast.LENGTH_LONG);
			toast.show();
			return false;
		} else if (eventdateTV.getText().equals("")) {
			Toast toast = Toast.makeText(XXSettings3.this,
					getResources().getString(R.string.futuredate),
					Toast.LENGTH_LONG);
			toast.show();
			return false;
		}

		savePreferences("place" + cdid, placeStr);

		return true;
	}

	/**
	 * Back follows the same rule as the tabs, but it always goes to MainActivity.
	 */
	@Override
	public void onBackPressed() {

		if (trip3Activated) {
			if (saveData()) {
				goToMainAndFinish();
			}
		} else {
			goToMainAndFinish();
		}

	}

	/**
	 * Picks the pattern by the prefix of Locale.toString(), so "de_DE" gets "dd.MM.yyyy". "ko" is
	 * matched without an underscore, so both "ko" and "ko_KR" get yyyy/MM/dd. A bare "de" with no
	 * country falls through to MM/dd/yyyy.
	 */
	public void setLocaleDateFormat(Locale loc) {
		dateFormat = new SimpleDateFormat(DATE_FORMAT);
		if (loc.toString().startsWith("de_")) {
			dateFormat = new SimpleDateFormat(DATE_FORMAT_DE);
		} else if (loc.toString().startsWith("es_")) {
			dateFormat = new SimpleDateFormat(DATE_FORMAT_ES);
		} else if (loc.toString().startsWith("ja_")) {
			dateFormat = new SimpleDateFormat(DATE_FORMAT_JP);
		} else if (loc.toString().startsWith("ko")) {
			dateFormat = new SimpleDateFormat(DATE_FORMAT_KO);
		} else if (loc.toString().startsWith("pt_")) {
			dateFormat = new SimpleDateFormat(DATE_FORMAT_PT);
		}
	}

	/**
	 * Starts MainActivity and finishes this screen, so pressing back there does not come back
	 * here.
	 */
	private void goToMainAndFinish() {
		Intent intent = new Intent(this, MainActivity.class);
		startActivity(intent);
		finish();
	}

	/**
	 * Returns the density, then the height and width in density-independent pixels. A 1080 x 1920
	 * pixel display at density 3 gives {3, 640, 360}.
	 */
	@SuppressLint("NewApi")
	public float[] getDisplayDensity() {
		Display display = getWindowManager().getDefaultDisplay();
		DisplayMetrics outMetrics = new DisplayMetrics();
		display.getMetrics(outMetrics);
		float density = getResources().getDisplayMetrics().density;

		float[] cValues = { density, outMetrics.heightPixels / density,
				outMetrics.widthPixels / density };
		return cValues;
	}

	/**
	 * Raw pixel height of the default display.
	 */
	public int getScreenHeight() {
		DisplayMetrics outMetrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(outMetrics);
		return outMetrics.heightPixels;
	}

	/**
	 * Raw pixel width of the default display.
	 */
	public int getScreenWidth() {
		DisplayMetrics outMetrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(outMetrics);
		return outMetrics.widthPixels;
	}

	/**
	 * Handles an image result first, then offers every result to the billing helper.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent imageReturnedIntent) {
		super.onActivityResult(requestCode, resultCode, imageReturnedIntent);

		switch (requestCode) {
		// REQUEST_CROP_CODE is 1. The returned Uri is opened, decoded into a drawable and set as
		// the window background, and its path is stored in CropSavedPref slot 3, the slot
		// setupUserBG reads. try-with-resources closes the stream, and read failures are only
		// printed.
		case REQUEST_CROP_CODE:
			if (imageReturnedIntent != null) {
				Uri selectedImage = imageReturnedIntent.getData();
				try (InputStream in = getContentResolver()
						.openInputStream(selectedImage)) {
					Drawable d = Drawable.createFromStream(in,
							selectedImage.toString());
					getWindow().setBackgroundDrawable(d);
					CropSavedPref.setStoredImagePath(this, 3, selectedImage);

				} catch (IOException e) {
					e.printStackTrace();
				}

			}
			break;
		}

		// Pass on the activity result to the helper for handling
		if (!mHelper.handleActivityResult(requestCode, resultCode,
				imageReturnedIntent)) {
			// not handled by the billing helper
			super.onActivityResult(requestCode, resultCode, imageReturnedIntent);
		} else {
			Log.d("--", "onActivityResult handled by IABUtil.");
		}

	}

	/**
	 * Sets all 27 paid-background flags, and their preferences, to the same value. The inventory
	 * listener calls it with true when premium is owned.
	 */
	private void setBGAccess(boolean access) {

		bg16purchased = access;
		bg17purchased = access;
		bg18purchased = access;
		bg19purchased = access;
		bg20purchased = access;
		bg21purchased = access;
		bg22purchased = access;
		bg23purchased = access;
		bg24purchased = access;
		bg25purchased = access;
		bg26purchased = access;
		bg27purchased = access;
		bg28purchased = access;
		bg29purchased = access;
		bg30purchased = access;
		bg31purchased = access;
		bg32purchased = access;
		bg33purchased = access;
		bg34purchased = access;
		bg35purchased = access;
		bg36purchased = access;
		bg37purchased = access;
		bg38purchased = access;
		bg39purchased = access;
		bg40purchased = access;
		bg41purchased = access;
		bg42purchased = access;

		savePreferences("bg16purchased", access);
		savePreferences("bg17purchased", access);
		savePreferences("bg18purchased", access);
		savePreferences("bg19purchased", access);
		savePreferences("bg20purchased", access);
		savePreferences("bg21purchased", access);
		savePreferences("bg22purchased", access);
		savePreferences("bg23purchased", access);
		savePreferences("bg24purchased", access);
		savePreferences("bg25purchased", access);
		savePreferences("bg26purchased", access);
		savePreferences("bg27purchased", access);
		savePreferences("bg28purchased", access);
		savePreferences("bg29purchased", access);
		savePreferences("bg30purchased", access);
		savePreferences("bg31purchased", access);
		savePreferences("bg32purchased", access);
		savePreferences("bg33purchased", access);
		savePreferences("bg34purchased", access);
		savePreferences("bg35purchased", access);
		savePreferences("bg36purchased", access);
		savePreferences("bg37purchased", access);
		savePreferences("bg38purchased", access);
		savePreferences("bg39purchased", access);
		savePreferences("bg40purchased", access);
		savePreferences("bg41purchased", access);
		savePreferences("bg42purchased", access);

	}

	/**
	 * Loads the 27 flags, each defaulting to false. It is called only from onCreate, and the
	 * purchase listener writes only preferences, so these fields pick up a single purchase when
	 * onCreate next runs.
	 */
	private void setPurchaseStatus() {
		bg16purchased = sP.getBoolean("bg16purchased", false);
		bg17purchased = sP.getBoolean("bg17purchased", false);
		bg18purchased = sP.getBoolean("bg18purchased", false);
		bg19purchased = sP.getBoolean("bg19purchased", false);
		bg20purchased = sP.getBoolean("bg20purchased", false);
		bg21purchased = sP.getBoolean("bg21purchased", false);
		bg22purchased = sP.getBoolean("bg22purchased", false);
		bg23purchased = sP.getBoolean("bg23purchased", false);
		bg24purchased = sP.getBoolean("bg24purchased", false);
		bg25purchased = sP.getBoolean("bg25purchased", false);
		bg26purchased = sP.getBoolean("bg26purchased", false);
		bg27purchased = sP.getBoolean("bg27purchased", false);
		bg28purchased = sP.getBoolean("bg28purchased", false);
		bg29purchased = sP.getBoolean("bg29purchased", false);
		bg30purchased = sP.getBoolean("bg30purchased", false);
		bg31purchased = sP.getBoolean("bg31purchased", false);
		bg32purchased = sP.getBoolean("bg32purchased", false);
		bg33purchased = sP.getBoolean("bg33purchased", false);
		bg34purchased = sP.getBoolean("bg34purchased", false);
		bg35purchased = sP.getBoolean("bg35purchased", false);
		bg36purchased = sP.getBoolean("bg36purchased", false);
		bg37purchased = sP.getBoolean("bg37purchased", false);
		bg38purchased = sP.getBoolean("bg38purchased", false);
		bg39purchased = sP.getBoolean("bg39purchased", false);
		bg40purchased = sP.getBoolean("bg40purchased", false);
		bg41purchased = sP.getBoolean("bg41purchased", false);
		bg42purchased = sP.getBoolean("bg42purchased", false);
	}

	/**
	 * Attaches the listeners that keep the shown units consistent and store each box's state under
	 * its cdid key.
	 */
	private void saveShownUnits() {

		showDays.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {

				// Checking days while hours are hidden disables minutes and clears bshowMins, so
				// the user cannot combine days with minutes without hours. Only the field changes
				// here; the stored showMins key is written only by the minutes listener.
				if (showDays.isChecked()) {
					bshowDays = true;

					if (!bshowHours) {
						showMins.setEnabled(false);
						bshowMins = false;
					} else {
						if (bshowHours) {
							showMins.setEnabled(true);
						}
					}
				} else if (!showDays.isChecked()) {
					bshowDays = false;
					showMins.setEnabled(true);
				}

				savePreferences("showDays" + cdid, bshowDays);
			}
		});

		showHours.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {

				// Hiding hours while days are shown applies the same lock on minutes. With days
				// hidden, minutes stay enabled.
				if (showHours.isChecked()) {
					bshowHours = true;

					showMins.setEnabled(true);

				} else if (!showHours.isChecked()) {
					bshowHours = false;

					if (bshowDays) {
						showMins.setEnabled(false);
						bshowMins = false;
					} else if (!bshowDays) {
						showMins.setEnabled(true);
					}

				}
				savePreferences("showHours" + cdid, bshowHours);

			}
		});
		showMins.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {

				if (showMins.isChecked()) {
					bshowMins = true;
				} else if (!showMins.isChecked()) {
					bshowMins = false;

					// Minutes cannot be dropped while both hours and seconds are shown.
					// setChecked(true) undoes the uncheck and calls this listener again on the
					// checked branch, which stores true; the outer call then stores true as well.
					if (bshowHours && bshowSecs) {
						bshowMins = true;
						showMins.setChecked(true);
					}
				}

				savePreferences("showMins" + cdid, bshowMins);

			}
		});
		showSecs.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				if (showSecs.isChecked()) {
					bshowSecs = true;

					// Checking seconds while hours are shown and minutes are off turns minutes on,
					// so there is no gap between hours and seconds. setChecked(true) also fires
					// the minutes listener, which stores the change.
					if (!bshowMins) {
						if (bshowHours) {
							bshowMins = true;
							showMins.setChecked(true);
						}
					}
				} else if (!showSecs.isChecked()) {
					bshowSecs = false;
				}

				savePreferences("showSecs" + cdid, bshowSecs);

			}
		});
	}

	/**
	 * Binds the billing service, creates and sets up IabHelper, and builds the purchase listener
	 * that the spinner uses.
	 */
	private void setupInAppBilling() {
		mServiceConn = new ServiceConnection() {
			@Override
			public void onServiceDisconnected(ComponentName name) {
				mService = null;
			}

			@Override
			public void onServiceConnected(ComponentName name, IBinder service) {
				mService = IInAppBillingService.Stub.asInterface(service);
			}
		};

		Intent serviceIntent = new Intent(
				"com.android.vending.billing.InAppBillingService.BIND");
		// The billing intent names the Play Store package, because Android 5.0 and later reject
		// binding a service through an implicit intent.
		serviceIntent.setPackage("com.android.vending");
		bindService(serviceIntent, mServiceConn, Context.BIND_AUTO_CREATE);

		String digest = getResources().getString(R.string.appkey);
		// The helper is created with the key string from resources.
		mHelper = new IabHelper(this, digest);
		mHelper.startSetup(new IabHelper.OnIabSetupFinishedListener() {
			@Override
			public void onIabSetupFinished(IabResult result) {
				if (!result.isSuccess()) {
					// Oh noes, there was a problem.
					Log.d("--", "Problem setting up In-app Billing: " + result);
				} else {
					// Hooray, IAB is fully set up!
					Log.d("----", "In-app Billing is set up OK" + result);
					mHelper.enableDebugLogging(true, "TAG");
					// queryInventory must run first, because it creates the mGotInventoryListener
					// passed on the next line; without it, null would be passed.
					queryInventory();
					mHelper.queryInventoryAsync(false, mGotInventoryListener);
				}

			}
		});

		// Builds the listener that applies a purchase result: it records ownership, applies the
		// background and shows a toast.
		mPurchaseFinishedListener = new IabHelper.OnIabPurchaseFinishedListener() {
			public void onIabPurchaseFinished(IabResult result,
					Purchase purchase) {

				// 7: item already owned
				if (result.getResponse() == 7) {

					// Each "bgN" maps to setBG(N-2), so "bg16" becomes setBG(14). This branch
					// stores only the preference flag; the in-memory flag is left as it was.
					if (tryingToBuy.equals("bg16")) {
						savePreferences("bg16purchased", true);
						setBG(14);
						showMsgAlreadyPaid();
					} else if (tryingToBuy.equals("bg17")) {
						savePreferences("bg17purchased", true);
						setBG(15);
						showMsgAlreadyPaid();
					} else if (tryingToBuy.equals("bg18")) {
						savePreferences("bg18purchased", true);
						setBG(16);
						showMsgAlreadyPaid();
					} else if (tryingToBuy.equals("bg19")) {
						savePreferences("bg19purchased", true);
						setBG(17);
						showMsgAlreadyPaid();
					} else if (tryingToBuy.equals("bg20")) {
						savePreferences("bg20purchased", true);
						setBG(18);
						showMsgAlreadyPaid();
					} else if (tryingToBuy.equals("bg21")) {
						savePreferences("bg21purchased", true);
						setBG(19);
						showMsgAlreadyPaid();
					} else if (tryingToBuy.equals("bg22")) {
						savePreferences("bg22purchased", true);
						setBG(20);
						showMsgAlreadyPaid();
					} else if (tryingToBuy.equals("bg23")) {
						savePreferences("bg23purchased", true);
						setBG(21);
						showMsgAlreadyPaid();
					} else if (tryingToBuy.equals("bg24")) {
						savePreferences("bg24purchased", true);
						setBG(22);
						showMsgAlreadyPaid();
					} else if (tryingToBuy.equals("bg25")) {
						savePreferences("bg25purchased", true);
						setBG(23);
						showMsgAlreadyPaid();
					} else if (tryingToBuy.equals("bg26")) {
						savePreferences("bg26purchased", true);
						setBG(24);
						showMsgAlreadyPaid();
					} else if (tryingToBuy.equals("bg27")) {
						savePreferences("bg27purchased", true);
						setBG(25);
						showMsgAlreadyPaid();
					} else if (tryingToBuy.equals("bg28")) {
						savePreferences("bg28purchased", true);
						setBG(26);
						showMsgAlreadyPaid();
					} else if (tryingToBuy.equals("bg29")) {
						savePreferences("bg29purchased", true);
						setBG(27);
						showMsgAlreadyPaid();
					} else if (tryingToBuy.equals("bg30")) {
						savePreferences("bg30purchased", true);
						setBG(28);
						showMsgAlreadyPaid();
					} else if (tryingToBuy.equals("bg31")) {
						savePreferences("bg31purchased", true);
						setBG(29);
						showMsgAlreadyPaid();
					} else if (tryingToBuy.equals("bg32")) {
						savePreferences("bg32purchased", true);
						setBG(30);
						showMsgAlreadyPaid();
					} else if (tryingToBuy.equals("bg33")) {
						savePreferences("bg33purchased", true);
						setBG(31);
						showMsgAlreadyPaid();
					} else if (tryingToBuy.equals("bg34")) {
						savePreferences("bg34purchased", true);
						setBG(32);
						showMsgAlreadyPaid();
					} else if (tryingToBuy.equals("bg35")) {
						savePreferences("bg35purchased", true);
						setBG(33);
						showMsgAlreadyPaid();
					} else if (tryingToBuy.equals("bg36")) {
						savePreferences("bg36purchased", true);
						setBG(34);
						showMsgAlreadyPaid();
					} else if (tryingToBuy.equals("bg37")) {
						savePreferences("bg37purchased", true);
						setBG(35);
						showMsgAlreadyPaid();
					} else if (tryingToBuy.equals("bg38")) {
						savePreferences("bg38purchased", true);
						setBG(36);
						showMsgAlreadyPaid();
					} else if (tryingToBuy.equals("bg39")) {
						savePreferences("bg39purchased", true);
						setBG(37);
						showMsgAlreadyPaid();
					} else if (tryingToBuy.equals("bg40")) {
						savePreferences("bg40purchased", true);
						setBG(38);
						showMsgAlreadyPaid();
					} else if (tryingToBuy.equals("bg41")) {
						savePreferences("bg41purchased", true);
						setBG(39);
						showMsgAlreadyPaid();
					} else if (tryingToBuy.equals("bg42")) {
						savePreferences("bg42purchased", true);
						setBG(40);
						showMsgAlreadyPaid();
					}

				} else if (result.isFailure()) {

					// A failed result leaves the flags and the background untouched.
					return;

				} else if (purchase != null) {

					// A completed purchase is matched by its product id, not by tryingToBuy, using
					// the same N-2 mapping. The background is applied before the flag is stored.
					// An id that is not in the list has no effect.
					if (purchase.getSku().equals(skubg16)) {
						setBG(14);
						savePreferences("bg16purchased", true);
						showMsgBgPaid();
					} else if (purchase.getSku().equals(skubg17)) {
						setBG(15);
						savePreferences("bg17purchased", true);
						showMsgBgPaid();
					} else if (purchase.getSku().equals(skubg18)) {
						setBG(16);
						savePreferences("bg18purchased", true);
						showMsgBgPaid();
					} else if (purchase.getSku().equals(skubg19)) {
						setBG(17);
						savePreferences("bg19purchased", true);
						showMsgBgPaid();
					} else if (purchase.getSku().equals(skubg20)) {
						setBG(18);
						savePreferences("bg20purchased", true);
						showMsgBgPaid();
					} else if (purchase.getSku().equals(skubg21)) {
						setBG(19);
						savePreferences("bg21purchased", true);
						showMsgBgPaid();
					} else if (purchase.getSku().equals(skubg22)) {
						setBG(20);
						savePreferences("bg22purchased", true);
						showMsgBgPaid();
					} else if (purchase.getSku().equals(skubg23)) {
						setBG(21);
						savePreferences("bg23purchased", true);
						showMsgBgPaid();
					} else if (purchase.getSku().equals(skubg24)) {
						setBG(22);
						savePreferences("bg24purchased", true);
						showMsgBgPaid();
					} else if (purchase.getSku().equals(skubg25)) {
						setBG(23);
						savePreferences("bg25purchased", true);
						showMsgBgPaid();
					} else if (purchase.getSku().equals(skubg26)) {
						setBG(24);
						savePreferences("bg26purchased", true);
						showMsgBgPaid();
					} else if (purchase.getSku().equals(skubg27)) {
						setBG(25);
						savePreferences("bg27purchased", true);
						showMsgBgPaid();
					} else if (purchase.getSku().equals(skubg28)) {
						setBG(26);
						savePreferences("bg28purchased", true);
						showMsgBgPaid();
					} else if (purchase.getSku().equals(skubg29)) {
						setBG(27);
						savePreferences("bg29purchased", true);
						showMsgBgPaid();
					} else if (purchase.getSku().equals(skubg30)) {
						setBG(28);
						savePreferences("bg30purchased", true);
						showMsgBgPaid();
					} else if (purchase.getSku().equals(skubg31)) {
						setBG(29);
						savePreferences("bg31purchased", true);
						showMsgBgPaid();
					} else if (purchase.getSku().equals(skubg32)) {
						setBG(30);
						savePreferences("bg32purchased", true);
						showMsgBgPaid();
					} else if (purchase.getSku().equals(skubg33)) {
						setBG(31);
						savePreferences("bg33purchased", true);
						showMsgBgPaid();
					} else if (purchase.getSku().equals(skubg34)) {
						setBG(32);
						savePreferences("bg34purchased", true);
						showMsgBgPaid();
					} else if (purchase.getSku().equals(skubg35)) {
						setBG(33);
						savePreferences("bg35purchased", true);
						showMsgBgPaid();
					} else if (purchase.getSku().equals(skubg36)) {
						setBG(34);
						savePreferences("bg36purchased", true);
						showMsgBgPaid();
					} else if (purchase.getSku().equals(skubg37)) {
						setBG(35);
						savePreferences("bg37purchased", true);
						showMsgBgPaid();
					} else if (purchase.getSku().equals(skubg38)) {
						setBG(36);
						savePreferences("bg38purchased", true);
						showMsgBgPaid();
					} else if (purchase.getSku().equals(skubg39)) {
						setBG(37);
						savePreferences("bg39purchased", true);
						showMsgBgPaid();
					} else if (purchase.getSku().equals(skubg40)) {
						setBG(38);
						savePreferences("bg40purchased", true);
						showMsgBgPaid();
					} else if (purchase.getSku().equals(skubg41)) {
						setBG(39);
						savePreferences("bg41purchased", true);
						showMsgBgPaid();
					} else if (purchase.getSku().equals(skubg42)) {
						setBG(40);
						savePreferences("bg42purchased", true);
						showMsgBgPaid();
					}

				}
			}
		};
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Releases the service binding and the helper. mHelper is set to null afterwards.
		if (mServiceConn != null) {
			unbindService(mServiceConn);
		}
		if (mHelper != null)
			mHelper.dispose();
		mHelper = null;

	}

	/**
	 * Only builds the listener; nothing is queried until mHelper.queryInventoryAsync receives it.
	 * A failed query skips both checks, so the ad and the flags stay as they were.
	 */
	private void queryInventory() {
		mGotInventoryListener = new IabHelper.QueryInventoryFinishedListener() {
			@Override
			public void onQueryInventoryFinished(IabResult result,
					Inventory inventory) {

				if (!result.isFailure()) {
					boolean premiumUpgradePurchased = inventory
							.hasPurchase(sku);
					if (premiumUpgradePurchased) {
						adView.setVisibility(View.GONE);
					}

					boolean premiumPurchased = inventory.hasPurchase(premium);
					if (premiumPurchased) {
						adView.setVisibility(View.GONE);
						// Unlocks all 27 backgrounds in memory and in preferences. The adapter
						// reads the fields when it next draws its rows.
						setBGAccess(true);
					}

				}
			}
		};
	}

	private void setupAds() {
		PinkiePie.DianePie();
	}

	/**
	 * Builds the theme spinner from the theme names and the locked thumbnails, then selects the
	 * stored theme.
	 */
	private void setupSpinnerForTheme() {

		spinner = findViewById(R.id.spinner);
		spinner.setAdapter(new MyCustomAdapter(XXSettings3.this, R.layout.rowtheme,
				themes, image, "theme"));
		// The listener attached below also runs for this initial selection once the spinner is
		// laid out, which applies the stored theme again.
		spinner.setSelection(themeID);
		spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@SuppressLint("NewApi")
			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				// view can be null in a selection callback; the empty catch keeps that from
				// crashing.
				try {
					view.setBackgroundColor(Color.TRANSPARENT);
				} catch (NullPointerException npe) {
				}

				changeImage.setVisibility(View.INVISIBLE);
				// Positions 0 to 12 are free themes, applied as a resource and stored at once.
				// Position 13 changes nothing. Positions 14 to 40 need the flag
				// bg(position+2)purchased; without it, a purchase flow for skubg(position+2)
				// starts, with 10001 passed to launchPurchaseFlow, and its result goes to
				// mPurchaseFinishedListener.
				if (position < 13) {

					bg = Misc.setUserTheme(position);

					getWindow().setBackgroundDrawableResource(bg);

					savePreferences("theme" + cdid, position);

				} else if (position == 13) {
					// position 13 leaves the background unchanged
				} else if (position == 14) {
					// For position 14: if bg16purchased is false, tryingToBuy becomes "bg16" and
					// the flow for skubg16 starts; otherwise setBG(14) applies the background.
					if (!bg16purchased) {
						tryingToBuy = "bg16";
						mHelper.launchPurchaseFlow(XXSettings3.this, skubg16, 10001,
								mPurchaseFinishedListener);
					} else {
						setBG(14);
					}
				} else if (position == 15) {
					changeImage.setVisibility(View.INVISIBLE);
					if (!bg17purchased) {
						tryingToBuy = "bg17";
						mHelper.launchPurchaseFlow(XXSettings3.this, skubg17, 10001,
								mPurchaseFinishedListener);
					} else {
						setBG(15);
					}
				} else if (position == 16) {
					changeImage.setVisibility(View.INVISIBLE);
					if (!bg18purchased) {
						tryingToBuy = "bg18";
						mHelper.launchPurchaseFlow(XXSettings3.this, skubg18, 10001,
								mPurchaseFinishedListener);
					} else {
						setBG(position);
					}
				} else if (position == 17) {
					changeImage.setVisibility(View.INVISIBLE);
					if (!bg19purchased) {
						tryingToBuy = "bg19";
						mHelper.launchPurchaseFlow(XXSettings3.this, skubg19, 10001,
								mPurchaseFinishedListener);
					} else {
						setBG(position);
					}
				} else if (position == 18) {
					changeImage.setVisibility(View.INVISIBLE);
					if (!bg20purchased) {
						tryingToBuy = "bg20";
						mHelper.launchPurchaseFlow(XXSettings3.this, skubg20, 10001,
								mPurchaseFinishedListener);
					} else {
						setBG(position);
					}
				} else if (position == 19) {
					changeImage.setVisibility(View.INVISIBLE);
					if (!bg21purchased) {
						tryingToBuy = "bg21";
						mHelper.launchPurchaseFlow(XXSettings3.this, skubg21, 10001,
								mPurchaseFinishedListener);
					} else {
						setBG(position);
					}
				} else if (position == 20) {
					changeImage.setVisibility(View.INVISIBLE);
					if (!bg22purchased) {
						tryingToBuy = "bg22";
						mHelper.launchPurchaseFlow(XXSettings3.this, skubg22, 10001,
								mPurchaseFinishedListener);
					} else {
						setBG(position);
					}
				} else if (position == 21) {
					changeImage.setVisibility(View.INVISIBLE);
					if (!bg23purchased) {
						tryingToBuy = "bg23";
						mHelper.launchPurchaseFlow(XXSettings3.this, skubg23, 10001,
								mPurchaseFinishedListener);
					} else {
						setBG(position);
					}
				} else if (position == 22) {
					changeImage.setVisibility(View.INVISIBLE);
					if (!bg24purchased) {
						tryingToBuy = "bg24";
						mHelper.launchPurchaseFlow(XXSettings3.this, skubg24, 10001,
								mPurchaseFinishedListener);
					} else {
						setBG(position);
					}
				} else if (position == 23) {
					changeImage.setVisibility(View.INVISIBLE);
					if (!bg25purchased) {
						tryingToBuy = "bg25";
						mHelper.launchPurchaseFlow(XXSettings3.this, skubg25, 10001,
								mPurchaseFinishedListener);
					} else {
						setBG(position);
					}
				} else if (position == 24) {
					changeImage.setVisibility(View.INVISIBLE);
					if (!bg26purchased) {
						tryingToBuy = "bg26";
						mHelper.launchPurchaseFlow(XXSettings3.this, skubg26, 10001,
								mPurchaseFinishedListener);
					} else {
						setBG(position);
					}
				} else if (position == 25) {
					changeImage.setVisibility(View.INVISIBLE);
					if (!bg27purchased) {
						tryingToBuy = "bg27";
						mHelper.launchPurchaseFlow(XXSettings3.this, skubg27, 10001,
								mPurchaseFinishedListener);
					} else {
						setBG(position);
					}
				} else if (position == 26) {
					changeImage.setVisibility(View.INVISIBLE);
					if (!bg28purchased) {
						tryingToBuy = "bg28";
						mHelper.launchPurchaseFlow(XXSettings3.this, skubg28, 10001,
								mPurchaseFinishedListener);
					} else {
						setBG(position);
					}
				} else if (position == 27) {
					changeImage.setVisibility(View.INVISIBLE);
					if (!bg29purchased) {
						tryingToBuy = "bg29";
						mHelper.launchPurchaseFlow(XXSettings3.this, skubg29, 10001,
								mPurchaseFinishedListener);
					} else {
						setBG(position);
					}
				} else if (position == 28) {
					changeImage.setVisibility(View.INVISIBLE);
					if (!bg30purchased) {
						tryingToBuy = "bg30";
						mHelper.launchPurchaseFlow(XXSettings3.this, skubg30, 10001,
								mPurchaseFinishedListener);
					} else {
						setBG(position);
					}
				} else if (position == 29) {
					changeImage.setVisibility(View.INVISIBLE);
					if (!bg31purchased) {
						tryingToBuy = "bg31";
						mHelper.launchPurchaseFlow(XXSettings3.this, skubg31, 10001,
								mPurchaseFinishedListener);
					} else {
						setBG(position);
					}
				} else if (position == 30) {
					changeImage.setVisibility(View.INVISIBLE);
					if (!bg32purchased) {
						tryingToBuy = "bg32";
						mHelper.launchPurchaseFlow(XXSettings3.this, skubg32, 10001,
								mPurchaseFinishedListener);
					} else {
						setBG(position);
					}
				} else if (position == 31) {
					changeImage.setVisibility(View.INVISIBLE);
					if (!bg33purchased) {
						tryingToBuy = "bg33";
						mHelper.launchPurchaseFlow(XXSettings3.this, skubg33, 10001,
								mPurchaseFinishedListener);
					} else {
						setBG(position);
					}
				} else if (position == 32) {
					changeImage.setVisibility(View.INVISIBLE);
					if (!bg34purchased) {
						tryingToBuy = "bg34";
						mHelper.launchPurchaseFlow(XXSettings3.this, skubg34, 10001,
								mPurchaseFinishedListener);
					} else {
						setBG(position);
					}
				} else if (position == 33) {
					changeImage.setVisibility(View.INVISIBLE);
					if (!bg35purchased) {
						tryingToBuy = "bg35";
						mHelper.launchPurchaseFlow(XXSettings3.this, skubg35, 10001,
								mPurchaseFinishedListener);
					} else {
						setBG(position);
					}
				} else if (position == 34) {
					changeImage.setVisibility(View.INVISIBLE);
					if (!bg36purchased) {
						tryingToBuy = "bg36";
						mHelper.launchPurchaseFlow(XXSettings3.this, skubg36, 10001,
								mPurchaseFinishedListener);
					} else {
						setBG(position);
					}
				} else if (position == 35) {
					changeImage.setVisibility(View.INVISIBLE);
					if (!bg37purchased) {
						tryingToBuy = "bg37";
						mHelper.launchPurchaseFlow(XXSettings3.this, skubg37, 10001,
								mPurchaseFinishedListener);
					} else {
						setBG(position);
					}
				} else if (position == 36) {
					changeImage.setVisibility(View.INVISIBLE);
					if (!bg38purchased) {
						tryingToBuy = "bg38";
						mHelper.launchPurchaseFlow(XXSettings3.this, skubg38, 10001,
								mPurchaseFinishedListener);
					} else {
						setBG(position);
					}
				} else if (position == 37) {
					changeImage.setVisibility(View.INVISIBLE);
					if (!bg39purchased) {
						tryingToBuy = "bg39";
						mHelper.launchPurchaseFlow(XXSettings3.this, skubg39, 10001,
								mPurchaseFinishedListener);
					} else {
						setBG(position);
					}
				} else if (position == 38) {
					changeImage.setVisibility(View.INVISIBLE);
					if (!bg40purchased) {
						tryingToBuy = "bg40";
						mHelper.launchPurchaseFlow(XXSettings3.this, skubg40, 10001,
								mPurchaseFinishedListener);
					} else {
						setBG(position);
					}
				} else if (position == 39) {
					changeImage.setVisibility(View.INVISIBLE);
					if (!bg41purchased) {
						tryingToBuy = "bg41";
						mHelper.launchPurchaseFlow(XXSettings3.this, skubg41, 10001,
								mPurchaseFinishedListener);
					} else {
						setBG(position);
					}
				} else if (position == 40) {
					changeImage.setVisibility(View.INVISIBLE);
					if (!bg42purchased) {
						tryingToBuy = "bg42";
						mHelper.launchPurchaseFlow(XXSettings3.this, skubg42, 10001,
								mPurchaseFinishedListener);
					} else {
						setBG(position);
					}
				}

			}

			public void onNothingSelected(AdapterView<?> parent) {
			}
		});

	}

	/**
	 * Coming back to this stopped activity finishes it and starts a fresh instance. onCreate then
	 * reloads the preferences and purchase flags written elsewhere.
	 */
	@Override
	public void onRestart() {
		super.onRestart();
		finish();
		startActivity(new Intent(getApplicationContext(), XXSettings3.class));
	}

	@SuppressLint("NewApi")
	@Override
	public void onResume() {
		super.onResume();
	}

	/**
	 * Loads the image stored in CropSavedPref slot 3 as the window background. An empty path or a
	 * failed read falls back to gray28.
	 */
	private void setupUserBG() {
		String imgPath = CropSavedPref.getStoredImagePath(XXSettings3.this,
				3);
		if (imgPath.isEmpty()) {
			getWindow().setBackgroundDrawableResource(R.color.gray28);
		} else {

			Uri selectedImage = Uri.parse(imgPath);
			try (InputStream in = getContentResolver()
					.openInputStream(selectedImage)) {
				Drawable d = Drawable.createFromStream(in,
						selectedImage.toString());
				getWindow().setBackgroundDrawable(d);

			} catch (IOException e) {
				getWindow().setBackgroundDrawableResource(R.color.gray28);

			}
		}
	}

	/**
	 * Opens on the stored date. The picker's months are 0-based, hence month - 1.
	 */
	private void showDatePicker(View v) {
		mDatePickerDialog = new DatePickerDialog(v.getContext(),
				R.style.DateDialogTheme1, mDateSetListener, year, month - 1, day);
		mDatePickerDialog.setCancelable(true);
		mDatePickerDialog.show();

	}

	/**
	 * Copies the picked day into mCalendar, which keeps the hour and minute it already holds, then
	 * either rejects a past moment or shows and stores the date.
	 */
	private DatePickerDialog.OnDateSetListener mDateSetListener = new DatePickerDialog.OnDateSetListener() {
		@Override
		public void onDateSet(DatePicker view, int year, int monthOfYear,
				int dayOfMonth) {
			mYear = year;
			mMonth = monthOfYear;
			mDay = dayOfMonth;
			final Locale local = Locale.getDefault();
			mCalendar.set(Calendar.YEAR, mYear);
			mCalendar.set(Calendar.MONTH, mMonth);
			mCalendar.set(Calendar.DAY_OF_MONTH, mDay);
			SimpleDateFormat df = new SimpleDateFormat("MMMM", local);
			month_name = df.format(mCalendar.getTime());
			// The month name is stored in the default locale before the future check, so it is
			// written even when the date is rejected.
			savePreferences("monthname" + cdid, month_name);

			Calendar now = Calendar.getInstance();
			// The comparison includes the time of day. mCalendar carries the time-picker hour and
			// minute, or the moment onCreate ran if no time was picked, so today passes only if
			// that time is still ahead of now. On rejection nothing else is stored.
			if (mCalendar.getTime().before(now.getTime())) {
				Toast toast = Toast.makeText(XXSettings3.this, getResources()
						.getString(R.string.futuredate), Toast.LENGTH_LONG);
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.show();
			} else {
				updateDisplay();
			}
		}
	};

	/**
	 * Updates mCalendar and the displayed text, then stores the hour and minute as strings.
	 */
	private TimePickerDialog.OnTimeSetListener mTimeSetListener = new TimePickerDialog.OnTimeSetListener() {
		public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
			mCalendar.set(Calendar.HOUR_OF_DAY, hourOfDay);
			mCalendar.set(Calendar.MINUTE, minute);
			// to know am or pm
			mCalendar.set(Calendar.AM_PM, mCalendar.get(Calendar.AM_PM));
			updateTime(hourOfDay, minute);
			savePreferences("hour" + cdid, "" + hourOfDay);
			savePreferences("minute" + cdid, "" + minute);
			// vhour and vmin are re-read from preferences, so the next time picker opens on this
			// time.
			vhour = Integer.valueOf(sP.getString("hour" + cdid, "0"));
			vmin = Integer.valueOf(sP.getString("minute" + cdid, "0"));

		}
	};

	/**
	 * Shows the formatted date and stores the month (1-based), year, day and date text. It then
	 * reloads the month, day and year fields so the next date picker opens on the chosen date. For
	 * example, Calendar.MONTH 2 is stored as month 3.
	 */
	private void updateDisplay() {
		eventdateTV.setText(dateFormat.format(mCalendar.getTime()));
		int month1 = mCalendar.get(Calendar.MONTH) + 1;
		savePreferences("month" + cdid, month1);
		savePreferences("monthname" + cdid, month_name);
		savePreferences("year" + cdid, mCalendar.get(Calendar.YEAR));
		savePreferences("day" + cdid, mCalendar.get(Calendar.DAY_OF_MONTH));
		savePreferences("eventDate" + cdid, eventdateTV.getText()
				.toString());

		month = sP.getInt("month" + cdid, 1);
		day = sP.getInt("day" + cdid, 1);
		year = sP.getInt("year" + cdid, 2019);

	}

	/**
	 * Computes all 21 offsets from the stored date and time and schedules one notification per id
	 * from 21 to 41.
	 */
	public void setNotifications() {

		// The variable suffixes do not follow the slot numbers, but each pairing below matches its
		// text to its offset. For example, alarmTime36 is slot 9 (1 hour) and is used for id 21;
		// alarmTime21 is slot 1 (24 hours) and is used for id 23.
		long alarmTime21 = calculateAlarmTime(1);
		long alarmTime29 = calculateAlarmTime(3);
		long alarmTime28 = calculateAlarmTime(2);
		long alarmTime31 = calculateAlarmTime(4);
		long alarmTime32 = calculateAlarmTime(5);
		long alarmTime33 = calculateAlarmTime(6);
		long alarmTime34 = calculateAlarmTime(7);
		long alarmTime35 = calculateAlarmTime(8);
		long alarmTime36 = calculateAlarmTime(9);
		long alarmTime37 = calculateAlarmTime(10);
		long alarmTime38 = calculateAlarmTime(11);
		long alarmTime39 = calculateAlarmTime(12);

		long alarmTime40 = calculateAlarmTime(13);

		long alarmTime41 = calculateAlarmTime(14);
		long alarmTime42 = calculateAlarmTime(15);
		long alarmTime43 = calculateAlarmTime(16);
		long alarmTime44 = calculateAlarmTime(17);
		long alarmTime45 = calculateAlarmTime(18);
		long alarmTime46 = calculateAlarmTime(19);
		long alarmTime47 = calculateAlarmTime(20);
		long alarmTime48 = calculateAlarmTime(21);

		// The message starts with the stored destination, or with nothing when "place"+cdid was
		// never written, followed by a resource text and the amount added per notification.
		String saying = sP.getString("place" + cdid, "") + ": "
				+ getResources().getString(R.string.tripstarttxt);

		String h = getResources().getString(R.string.hour);
		String hs = getResources().getString(R.string.hours);
		String days = getResources().getString(R.string.days);
		String month = getResources().getString(R.string.month);
		String months = getResources().getString(R.string.months);
		String year = getResources().getString(R.string.year);

		scheduleNotification(getNotification(saying + " 1 " + h), 21, 0,
				alarmTime36);
		scheduleNotification(getNotification(saying + " 5 " + hs), 22, 0,
				alarmTime35);
		scheduleNotification(getNotification(saying + " 24 " + hs), 23, 0,
				alarmTime21);
		scheduleNotification(getNotification(saying + " 3 " + days), 24, 0,
				alarmTime28);
		scheduleNotification(getNotification(saying + " 7 " + days), 25, 0,
				alarmTime29);
		scheduleNotification(getNotification(saying + " 10 " + days), 26, 0,
				alarmTime31);
		scheduleNotification(getNotification(saying + " 1 " + month), 27, 0,
				alarmTime32);
		scheduleNotification(getNotification(saying + " 2 " + months), 28, 0,
				alarmTime33);
		scheduleNotification(getNotification(saying + " 100 " + days), 29, 0,
				alarmTime34);
		scheduleNotification(getNotification(saying + " 3 " + months), 30, 0,
				alarmTime37);
		scheduleNotification(getNotification(saying + " 4 " + months), 31, 0,
				alarmTime38);
		scheduleNotification(getNotification(saying + " 5 " + months), 32, 0,
				alarmTime39);
		scheduleNotification(getNotification(saying + " 6 " + months), 33, 0,
				alarmTime40);
		scheduleNotification(getNotification(saying + " 7 " + months), 34, 0,
				alarmTime41);
		scheduleNotification(getNotification(saying + " 8 " + months), 35, 0,
				alarmTime42);
		scheduleNotification(getNotification(saying + " 9 " + months), 36, 0,
				alarmTime43);
		scheduleNotification(getNotification(saying + " 1 " + year), 37, 0,
				alarmTime44);
		scheduleNotification(getNotification(saying + " 300 " + days), 38, 0,
				alarmTime45);
		scheduleNotification(getNotification(saying + " 20 " + days), 39, 0,
				alarmTime46);
		scheduleNotification(getNotification(saying + " 40 " + days), 40, 0,
				alarmTime47);
		// This message is the only one that uses the literal word "weeks" rather than a string
		// resource.
		scheduleNotification(getNotification(saying + " 2 weeks"), 41, 0,
				alarmTime48);

	}

	@SuppressLint("NewApi")
	private void changeStatusBarColor(String color) {
		// setStatusBarColor takes effect only with FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS set and the
		// translucent status flag cleared, and it exists only from Lollipop.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			Window window = getWindow();
			window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
			window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
			window.setStatusBarColor(Color.parseColor(color));
		}
	}

	/**
	 * Uses notificationId as the PendingIntent request code with FLAG_UPDATE_CURRENT. Rescheduling
	 * the same id replaces the extras and the earlier alarm for that id. A time that is not in the
	 * future is skipped, so any earlier alarm for that id stays. set is inexact on KitKat and
	 * later, so delivery can be late.
	 */
	private void scheduleNotification(Notification notification, int notificationId, int y,
			long futureInMillis) {
		Intent notificationIntent = new Intent(this, NotificationPublisher.class);
		notificationIntent.putExtra(NotificationPublisher.NOTIFICATION_ID, notificationId);
		notificationIntent.putExtra(NotificationPublisher.NOTIFICATION,
				notification);
		PendingIntent pendingIntent = PendingIntent.getBroadcast(this, notificationId,
				notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);
		Calendar curr = Calendar.getInstance();
		long currentTimeInMillis = curr.getTimeInMillis();

		if (currentTimeInMillis < futureInMillis) {
			AlarmManager alarmManager = (AlarmManager) getSystemService(ALARM_SERVICE);
			alarmManager.set(AlarmManager.RTC_WAKEUP, futureInMillis, pendingIntent);
		}

	}

	// maps a notification slot to its offset before the event
	private long calculateAlarmTime(int slot) {

		// Builds the event moment from the stored values, with its own fallback year, and
		// subtracts the offset for slot. A slot outside 1 to 21 keeps 24 hours. Month and year
		// offsets clamp the day, so an event on day 31 minus one month lands on day 30 of a 30-day
		// month. Invalid stored values throw, and the callers catch the exception.
		int hour = Integer.valueOf(sP.getString("hour" + cdid, "0"));
		int minute = Integer.valueOf(sP.getString("minute" + cdid, "0"));

		DateTime eventAlarmTime = new DateTime(
				sP.getInt("year" + cdid, 2018),
				sP.getInt("month" + cdid, 1),
				sP.getInt("day" + cdid, 1),
				hour, minute);
		// Default offset, used when slot matches no case.
		DateTime notificationTime = eventAlarmTime.minus(Period.hours(24));

		switch (slot) {

		case 1:
			notificationTime = eventAlarmTime.minus(Period.hours(24));
			break;

		case 2:
			notificationTime = eventAlarmTime.minus(Period.days(3));
			break;

		case 3:
			notificationTime = eventAlarmTime.minus(Period.days(7));
			break;

		case 4:
			notificationTime = eventAlarmTime.minus(Period.days(10));
			break;

		case 5:
			notificationTime = eventAlarmTime.minus(Period.months(1));
			break;

		case 6:
			notificationTime = eventAlarmTime.minus(Period.months(2));
			break;

		case 7:
			notificationTime = eventAlarmTime.minus(Period.days(100));
			break;

		case 8:
			notificationTime = eventAlarmTime.minus(Period.hours(5));
			break;

		case 9:
			notificationTime = eventAlarmTime.minus(Period.hours(1));
			break;

		case 10:
			notificationTime = eventAlarmTime.minus(Period.months(3));
			break;
		case 11:
			notificationTime = eventAlarmTime.minus(Period.months(4));
			break;
		case 12:
			notificationTime = eventAlarmTime.minus(Period.months(5));
			break;
		case 13:
			notificationTime = eventAlarmTime.minus(Period.months(6));
			break;
		case 14:
			notificationTime = eventAlarmTime.minus(Period.months(7));
			break;
		case 15:
			notificationTime = eventAlarmTime.minus(Period.months(8));
			break;
		case 16:
			notificationTime = eventAlarmTime.minus(Period.months(9));
			break;
		case 17:
			notificationTime = eventAlarmTime.minus(Period.years(1));
			break;
		case 18:
			notificationTime = eventAlarmTime.minus(Period.days(300));
			break;
		case 19:
			notificationTime = eventAlarmTime.minus(Period.days(20));
			break;
		case 20:
			notificationTime = eventAlarmTime.minus(Period.days(40));
			break;
		case 21:
			notificationTime = eventAlarmTime.minus(Period.weeks(2));
			break;
		}

		// Epoch milliseconds, as expected by the RTC_WAKEUP alarm in scheduleNotification.
		return notificationTime
				.toDateTime(DateTimeZone.forTimeZone(TimeZone.getDefault()))
				.getMillis();
	}

	/**
	 * Builds an auto-cancelling notification titled with the app name. Tapping it opens
	 * MainActivity.
	 */
	private Notification getNotification(String content) {
		Notification.Builder builder = new Notification.Builder(this);
		builder.setContentTitle(getResources().getString(R.string.app_name));
		builder.setContentText(content);
		builder.setSmallIcon(R.drawable.ic_launcher);
		builder.setAutoCancel(true);
		Intent intentAction = new Intent(this, MainActivity.class);
		// Every notification uses request code 0 and flags 0 for an identical MainActivity intent,
		// so all of them share one PendingIntent.
		PendingIntent pintentAction = PendingIntent.getActivity(this, 0,
				intentAction, 0);
		builder.setContentIntent(pintentAction);
		return builder.build();
	}

	/**
	 * Spinner adapter that draws each row with a name and an icon. The icon follows the purchase
	 * flags of the enclosing activity.
	 */
	public class MyCustomAdapter extends ArrayAdapter<String> {

		private final String[] values;
		private final Integer[] image;
		private final String type;
		private final int textViewResourceId;

		public MyCustomAdapter(Context context, int textViewResourceId,
				String[] values, Integer[] image, String type) {
			super(context, textViewResourceId, values);
			this.values = values;
			this.type = type;
			this.image = image;

			this.textViewResourceId = textViewResourceId;

		}

		/**
		 * Inflates a new row on every call. For "theme", indices 0 to 12 use image, index 13 gets
		 * no image call so the icon keeps what the row layout sets, and indices 14 to 40 switch to
		 * imageunlocked once their flag is true.
		 */
		public View getCustomView(int position, View convertView,
				ViewGroup parent) {

			LayoutInflater inflater = getLayoutInflater();
			View rowView = inflater.inflate(textViewResourceId, parent, false);

			TextView txtTitle = rowView.findViewById(R.id.themename);
			txtTitle.setText(values[position]);

			ImageView imageView = rowView.findViewById(R.id.icon);

			if (type.equals("theme")) {
				if (position >= 0 && position < 13) {
					imageView.setImageResource(image[position]);
				} else if (position == 14) {
					if (bg16purchased) {
						imageView.setImageResource(imageunlocked[position]);
					} else {
						imageView.setImageResource(image[position]);
					}
				} else if (position == 15) {
					if (bg17purchased) {
						imageView.setImageResource(imageunlocked[position]);
					} else {
						imageView.setImageResource(image[position]);
					}
				} else if (position == 16) {
					if (bg18purchased) {
						imageView.setImageResource(imageunlocked[position]);
					} else {
						imageView.setImageResource(image[position]);
					}
				} else if (position == 17) {
					if (bg19purchased) {
						imageView.setImageResource(imageunlocked[position]);
					} else {
						imageView.setImageResource(image[position]);
					}
				} else if (position == 18) {
					if (bg20purchased) {
						imageView.setImageResource(imageunlocked[position]);
					} else {
						imageView.setImageResource(image[position]);
					}
				} else if (position == 19) {
					if (bg21purchased) {
						imageView.setImageResource(imageunlocked[position]);
					} else {
						imageView.setImageResource(image[position]);
					}
				} else if (position == 20) {
					if (bg22purchased) {
						imageView.setImageResource(imageunlocked[position]);
					} else {
						imageView.setImageResource(image[position]);
					}
				} else if (position == 21) {
					if (bg23purchased) {
						imageView.setImageResource(imageunlocked[position]);
					} else {
						imageView.setImageResource(image[position]);
					}
				} else if (position == 22) {
					if (bg24purchased) {
						imageView.setImageResource(imageunlocked[position]);
					} else {
						imageView.setImageResource(image[position]);
					}
				} else if (position == 23) {
					if (bg25purchased) {
						imageView.setImageResource(imageunlocked[position]);
					} else {
						imageView.setImageResource(image[position]);
					}
				} else if (position == 24) {
					if (bg26purchased) {
						imageView.setImageResource(imageunlocked[position]);
					} else {
						imageView.setImageResource(image[position]);
					}
				} else if (position == 25) {
					if (bg27purchased) {
						imageView.setImageResource(imageunlocked[position]);
					} else {
						imageView.setImageResource(image[position]);
					}
				} else if (position == 26) {
					if (bg28purchased) {
						imageView.setImageResource(imageunlocked[position]);
					} else {
						imageView.setImageResource(image[position]);
					}
				} else if (position == 27) {
					if (bg29purchased) {
						imageView.setImageResource(imageunlocked[position]);
					} else {
						imageView.setImageResource(image[position]);
					}
				} else if (position == 28) {
					if (bg30purchased) {
						imageView.setImageResource(imageunlocked[position]);
					} else {
						imageView.setImageResource(image[position]);
					}
				} else if (position == 29) {
					if (bg31purchased) {
						imageView.setImageResource(imageunlocked[position]);
					} else {
						imageView.setImageResource(image[position]);
					}
				} else if (position == 30) {
					if (bg32purchased) {
						imageView.setImageResource(imageunlocked[position]);
					} else {
						imageView.setImageResource(image[position]);
					}
				} else if (position == 31) {
					if (bg33purchased) {
						imageView.setImageResource(imageunlocked[position]);
					} else {
						imageView.setImageResource(image[position]);
					}
				} else if (position == 32) {
					if (bg34purchased) {
						imageView.setImageResource(imageunlocked[position]);
					} else {
						imageView.setImageResource(image[position]);
					}
				} else if (position == 33) {
					if (bg35purchased) {
						imageView.setImageResource(imageunlocked[position]);
					} else {
						imageView.setImageResource(image[position]);
					}
				} else if (position == 34) {
					if (bg36purchased) {
						imageView.setImageResource(imageunlocked[position]);
					} else {
						imageView.setImageResource(image[position]);
					}
				} else if (position == 35) {
					if (bg37purchased) {
						imageView.setImageResource(imageunlocked[position]);
					} else {
						imageView.setImageResource(image[position]);
					}
				} else if (position == 36) {
					if (bg38purchased) {
						imageView.setImageResource(imageunlocked[position]);
					} else {
						imageView.setImageResource(image[position]);
					}
				} else if (position == 37) {
					if (bg39purchased) {
						imageView.setImageResource(imageunlocked[position]);
					} else {
						imageView.setImageResource(image[position]);
					}
				} else if (position == 38) {
					if (bg40purchased) {
						imageView.setImageResource(imageunlocked[position]);
					} else {
						imageView.setImageResource(image[position]);
					}
				} else if (position == 39) {
					if (bg41purchased) {
						imageView.setImageResource(imageunlocked[position]);
					} else {
						imageView.setImageResource(image[position]);
					}
				} else if (position == 40) {
					if (bg42purchased) {
						imageView.setImageResource(imageunlocked[position]);
					} else {
						imageView.setImageResource(image[position]);
					}
				}
			}

			// For "color", the array entries are used as ARGB colour values instead of drawable
			// ids.
			if (type.equals("color")) {
				imageView.setBackgroundColor(image[position]);
			}
			return rowView;
		}

		@Override
		public View getDropDownView(int position, View convertView,
				ViewGroup parent) {
			// The open dropdown rows and the closed spinner use the same row view.
			return getCustomView(position, convertView, parent);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			return getCustomView(position, convertView, parent);
		}
	}

	/**
	 * Intent matching ignores extras, so a bare intent to NotificationPublisher with the same
	 * request code finds the PendingIntent that scheduleNotification created. Both the alarm and
	 * the PendingIntent are cancelled. It is static so any Context can call it.
	 */
	public static void cancelNotification(Context ctx, int notifyId) {
		Intent intent = new Intent(ctx, NotificationPublisher.class);
		PendingIntent pendingIntent = PendingIntent.getBroadcast(ctx, notifyId,
				intent, PendingIntent.FLAG_UPDATE_CURRENT);
		AlarmManager alarmManager = (AlarmManager) ctx
				.getSystemService(ALARM_SERVICE);

		alarmManager.cancel(pendingIntent);
		pendingIntent.cancel();
	}

	private void showMsgAlreadyPaidAds() {
		Toast toast = Toast
				.makeText(getApplicationContext(),
						"Thank you. You already paid to remove the ads. All ads are now removed.",
						Toast.LENGTH_SHORT);
		toast.setGravity(Gravity.CENTER, 0, 0);
		toast.show();
	}

	private void showMsgBgPaid() {
		Toast.makeText(getApplicationContext(),
				getResources().getString(R.string.thankyoupurchaseBG),
				Toast.LENGTH_SHORT).show();
	}

	private void showMsgAlreadyPaid() {
		Toast.makeText(getApplicationContext(),
				getResources().getString(R.string.alreadypurchasedBG),
				Toast.LENGTH_SHORT).show();

	}

	/**
	 * Sets the stored theme as a center-cropped window background, without storing anything.
	 */
	private void setBackgroundTheme() {
		Misc.setImgReferences();
		int imgResId = Misc.setUserTheme(themeID);
		Drawable d = ContextCompat.getDrawable(getApplicationContext(), imgResId);
		getWindow().setBackgroundDrawable(new CenterCropDrawable(d));
	}

	/**
	 * Each overload opens the default preferences and commits synchronously. A key must always be
	 * read with the getter matching its stored type; for example, "hour"+cdid is a String, and
	 * reading it with getInt would throw ClassCastException.
	 */
	private void savePreferences(String key, boolean value) {
		SharedPreferences sharedPreferences = PreferenceManager
				.getDefaultSharedPreferences(this);
		Editor editor = sharedPreferences.edit();
		editor.putBoolean(key, value);
		editor.commit();
	}

	private void savePreferences(String key, String value) {
		SharedPreferences sharedPreferences = PreferenceManager
				.getDefaultSharedPreferences(this);
		Editor editor = sharedPreferences.edit();

		editor.putString(key, value);
		editor.commit();
	}

	private void savePreferences(String key, int value) {
		SharedPreferences sharedPreferences = PreferenceManager
				.getDefaultSharedPreferences(this);
		Editor editor = sharedPreferences.edit();

		editor.putInt(key, value);
		editor.commit();
	}

	/**
	 * Uses a 12-hour picker for en_US, en_GB and en_PH and a 24-hour picker for every other
	 * locale. It opens on vhour and vmin.
	 */
	private void showTimePicker(View v) {
		String curLocale = Locale.getDefault().toString();
		boolean is24HoursFormat;
		if (curLocale.startsWith("en_US") || curLocale.startsWith("en_GB")
				|| curLocale.startsWith("en_PH")) {
			is24HoursFormat = false;
		} else {
			is24HoursFormat = true;
		}

		mTimePickerDialog = new TimePickerDialog(v.getContext(),
				R.style.TimeDialogTheme1, mTimeSetListener, vhour, vmin,
				is24HoursFormat);

		mTimePickerDialog.setCancelable(true);
		mTimePickerDialog.show();

	}

	/**
	 * Formats the time shown in eventtimeTV. For en_US, hour 15 and minute 5 give "3:05 PM", hour
	 * 0 gives "12:.. AM" and hour 12 stays "12:.. PM". For de_ the hour stays 24-hour with "Uhr"
	 * appended. All other locales give "15:05 " with an empty suffix.
	 */
	private void updateTime(int hours, int mins) {
		String timeSet = "";
		String minu;
		String hourset;
		Locale loc = Locale.getDefault();
		if (loc.toString().startsWith("en_US")) {
			timeSet = "PM";
			if (hours > 12) {
				hours -= 12;
			} else if (hours == 0) {
				hours += 12;
				timeSet = "AM";

			} else if (hours == 12) {
				timeSet = "PM";

			} else {
				timeSet = "AM";
			}

			if (mins < 10) {
				minu = "0" + mins;
			} else {
				minu = String.valueOf(mins);
			}

			hourset = String.valueOf(hours);
		} else {
			if (loc.toString().startsWith("es_")) {

				if (mins < 10) {
					minu = "0" + mins;
				} else {
					minu = String.valueOf(mins);
				}
				hourset = String.valueOf(hours);
			} else {
				if (loc.toString().startsWith("de_")) {
					if (mins < 10) {
						minu = "0" + mins;
					} else {
						minu = String.valueOf(mins);
					}
					hourset = String.valueOf(hours);
					timeSet = "Uhr";
				} else {

					if (loc.toString().startsWith("ja_")) {
						if (mins < 10) {
							minu = "0" + mins;
						} else {
							minu = String.valueOf(mins);
						}
						hourset = String.valueOf(hours);

					} else {
						if (mins < 10) {
							minu = "0" + mins;
						} else {
							minu = String.valueOf(mins);
						}
						hourset = String.valueOf(hours);

					}

				}
			}

		}

		// The trailing space always follows the minutes. onCreate relies on that space when it
		// cuts the suffix off again.
		String eT = hourset + ":" + minu + " " + timeSet;

		eventtimeTV.setText(eT);
		// The text is stored as timeStr here. saveData separately stores the view text as
		// eventTime.
		savePreferences("timeStr" + cdid, eT);

	}

}
