/*
 * Settings screen for the third countdown. It loads that countdown's values from the default
 * shared preferences, shows them, and writes most edits straight back; most keys end in cdID. The
 * countdown is used only when activated, and activation needs countdown 2 to be active. Leaving
 * through save, back or the tab images runs saveData, which needs a destination, except that an
 * inactive countdown has its date, time and place reset instead. Picking a theme from the grid,
 * other than the user-image slot, relaunches the activity with that position. If that position is
 * a premium theme not yet owned, a purchase starts once the in-app billing inventory query
 * finishes.
 */
package fenvedex.tools.vacationcountdown;

import android.Manifest;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;
import android.widget.ToggleButton;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.android.vending.billing.IInAppBillingService;

import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.Vector;

import fenvedex.tools.vacationcountdown.helpers.IabHelper;
import fenvedex.tools.vacationcountdown.helpers.IabResult;
import fenvedex.tools.vacationcountdown.helpers.Inventory;
import fenvedex.tools.vacationcountdown.helpers.Purchase;

public class SettingsCD3 extends Activity {

    /**
     * Request code used when starting the cropper activity; onActivityResult matches it to load
     * the returned image URI as the window background.
     */
    private static final int REQUEST_CROP_CODE = 1;
    /**
     * Request code for the storage read permission; onRequestPermissionsResult matches it before
     * loading the stored user image and opening the cropper.
     */
    private static final int MY_PERMISSIONS_REQUEST_READ_EXTERNAL_STORAGE = 346;
    CheckBox showDays, showHours, showMins, showSecs;
    SharedPreferences sP;
    Spinner spinner;
    ImageButton calendarButton, timeButton;
    Button save;
    RelativeLayout reltripdetails, relnoads, relsuitcase, reltheme, relposition;
    TextView eventdateTV, eventtimeTV, discount, themeName;
    ImageView general, trip1, trip2, themeImg;
    ToggleButton trip1Switch, suitcaseSwitch, showDestSwitch;
    ToggleButton trip3Switch;
    String[] themes;
    /**
     * Suffix added to preference keys so these values stay separate from the other countdowns,
     * e.g. "place" + cdID gives "placeCD3".
     */
    String cdID = "CD3";
    private DatePickerDialog mDatePickerDialog;
    IInAppBillingService mService;
    String month_name;
    TimePickerDialog mTimePickerDialog;
    EditText placeET;
    String sku;
    ServiceConnection mServiceConn;
    IabHelper mHelper;
    RadioGroup rg, rg2;
    String place;
    boolean showSuitcase, showDest;
    Button buyPremium, buyButton;
    String eventhour;
    String eventminute;
    int vhour;
    int vmin;
    int themeID;
    boolean trip3Activated;
    TextView sale;
    int bg;
    String storedPath;
    Uri uriPath;
    /**
     * Kept so the anonymous listeners below can reach the activity, since inside them this is the
     * listener.
     */
    Activity activity = this;
    /**
     * Read from the unsuffixed key "trip2Activated"; while false, the trip3 switch refuses
     * activation.
     */
    boolean trip2Activated = false;
    boolean bshowMins, bshowSecs, bshowDays, bshowHours;
    TextView trip3Switchlabel;
    int cdstyle;
    Calendar mCalendar;
    IabHelper.QueryInventoryFinishedListener mGotInventoryListener;
    IabHelper.OnIabPurchaseFinishedListener mPurchaseFinishedListener;
    static String eventdate;
    static String eventtime;
    Context context;
    SimpleDateFormat dateFormat;
    /**
     * Theme grid index passed back in by showThemes under "position" + cdID; 99 is the default
     * meaning no theme was just picked, which queryInventory skips.
     */
    int position;
    /**
     * Grid indices below this are free themes. From this index on, each theme has a SKU in
     * Misc.getSkus and a purchased flag key in Misc.getBGPurchasedList at the same index.
     */
    int startPremiumBGPos = 14;
    Resources res;
    String TAG = "vcdebug";
    boolean userImageSet = false;
    /**
     * Stored event date; month is 1-based here (3 = March) and is turned into Calendar's 0-based
     * month whenever a Calendar or picker is built from it.
     */
    private int year, month, day;
    /**
     * Raw values from the date picker; mMonth is 0-based as DatePicker delivers it.
     */
    private int mYear, mMonth, mDay;

    /**
     * Indices of owned premium themes, handed to CustomGrid for display; updateInventory and
     * updateOwnedItems add or remove entries without creating duplicates.
     */
    Vector<Integer> ownedItems = new Vector<Integer>();



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.settings3);
        context = this;
        res = getResources();
        // All reads go through this default preferences object; the local savePreferences helpers
        // write to the same default preferences and commit synchronously, so later reads here see
        // their values.
        sP = PreferenceManager.getDefaultSharedPreferences(activity);

        Locale myLocale = Locale.getDefault();
        mCalendar = Calendar.getInstance();
        dateFormat = Utils.setLocaleDateFormat(myLocale);

        // Set only when showThemes relaunched this activity after a grid tap; otherwise the 99
        // default applies.
        position = getIntent().getIntExtra("position" + cdID, 99);

        // Must run before any view field below is touched, or those calls hit null references.
        initilizeViews();
        themes = getResources().getStringArray(R.array.bgthemes);
        showSuitcase = sP.getBoolean("showSuitcase" + cdID, true);
        showDest = sP.getBoolean("showDest" + cdID, true);
        eventhour = sP.getString("hour" + cdID, "0");
        eventminute = sP.getString("minute" + cdID, "0");
        // themeID indexes both the themes array and Misc.getImageIds, so it must be a valid index
        // into each.
        themeID = sP.getInt("theme" + cdID, 0);
        eventdate = sP.getString("eventDate" + cdID, "null");
        eventtime = sP.getString("eventTime" + cdID, "null");
        place = sP.getString("place" + cdID, "null");
        // Defaults for when no date was ever saved; month 3 becomes Calendar month 2 (March)
        // further down.
        year = sP.getInt("year" + cdID, 2021);
        month = sP.getInt("month" + cdID, 3);
        day = sP.getInt("day" + cdID, 3);

        bshowDays = sP.getBoolean("showDays" + cdID, true);
        bshowHours = sP.getBoolean("showHours" + cdID, true);
        bshowMins = sP.getBoolean("showMins" + cdID, true);
        bshowSecs = sP.getBoolean("showSecs" + cdID, true);
        cdstyle = sP.getInt("cdstyle" + cdID, 0);

        // Hour and minute are stored as strings; onTimeSet writes them from ints and the default
        // is "0", so they parse as integers.
        vhour = Integer.parseInt(eventhour);
        vmin = Integer.parseInt(eventminute);

        // The checked states are restored before any listener is attached (the listeners are set
        // further down and in saveUnitsToShow), so restoring fires no save.
        suitcaseSwitch.setChecked(showSuitcase);

        showDestSwitch.setChecked(showDest);

        showHours.setChecked(bshowHours);
        showDays.setChecked(bshowDays);
        showMins.setChecked(bshowMins);
        showSecs.setChecked(bshowSecs);

        themeName.setText("x");
        themeName.setText("" + themes[themeID]);
        themeImg.setImageResource(Misc.getImageIds()[themeID]);

        //show settings of modern CD
        if (cdstyle == 1) { //for modern countdown
            // rg's listener is attached later, so this restore does not write cdstyle again;
            // modern style hides the suitcase row and shows the position row.
            rg.check(R.id.radiomodern);
            relsuitcase.setVisibility(View.GONE);
            relposition.setVisibility(View.VISIBLE);
            // Default 1 selects center; 0 is top and 2 is bottom, matching what rg2's listener
            // saves.
            int pos = sP.getInt("modernpos" + cdID, 1);//get position of modern
            if (pos == 0) {
                rg2.check(R.id.rtop);
            } else if (pos == 1) {
                rg2.check(R.id.rcenter);
            } else if (pos == 2) {
                rg2.check(R.id.rbottom);
            }

        }


        // Fallback when the stored hour is 0 but a formatted time text exists: the hour and minute
        // are recovered from the text, e.g. "7:05 PM" splits into "7" and "05 PM".
        if (!eventtime.equals("null") && vhour == 0) {
            String[] eve = eventtime.split(":");
            vhour = Integer.valueOf(eve[0]);
            String vminUN = eve[1];
            // Only a minute part longer than 3 characters is parsed, and its last 3 characters are
            // dropped: "05 PM" becomes "05", so vmin is 5. "05" alone is kept from the stored
            // minute.
            if (vminUN.length() > 3) {
                vmin = 0;
                try {
                    vmin = Integer.valueOf(vminUN.substring(0, vminUN.length() - 3));
                } catch (NumberFormatException nfe) {
                }
            }
        }

        // The raw text is shown first, then replaced by the stored year/month/day formatted with
        // the locale date format, so a saved date follows the current locale.
        if (!eventdate.equals("null")) {
            eventdateTV.setText(eventdate);
            Calendar cal = Calendar.getInstance();
            cal.set(Calendar.YEAR, year);
            // Stored month is 1-based: a stored 12 becomes Calendar month 11, December.
            cal.set(Calendar.MONTH, month - 1);//take the month previous because calendardisplayed displayed +1
            cal.set(Calendar.DAY_OF_MONTH, day);
            Date d = cal.getTime();
            eventdateTV.setText(dateFormat.format(d));
        }

        if (!eventtime.equals("null")) {
            eventtimeTV.setText(eventtime);
        }
        if (!place.equals("null")) {
            placeET.setText(place);
        }


        //check the purchase status
        Misc.setDefaultPurchaseStatus(sP);

        // Shared activation flags without the cdID suffix; trip3Activated decides which controls
        // are visible and which countdown is selected.
        trip2Activated = sP.getBoolean("trip2Activated", false);//retrieve status of trip 2
        trip3Activated = sP.getBoolean("trip3Activated", false);//retrieve status of trip 3
        trip3Switch.setChecked(trip3Activated);

        // When inactive, the trip details and save button are hidden and the selected countdown
        // falls back to 0; when active, it becomes 2.
        if (trip3Activated == false) {
            reltripdetails.setVisibility(View.GONE);
            save.setVisibility(View.GONE);
            trip3Switchlabel.setText(getString(R.string.activate));

            //set selectedcd back to cd1 if this cd is deactivated
            Utils.savePreferences("selectedCD", 0, context);
        } else if (trip3Activated == true) {
            reltripdetails.setVisibility(View.VISIBLE);
            save.setVisibility(View.VISIBLE);
            trip3Switchlabel.setText(getString(R.string.owned));

            //set selectedcd to this cd if it is activated
            Utils.savePreferences("selectedCD", 2, context);
        }



        //setup notifications
        try {
            // Notifications are rebuilt from the stored values each time the screen opens; any
            // exception is swallowed so the screen still loads.
            NotificationHelper nh = new NotificationHelper(context);
            nh.setupNotifications(cdID, context);
        } catch (Exception e) {
        }




        //initialize inapp billing
        setupInAppBilling();

        //read ad removal status
        setupAds();

        // Attaches the unit checkbox listeners; the checkboxes were already set above, so nothing
        // is saved at this point.
        saveUnitsToShow();

        // Paints the window background for themeID, and for the user-image slot, the stored
        // picture.
        setBackgroundTheme();


        trip3Switch.setOnCheckedChangeListener(new OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton switchView,
                                         boolean isChecked) {

                if (isChecked) {

                    // Without countdown 2 active, the switch is disabled for the rest of this
                    // activity's life. The setChecked(false) call re-enters this listener with
                    // isChecked false and runs the deactivate branch, which saves false, resets
                    // selectedCD to 0 and cancels notifications.
                    if (trip2Activated == false) {
                        trip3Switch.setEnabled(false);
                        Toast msg = Toast.makeText(activity, "Cannot activate Countdown 3. Please activate Countdown 2 first.", Toast.LENGTH_LONG);
                        msg.setGravity(Gravity.CENTER, 0, 0);
                        msg.show();
                        trip3Switch.setChecked(false);
                    } else {

                        savePreferences("trip3Activated", true);
                        trip3Switchlabel.setText(getString(R.string.owned));
                        trip3Activated = true;
                        savePreferences("selectedCD", 2);

                        // Writes themeCD3 back with its current value.
                        int tp = sP.getInt("themeCD3", 0);
                        savePreferences("themeCD3", tp);

                        reltripdetails.setVisibility(View.VISIBLE);
                        save.setVisibility(View.VISIBLE);
                    }
                } else {
                    savePreferences("trip3Activated", false);
                    trip3Switchlabel.setText(getString(R.string.activate));
                    trip3Activated = false;
                    savePreferences("selectedCD", 0);
                    // On deactivation, themeCD3 takes the value of the unsuffixed "theme" key.
                    int tp = sP.getInt("theme", 0);
                    savePreferences("themeCD3", tp);

                    reltripdetails.setVisibility(View.GONE);
                    save.setVisibility(View.GONE);

                    //cancel all Cd3 notifications
                    for (int i = 40; i < 60; i++) {
                        // Notification ids 40 to 59 (20 ids) are cancelled one by one.
                        NotificationHelper.cancelNotification(context, i);
                    }
                }


            }

        });

        reltheme.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showThemes();
            }
        });


        suitcaseSwitch.setOnCheckedChangeListener(new OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton switchView,
                                         boolean isChecked) {

                if (isChecked) {
                    Utils.savePreferences("showSuitcase" + cdID, true, context);
                } else {
                    Utils.savePreferences("showSuitcase" + cdID, false, context);
                }
            }

        });


        showDestSwitch.setOnCheckedChangeListener(new OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton switchView,
                                         boolean isChecked) {

                if (isChecked) {
                    savePreferences("showDest" + cdID, true);
                } else {
                    savePreferences("showDest" + cdID, false);
                }
            }

        });


        // Unlike trip1 and trip2, this always runs saveData whatever the activation state, so an
        // empty destination keeps the user here.
        general.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                if (saveData()) {
                    Intent settings0 = new Intent(v.getContext(), Settings.class);
                    startActivity(settings0);
                    overridePendingTransition(R.anim.fadein, R.anim.fadeout);
                    finish();
                }
            }

        });

        //if trip 3 is activated save before opening the CD1 settings, otherwise discard all changes and open the CD1 settings
        trip1.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // Leaving for countdown 1 only happens after saveData succeeds when active; when
                // inactive, the date, time and place are reset first.
                if (trip3Activated) {
                    if (saveData()) {
                        Intent cd1 = new Intent(v.getContext(), Settings1.class);
                        startActivity(cd1);
                        overridePendingTransition(R.anim.fadein, R.anim.fadeout);
                        finish();
                    }
                } else //discard all changes when start settings of CD1 if trip3 not activated
                {
                    resetCD3Data();
                    Intent cd1 = new Intent(v.getContext(), Settings1.class);
                    startActivity(cd1);
                    overridePendingTransition(R.anim.fadein, R.anim.fadeout);
                    finish();
                }
            }

        });

        trip2.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // Same rule as trip1: an active countdown must pass saveData, an inactive one is
                // reset before the switch to countdown 2's settings.
                if (trip3Activated) {
                    if (saveData()) {
                        Intent cd2 = new Intent(v.getContext(), SettingsCD2.class);
                        startActivity(cd2);
                        overridePendingTransition(R.anim.fadein, R.anim.fadeout);
                        finish();
                    }
                } else //discard all changes when start settings of CD2 if trip3 not activated
                {
                    resetCD3Data();
                    Intent cd2 = new Intent(v.getContext(), SettingsCD2.class);
                    startActivity(cd2);
                    overridePendingTransition(R.anim.fadein, R.anim.fadeout);
                    finish();
                }
            }

        });


        // The style is saved the moment a radio button changes, not on save; classic shows the
        // suitcase row, modern shows the position row.
        rg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
                if (i == R.id.radioclassic) {//if classic selected
                    savePreferences("cdstyle" + cdID, 0);
                    relsuitcase.setVisibility(View.VISIBLE);
                    relposition.setVisibility(View.GONE);
                } else if (i == R.id.radiomodern) { //if modern selected
                    savePreferences("cdstyle" + cdID, 1);
                    relsuitcase.setVisibility(View.GONE);
                    relposition.setVisibility(View.VISIBLE);
                }
            }
        });


        // The modern position is saved at once as 0, 1 or 2, the same values onCreate maps back to
        // rtop, rcenter and rbottom.
        rg2.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
                if (i == R.id.rtop) {//if top selected
                    savePreferences("modernpos" + cdID, 0);
                } else if (i == R.id.rcenter) { //if center selected
                    savePreferences("modernpos" + cdID, 1);

                } else if (i == R.id.rbottom) { //if bottom selected
                    savePreferences("modernpos" + cdID, 2);

                }
            }
        });


        calendarButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showDatePicker(view);
            }
        });

        timeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showTimePicker(view);
            }
        });


        // Save returns to the main screen only when saveData accepts the destination.
        save.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (saveData()) {
                    goToMainAndFinish();
                }
            }
        });

    }


    /**
     * Does nothing below API 21. Color.parseColor throws IllegalArgumentException for a string it
     * cannot parse.
     */
    private void changeStatusBarColor(String color) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.parseColor(color));
        }
    }


    /**
     * try-with-resources closes the stream. An IOException, including a missing file, is dropped
     * and the current background stays.
     */
    private void getAndSetUserBG(Uri uri) {
        try (InputStream in = getContentResolver().openInputStream(uri)) {
            Drawable resultDrawable = Drawable.createFromStream(in, uri.toString());
            getWindow().setBackgroundDrawable(resultDrawable);
        } catch (IOException e) {
        }
    }


    /**
     * Starts the main screen and finishes this one, so back from the main screen does not return
     * here.
     */
    private void goToMainAndFinish() {
        Intent mainact = new Intent(this, MainActivity.class);
        startActivity(mainact);
        finish();
    }


    /**
     * Binds every view field from the settings3 layout; called before onCreate reads or sets any
     * view.
     */
    private void initilizeViews() {
        trip3Switch = findViewById(R.id.trip3Switch);
        trip3Switchlabel = findViewById(R.id.trip3switchtxt);

        reltripdetails = findViewById(R.id.reltripdetails);
        general = findViewById(R.id.general);
        trip1 = findViewById(R.id.trip1);
        trip2 = findViewById(R.id.trip2);
        discount = findViewById(R.id.discount);
        rg = findViewById(R.id.rg);
        rg2 = findViewById(R.id.rg2);

        buyButton = findViewById(R.id.buyButton);

        buyPremium = findViewById(R.id.buyPremium);
        spinner = findViewById(R.id.spinner);
        themeName = findViewById(R.id.themenamex);
        showDays = findViewById(R.id.cbdays);
        showHours = findViewById(R.id.cbhours);
        showMins = findViewById(R.id.cbmins);
        sale = findViewById(R.id.sale);
        showSecs = findViewById(R.id.cbsecs);

        relnoads = findViewById(R.id.relAds);
        relposition = findViewById(R.id.relposition);
        relsuitcase = findViewById(R.id.relsuitcase);
        reltheme = findViewById(R.id.background);
        showDestSwitch = findViewById(R.id.destSwitch);
        suitcaseSwitch = findViewById(R.id.suitcaseSwitch);
        calendarButton = findViewById(R.id.cal1);
        timeButton = findViewById(R.id.time1);
        save = findViewById(R.id.save);
        eventdateTV = findViewById(R.id.eventdatefield1);
        eventtimeTV = findViewById(R.id.eventtimefield1);
        themeImg = findViewById(R.id.themeimg);


        // A dummy view takes focus so the destination field does not grab focus and open the
        // keyboard on start.
        findViewById(R.id.dummyfocus).setFocusableInTouchMode(true);
        findViewById(R.id.dummyfocus).requestFocus();
        placeET = findViewById(R.id.placename);
        placeET.clearFocus();//close the keyboard on start
    }


    /**
     * Only builds the inventory listener; setupInAppBilling calls this just before
     * queryInventoryAsync so the listener passed there is not null.
     */
    private void queryInventory() {
        mGotInventoryListener = new IabHelper.QueryInventoryFinishedListener() {
            public void onQueryInventoryFinished(IabResult result, Inventory inventory) {
                //if purchase done show that ads are already removed
                if (result.isFailure()) {
                    return;

                } else {
                    // sku is the field filled by the purchase listener.
                    if (inventory.hasPurchase(sku)) {

                        savePreferences("purchased2017", true);
                        buyButton.setText(getResources().getString(R.string.owned));
                        buyButton.setEnabled(false);
                        sale.setText("All ads are removed.");
                    }


                    // Owning the premium SKU sets the premium and ad flags, grants background
                    // access, and refreshes ownedItems from the stored purchased flags.
                    if (inventory.hasPurchase(Misc.getPremiumSKU())) {
                        //if all premium version purchased do stuff
                        Log.d(TAG, "premium version owned");
                        savePreferences("premiumOwned", true);//if cd removal owned earlier, make flag true
                        savePreferences("purchased2017", true);//set cd removal flag to true
                        Misc.setBGAccess(context, true);

                        //refresh the owned bgthemes
                        updateOwnedItems();

                    }


                    // Each premium theme's purchased flag and ownedItems entry is synced with the
                    // inventory, from index 14 to the end of the SKU list.
                    for (int i = startPremiumBGPos; i < Misc.getSkus().length; i++) {

                        String s = Misc.getSkus()[i];
                        updateInventory(inventory, s, i);
                    }


                    //check if selected item is available
                    //if selected item is purchased earlier then don ask to buy again
                    //if selected item is not purchased earlier then ask to buy that item
                    if (position != 99 && position >= startPremiumBGPos) {
                        // A premium theme picked in the grid but not yet paid for starts its
                        // purchase here, after the relaunch done by showThemes.
                        String s = Misc.getSkus()[position];

                        if (!sP.getBoolean(Misc.getBGPurchasedList()[position], false))
                            buyItem(s);
                    }
                }
            }
        };

    }


    /**
     * Writes the string "null", which onCreate and onResume treat as no value, so the fields show
     * empty next time.
     */
    private void resetCD3Data() {
        Utils.savePreferences("eventDate" + cdID, "null", context);
        Utils.savePreferences("eventTime" + cdID, "null", context);
        Utils.savePreferences("place" + cdID, "null", context);
    }


    /**
     * Returns true only when the destination field is non-empty; callers leave the screen only on
     * true.
     */
    private boolean saveData() {
        String tempPlace = placeET.getText().toString();

        // The time text is stored before the destination check, so it is kept even when saveData
        // returns false.
        Utils.savePreferences("eventTime" + cdID, eventtimeTV.getText().toString(), context);

        try {
            // Notification failures are swallowed so they cannot stop the save.
            NotificationHelper nh = new NotificationHelper(context);
            nh.setupNotifications(cdID, context);
        } catch (Exception e) {
        }

        // An empty destination shows a toast and blocks leaving; any text, even a single space,
        // passes.
        if (tempPlace.length() < 1) {
            Toast msg = Toast.makeText(activity, getResources().getString(R.string.enterdest), Toast.LENGTH_LONG);
            msg.show();
            return false;
        } else {
            Utils.savePreferences("place" + cdID, tempPlace, context);
            return true;
        }
    }


    /**
     * commit writes synchronously, so a read through sP right after sees the new value.
     */
    private void savePreferences(String key, int val) {
        SharedPreferences appsettingspref = PreferenceManager.getDefaultSharedPreferences(this);
        SharedPreferences.Editor editor = appsettingspref.edit();
        editor.putInt(key, val);
        editor.commit();
    }


    private void savePreferences(String key, boolean val) {
        SharedPreferences mySharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
        SharedPreferences.Editor editor = mySharedPreferences.edit();
        editor.putBoolean(key, val);
        editor.commit();
    }


    /**
     * Listeners keep a rule between the units: minutes cannot be shown with days but no hours, and
     * are forced on when hours and seconds are both shown. Each listener saves its own unit flag.
     */
    private void saveUnitsToShow() {
        //save units to show
        showDays.setOnCheckedChangeListener(new OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView,
                                         boolean isChecked) {
                if (showDays.isChecked()) {
                    bshowDays = true;

                    //if hours are not selected disable minutes
                    if (!bshowHours) {
                        // Days without hours disables minutes and clears only the in-memory flag;
                        // the box keeps its checked state and the stored showMins value stays as
                        // it was.
                        showMins.setEnabled(false);
                        bshowMins = false;
                    } else if (bshowHours) {
                        showMins.setEnabled(true);
                    }
                } else if (!showDays.isChecked()) {
                    bshowDays = false;
                    showMins.setEnabled(true);
                }


                savePreferences("showDays" + cdID, bshowDays);
            }
        });


        showHours.setOnCheckedChangeListener(new OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView,
                                         boolean isChecked) {
                if (showHours.isChecked()) {
                    bshowHours = true;
                    showMins.setEnabled(true);//enable minutes
                } else if (!showHours.isChecked()) {
                    bshowHours = false;

                    //if days are selected disable minutes
                    if (bshowDays) {
                        // Dropping hours while days are shown gives the same days-without-hours
                        // case, so minutes are disabled again.
                        showMins.setEnabled(false);
                        bshowMins = false;
                    } else if (!bshowDays) {
                        showMins.setEnabled(true);
                    }
                }

                savePreferences("showHours" + cdID, bshowHours);
            }
        });


        showMins.setOnCheckedChangeListener(new OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView,
                                         boolean isChecked) {
                if (showMins.isChecked()) {
                    bshowMins = true;
                } else if (!showMins.isChecked()) {
                    bshowMins = false;
                    //if hours and sec selected then min should be selected as its already disbled
                    if (bshowHours && bshowSecs) {
                        bshowMins = true;
                        showMins.setChecked(true);
                    }
                }

                savePreferences("showMins" + cdID, bshowMins);
            }
        });


        showSecs.setOnCheckedChangeListener(new OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView,
                                         boolean isChecked) {
                if (showSecs.isChecked()) {
                    bshowSecs = true;
                    //if minslected is disabled hours are selected then select mins
                    if (!bshowMins && bshowHours) {
                        bshowMins = true;
                        showMins.setChecked(true);
                    }
                } else if (!showSecs.isChecked()) {
                    bshowSecs = false;
                }

                savePreferences("showSecs" + cdID, bshowSecs);
            }
        });
    }


    private void setBG(int position) {

        // Looks up the drawable for the theme index, draws it centre-cropped as the window
        // background, and stores the index as this countdown's theme.
        bg = Misc.setUserTheme(position);
        Drawable draw = ContextCompat.getDrawable(getApplicationContext(), bg);
        getWindow().setBackgroundDrawable(new CenterCropDrawable(draw));

        savePreferences("theme" + cdID, position);


    }

    /**
     * Sets the theme's resource as the background; for index 13, the user-image slot, setupUserBG
     * may replace it with the stored picture.
     */
    private void setBackgroundTheme() {
        // Runs Misc.setImgReferences before the theme lookup below.
        Misc.setImgReferences();

        bg = Misc.setUserTheme(themeID);
        userImageSet = sP.getBoolean("userImageSet"+cdID, false);

        //set background
        getWindow().setBackgroundDrawableResource(bg);

        if (themeID==13)
            setupUserBG();

    }

    private void setupAds() {

        sP.getBoolean(getResources().getString(R.string.adsRemovedStr), false);
        sP.getBoolean(getResources().getString(R.string.premiumStr), false);
    }


    private void setupInAppBilling() {

        //IAP - Billing
        mServiceConn = new ServiceConnection() {
            @Override
            public void onServiceDisconnected(ComponentName name) {
                mService = null;
            }

            @Override
            public void onServiceConnected(ComponentName name,
                                           IBinder service) {
                mService = IInAppBillingService.Stub.asInterface(service);
            }
        };

        // Binds the Play Store billing service. onDestroy unbinds it.
        Intent serviceIntent = new Intent("com.android.vending.billing.InAppBillingService.BIND");
        serviceIntent.setPackage("com.android.vending");
        bindService(serviceIntent, mServiceConn, BIND_AUTO_CREATE);


        // public key is read from the resources
        String base64EncodedPublicKey = getResources().getString(R.string.appkey);
        // IabHelper needs the app's public key to check purchase signatures.
        mHelper = new IabHelper(this, base64EncodedPublicKey);

        mHelper.startSetup(new IabHelper.OnIabSetupFinishedListener() {
            public void onIabSetupFinished(IabResult result) {
                if (!result.isSuccess()) {
                    // Oh no, there was a problem.
                    Log.d("--", "Problem setting up In-app Billing: " + result);

                } else {
                    Log.d("----", "In-app Billing is set up OK" + result);
                    mHelper.enableDebugLogging(true, "TAG");
                    // queryInventory must build mGotInventoryListener before it is passed to the
                    // async query on the next line.
                    queryInventory();
                    mHelper.queryInventoryAsync(false, mGotInventoryListener);
                }

            }
        });

        // Runs when a purchase flow ends; a failure or a null purchase changes nothing.
        mPurchaseFinishedListener
                = new IabHelper.OnIabPurchaseFinishedListener() {
            public void onIabPurchaseFinished(IabResult result,
                                              Purchase purchase) {
                if (result.isFailure()) { //if purchase not complete
                    return;
                } else if (purchase != null) {
                    //update ui
                    sku = purchase.getSku();

                    //set background
                    for (int i = startPremiumBGPos; i < Misc.getSkus().length; i++) {
                        String s = Misc.getSkus()[i];
                        // A matching premium SKU applies and saves that background, marks it
                        // purchased, and shows a thank-you toast.
                        if (sku.equals(s)) {
                            setBG(i);
                            savePreferences(Misc.getBGPurchasedList()[i], true);
                            showMsgBgPaid();//show thank you message
                        }
                    }

                    //show selected theme
                    int newTheme = sP.getInt("theme" + cdID, 0);//get theme id of selected cd
                    // Reloads the theme index that setBG just saved so the label and preview show
                    // the bought theme.
                    themeName.setText(themes[newTheme]);
                    themeImg.setImageResource(Misc.getImageIds()[newTheme]);
                }
            }

        };
    }


    private void setupUserBG() {
        // Slot 3 is this countdown's stored image path, the same slot onActivityResult writes.
        storedPath = CropSavedPref.getStoredImagePath(context, 3);
        // No stored image gives a plain gray background.
        if(storedPath.isEmpty())
            getWindow().setBackgroundDrawableResource(R.color.gray28);
        else
        {
            uriPath = Uri.parse(storedPath);
            int readStoragePermission = ContextCompat.checkSelfPermission(activity,
                    Manifest.permission.READ_EXTERNAL_STORAGE);
            // Without permission, the request is shown only when no rationale is expected; with
            // permission the image loads at once.
            if (readStoragePermission != PackageManager.PERMISSION_GRANTED) {
                if (!ActivityCompat.shouldShowRequestPermissionRationale(activity,
                        Manifest.permission.READ_EXTERNAL_STORAGE)) {
                    ActivityCompat.requestPermissions(activity,
                            new String[] {Manifest.permission.READ_EXTERNAL_STORAGE},
                            MY_PERMISSIONS_REQUEST_READ_EXTERNAL_STORAGE);
                }
            }else {//set/restore user bg image
                getAndSetUserBG(uriPath);
            }
            // Checks again: with permission granted it loads the image a second time, without it
            // it issues the permission request.
            requestRead();
        }

    }


    private void showDatePicker(View v) {

        // The picker opens at the stored date; the 1-based stored month is turned into the
        // picker's 0-based month, so stored 3 opens on March.
        mDatePickerDialog = new DatePickerDialog(v.getContext(),R.style.DateDialogTheme1, mDateSetListener, year, month - 1, day);
        mDatePickerDialog.setCancelable(true);
        mDatePickerDialog.show();

    }


    private void showMsgAlreadyPaid() {
        Toast.makeText(getApplicationContext(),getResources().getString(R.string.alreadypurchasedBG), Toast.LENGTH_SHORT).show();
    }


    private void showMsgAlreadyPaidAds() {
        Toast msg = Toast.makeText(getApplicationContext(),"Thank you. You already paid to remove the ads. All ads are now removed.", Toast.LENGTH_SHORT);
        msg.setGravity(Gravity.CENTER, 0, 0);
        msg.show();
    }


    private void showMsgBgPaid() {
        Toast.makeText(getApplicationContext(), getResources().getString(R.string.thankyoupurchaseBG), Toast.LENGTH_SHORT).show();
    }


    private void showTimePicker(View v) {
        // A 12-hour dialog is used for locales starting with en_US, en_GB or en_PH; every other
        // locale gets 24-hour.
        if (Locale.getDefault().toString().startsWith("en_US") || Locale.getDefault().toString().startsWith("en_GB") || Locale.getDefault().toString().startsWith("en_PH")) {
            mTimePickerDialog = new TimePickerDialog(v.getContext(),R.style.TimeDialogTheme1, mTimeSetListener, vhour, vmin, false);
        } else {
            mTimePickerDialog = new TimePickerDialog(v.getContext(), R.style.TimeDialogTheme1,mTimeSetListener, vhour, vmin, true);
        }

        mTimePickerDialog.setCancelable(true);
        mTimePickerDialog.show();
    }


    /**
     * Called only for an accepted future date: shows it in the locale format, stores its parts,
     * then reloads year, month and day.
     */
    private void updateDisplay() {

        //update display string according to locale
        eventdateTV.setText(dateFormat.format(mCalendar.getTime()));
        // Calendar's 0-based month is stored 1-based: a picked March (2) is saved as 3.
        int selectedMonth = mCalendar.get(Calendar.MONTH) + 1;
        Utils.savePreferences("month" + cdID, selectedMonth, context);
        Utils.savePreferences("monthname" + cdID, month_name, context);
        Utils.savePreferences("year" + cdID, mCalendar.get(Calendar.YEAR), context);
        Utils.savePreferences("day" + cdID, mCalendar.get(Calendar.DAY_OF_MONTH), context);
        Utils.savePreferences("eventDate" + cdID, eventdateTV.getText().toString(), context);

        // Reloading from what was just written keeps the next showDatePicker on the chosen date;
        // the defaults are not reached here.
        year = sP.getInt("year" + cdID, 2019);
        month = sP.getInt("month" + cdID, 1);
        day = sP.getInt("day" + cdID, 1);
    }


    /**
     * Formats the picked time for display and stores the text.
     */
    private void updateTime(int hr, int min) {

        String ext = "";

        // Only en_US gets 12-hour text: 0 gives 12 AM, 9 gives 9 AM, 12 gives 12 PM, 13 gives 1
        // PM. Other locales keep 24-hour text.
        if (Locale.getDefault().toString().startsWith("en_US")) {
            ext = "PM";

            if (hr > 12) {
                hr = hr - 12;
            } else if (hr == 0) {
                hr = hr + 12;
                ext = "AM";
            } else if (hr != 12) {
                ext = "AM";
            }

            String minStr = "";
            // Minutes below 10 get a leading zero, so 5 shows as "05".
            if (min < 10) {
                minStr = "0" + min;
            } else {
                minStr = "" + min;
            }


            eventtimeTV.setText(hr + ":" + minStr + " " + ext);

        } else if (Locale.getDefault().toString().startsWith("ja_")) {
            String minStr = "";
            if (min < 10) {
                minStr = "0" + min;
            } else {
                minStr = "" + min;
            }

            eventtimeTV.setText(hr + ":" + minStr + " ");

        } else if (Locale.getDefault().toString().startsWith("de_")) {
            String minStr = "";
            if (min < 10) {
                minStr = "0" + min;
            } else {
                minStr = "" + min;
            }
            // German locales get the hour word after the time, e.g. 19:30 Uhr.
            eventtimeTV.setText(hr + ":" + minStr + " " + "Uhr");
        } else if (Locale.getDefault().toString().startsWith("es_")) {
            String minStr = "";
            if (min < 10) {
                minStr = "0" + min;
            } else {
                minStr = "" + min;
            }

            eventtimeTV.setText(hr + ":" + minStr + " ");
        } else {

            String minStr = "";
            if (min < 10) {
                minStr = "0" + min;
            } else {
                minStr = "" + min;
            }

            eventtimeTV.setText(hr + ":" + minStr + " ");
        }

        String ti = eventtimeTV.getText().toString();
        // Stored under the unsuffixed "timeStr"; the per-countdown eventTime key is only written
        // by saveData from this same text view.
        Utils.savePreferences("timeStr", ti, context);
    }


    public void buyItem(String sku2) {
        // The result comes back through onActivityResult, where mHelper.handleActivityResult
        // passes it on to mPurchaseFinishedListener.
        mHelper.launchPurchaseFlow(activity, sku2, 10001, mPurchaseFinishedListener, "vacationcountdown");
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // The cropper returns the picked image's URI. It is loaded, shown, stored in slot 3, and
        // flagged so later launches can restore it.
        if (requestCode == REQUEST_CROP_CODE) {
            if (data != null) {
                Uri uri = data.getData();
                try (InputStream in = getContentResolver().openInputStream(uri)) {
                    Drawable resultDrawable = Drawable.createFromStream(in, uri.toString());
                    getWindow().setBackgroundDrawable(resultDrawable);
                    CropSavedPref.setStoredImagePath(this, 3, uri);//save location
                    savePreferences("userImageSet" + cdID, true);//mark set for restore next time
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        // Pass on the activity result to the helper for handling
        if (!mHelper.handleActivityResult(requestCode, resultCode, data)) {
            // not handled, so handle it ourselves (here's where you'd
            // perform any handling of activity results not related to in-app
            // billing...
            super.onActivityResult(requestCode, resultCode, data);
        } else {
            Log.d("--", "onActivityResult handled by IABUtil.");
        }

    }


    @Override
    public void onBackPressed() {
        // An active countdown leaves only after saveData passes; an inactive one drops its date,
        // time and place and leaves at once.
        if (trip3Activated == true) {
            if(saveData())
            {
                goToMainAndFinish();
            }
        } else {
            resetCD3Data();
            goToMainAndFinish();
        }
    }


    @Override
    protected void onDestroy() {
        // Releases the billing service binding and the helper; mHelper is set to null after
        // dispose.
        super.onDestroy();
        // The binding is released even if the connection never completed or was lost.
        if (mServiceConn != null) {
            unbindService(mServiceConn);
        }

        if (mHelper != null) {
            mHelper.dispose();
        }
        mHelper = null;
    }


    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String permissions[], int[] grantResults) {
        switch (requestCode) {
            // An empty grant array means the request was cancelled and is handled as a denial.
            case MY_PERMISSIONS_REQUEST_READ_EXTERNAL_STORAGE: {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                    Toast.makeText(activity, "Permission granted", Toast.LENGTH_SHORT).show();
                    // uriPath is the path setupUserBG parsed. After loading it, the cropper opens
                    // so the user can pick or replace the image.
                    getAndSetUserBG(uriPath);
                    Intent intent = new Intent().setClass(activity, CropperActivity.class);
                    startActivityForResult(intent, REQUEST_CROP_CODE);

                } else {
                    // permission denied, do nothing

                    Toast.makeText(activity, "You can't use your own image without this permission!", Toast.LENGTH_SHORT).show();
                }
                return;
            }
        }
    }



    @Override
    public void onRestart() {
        // Each return to this activity replaces it with a fresh instance, so onCreate re-reads all
        // preferences and rebuilds the settings layout, for example after showThemes swapped in
        // the grid.
        super.onRestart();
        finish();
        startActivity(new Intent(getApplicationContext(), activity.getClass()));
    }


    /**
     * Restores the destination from preferences on every resume. This overwrites any unsaved text
     * typed into the field; the reset marker "null" shows as an empty field.
     */
    @Override
    public void onResume() {
        super.onResume();
        String storedPlace = sP.getString("place" + cdID, "");
        placeET.setText(storedPlace.equals("null") ? "" : storedPlace);
    }


    //Set a Date Listener
    private DatePickerDialog.OnDateSetListener mDateSetListener =
            new DatePickerDialog.OnDateSetListener() {
                // These parameters hide the year, month and day fields; month arrives 0-based.
                public void onDateSet(DatePicker view, int year,
                                      int month, int day) {
                    mYear = year;
                    mMonth = month;
                    mDay = day;
                    Locale loc = Locale.getDefault();
                    mCalendar.set(Calendar.YEAR, mYear);
                    mCalendar.set(Calendar.MONTH, mMonth);
                    mCalendar.set(Calendar.DAY_OF_MONTH, mDay);
                    SimpleDateFormat month_date = new SimpleDateFormat("MMMM", loc);
                    month_name = month_date.format(mCalendar.getTime());
                    // The month name is stored before the future-date check, so a rejected date
                    // still writes it.
                    Utils.savePreferences("monthname" + cdID, month_name, context);

                    //check if date is future date. if not disallow selecting.
                    Calendar currentCal = Calendar.getInstance();
                    // The check includes the time of day mCalendar holds. Picking today keeps the
                    // time from when mCalendar was created or set in onTimeSet; if that is earlier
                    // than now, the date is rejected.
                    if (mCalendar.getTime().before(currentCal.getTime())) {
                        Toast msg = Toast.makeText(activity, getResources().getString(R.string.futuredate), Toast.LENGTH_LONG);
                        msg.setGravity(Gravity.CENTER, 0, 0);
                        msg.show();
                    } else {
                        updateDisplay();
                    }
                }
            };


    // Time picker
    private TimePickerDialog.OnTimeSetListener mTimeSetListener =
            new TimePickerDialog.OnTimeSetListener() {

                @Override
                public void onTimeSet(TimePicker view, int hour, int min) {

                    // Keeps mCalendar's time in step with the picked time, so later date checks
                    // use it.
                    mCalendar.set(Calendar.HOUR_OF_DAY, hour);
                    mCalendar.set(Calendar.MINUTE, min);
                    mCalendar.set(Calendar.AM_PM, mCalendar.get(Calendar.AM_PM));
                    updateTime(hour, min);

                    // Stored as strings to match how onCreate reads them. vhour and vmin are
                    // reloaded so the next picker opens at this time.
                    Utils.savePreferences("hour" + cdID, "" + hour, context);
                    Utils.savePreferences("minute" + cdID, "" + min, context);
                    vhour = Integer.valueOf(sP.getString("hour" + cdID, "0"));
                    vmin = Integer.valueOf(sP.getString("minute" + cdID, "0"));

                }
            };


    /**
     * With permission already granted the stored image loads at once; otherwise the result arrives
     * in onRequestPermissionsResult.
     */
    public void requestRead() {
        if (ContextCompat.checkSelfPermission(this,
                Manifest.permission.READ_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED) {

            ActivityCompat.requestPermissions(this,
                    new String[]{Manifest.permission.READ_EXTERNAL_STORAGE},
                    MY_PERMISSIONS_REQUEST_READ_EXTERNAL_STORAGE);
        }
        else
        {
            getAndSetUserBG(uriPath);
        }
    }


    public void showThemes(){

        // Replaces the whole settings layout with the theme grid; the settings views are no longer
        // on screen until the activity is relaunched.
        setContentView(R.layout.theme);

        CustomGrid adapter = new CustomGrid(activity,
                themes, Misc.getImageIds(), ownedItems);
        GridView grid = findViewById(R.id.grid);
        Utils.setUpThemeGrid(activity, grid, adapter);


        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {

                // The purchased flag is read for every tapped index, free ones included.
                boolean flag = sP.getBoolean(Misc.getBGPurchasedList()[position],false);

                //if the selected item is a free item or a premium with purchased properties show its message or redirect
                //if a premium item is not purchased properties then show buy this item?
                if (position < startPremiumBGPos) {
                    // Free themes, index 13 included, are saved at once; a premium theme is saved
                    // only when its purchased flag is already true.
                    savePreferences("theme" + cdID, position);
                } else if (position > startPremiumBGPos - 1) {
                    if (flag) { //already paid
                        savePreferences("theme" + cdID, position);
                    }
                }

                // Index 13 is the user-image slot: the cropper opens and its result is handled in
                // onActivityResult.
                if (position == 13) {//if allow user image selected
                    Intent intent = new Intent().setClass(activity, CropperActivity.class);
                    startActivityForResult(intent, REQUEST_CROP_CODE);
                } else {
                    // Relaunches with the tapped index; for an unpaid premium theme,
                    // queryInventory in the new instance then starts buyItem.
                    Intent i = new Intent(activity, activity.getClass());
                    i.putExtra("position" + cdID, position);
                    startActivity(i);
                    finish();
                }
            }
        });

    }


    //Add the purchased true to an sP and array
    public void updateInventory(Inventory inv, String id, int i){
        // A SKU missing from the inventory changes nothing. Purchase state 0 means purchased in
        // Play billing; any other state clears the flag and ownership.
        if (inv.hasPurchase(id) ) { //check if purchase state is zero else delete premium property

            if(inv.getPurchase(id).getPurchaseState()==0) {
                savePreferences(Misc.getBGPurchasedList()[i], true);
                if(!ownedItems.contains(i))
                    ownedItems.add(i);//add parameter to for display purpose
            }
            else
            {
                savePreferences(Misc.getBGPurchasedList()[i], false);
                if(ownedItems.contains(i))
                    ownedItems.removeElement(i);//add parameter to for display purpose
            }

        }
    }


      //Add purchased id values.
    public void updateOwnedItems() {
        // Rebuilds ownedItems from the stored purchased flags for each premium index, adding owned
        // ones once and removing the rest.
        for (int i = startPremiumBGPos; i < Misc.getBGPurchasedList().length; i++) {
            boolean b = sP.getBoolean(Misc.getBGPurchasedList()[i], false);
            if (b) {
                if (!ownedItems.contains(i))
                    ownedItems.add(i);//add parameter to for display purpose
            } else {
                if (ownedItems.contains(i))
                    ownedItems.removeElement(i);//add parameter to for display purpose
            }
        }
    }


}
