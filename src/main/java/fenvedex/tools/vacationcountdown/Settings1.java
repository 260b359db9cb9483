/*
 * Edits one countdown's settings and keeps every value in the default shared preferences, under a
 * key plus the cdID suffix. onCreate reads the stored values into fields and views before it
 * attaches listeners, so restoring state does not write it back. After that, most controls save
 * each change at once, while the time text and the destination are saved only by saveData when
 * leaving. A theme is chosen through the grid, which restarts this screen with the picked
 * position. Billing then comes in: once setup succeeds, the inventory query syncs the purchased
 * flags and ownedItems, and it may launch a purchase for that position.
 */
package fenvedex.tools.vacationcountdown;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.Gravity;
import android.view.View;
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
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;
import android.widget.ToggleButton;

import androidx.core.content.ContextCompat;

import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;
import java.util.Vector;

import fenvedex.tools.vacationcountdown.helpers.IabHelper;
import fenvedex.tools.vacationcountdown.helpers.IabResult;
import fenvedex.tools.vacationcountdown.helpers.Inventory;
import fenvedex.tools.vacationcountdown.helpers.Purchase;

/**
 * Settings of countdown 1 (preference suffix ""), in SettingsCD3's form. It is always active, so
 * it has no activation switch. SettingsCD2 is this screen for countdown 2.
 */
public class Settings1 extends Activity {

    /**
     * Request code for the cropper. onActivityResult also forwards every result to the billing
     * helper, whose purchase flow uses 10001.
     */
    private static final int REQUEST_CROP_CODE = 1;
    CheckBox showDays, showHours, showMins, showSecs;
    SharedPreferences sP;
    ImageButton calendarButton, timeButton;
    Button save;
    RelativeLayout relsuitcase, reltheme, relposition;
    TextView eventdateTV, eventtimeTV, themeName;
    ImageView general, themeImg;
    ToggleButton suitcaseSwitch, showDestSwitch;
    String[] themes;
    /**
     * Suffix appended to every preference key; it is empty for countdown 1, so the keys read as
     * "theme", "year" and so on.
     */
    String cdID = "";
    int layout = R.layout.settings1;
    /**
     * CropSavedPref slot of this countdown's own image.
     */
    int slot = 1;
    EditText placeET;
    IabHelper mHelper;
    RadioGroup rg, rg2;
    /**
     * position is the theme index passed in the intent, or 99 when none was passed; vhour and vmin
     * hold 24-hour values.
     */
    int vhour, vmin, themeID, cdstyle, position;
    boolean bshowMins, bshowSecs, bshowDays, bshowHours;
    Activity activity = this;
    Context context;
    Calendar mCalendar;
    SimpleDateFormat dateFormat;
    IabHelper.QueryInventoryFinishedListener mGotInventoryListener;
    IabHelper.OnIabPurchaseFinishedListener mPurchaseFinishedListener;
    /**
     * Theme indices from 14 on are premium. Lower ones are free, and index 13 is the user-image
     * theme.
     */
    int startPremiumBGPos = 14;
    private int year, month, day;
    /**
     * Indices of the premium themes the user owns, filled by the billing callbacks and handed to
     * CustomGrid, which reads the list by reference.
     */
    Vector<Integer> ownedItems = new Vector<Integer>();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(layout);
        context = this;
        sP = PreferenceManager.getDefaultSharedPreferences(activity);
        mCalendar = Calendar.getInstance();
        dateFormat = Utils.setLocaleDateFormat(Locale.getDefault());
        // 99 means no theme position was passed in.
        position = getIntent().getIntExtra("position" + cdID, 99);

        initilizeViews();
        themes = getResources().getStringArray(R.array.bgthemes);
        // Until values are stored, theme 0 and the date year 2021, month 3, day 3 are used; month
        // is 1-based here.
        themeID = sP.getInt("theme" + cdID, 0);
        year = sP.getInt("year" + cdID, 2021);
        month = sP.getInt("month" + cdID, 3);
        day = sP.getInt("day" + cdID, 3);
        // mTimeSetListener stores the hour and minute as strings, so they are parsed back to ints.
        vhour = Integer.parseInt(sP.getString("hour" + cdID, "0"));
        vmin = Integer.parseInt(sP.getString("minute" + cdID, "0"));
        bshowDays = sP.getBoolean("showDays" + cdID, true);
        bshowHours = sP.getBoolean("showHours" + cdID, true);
        bshowMins = sP.getBoolean("showMins" + cdID, true);
        bshowSecs = sP.getBoolean("showSecs" + cdID, true);
        cdstyle = sP.getInt("cdstyle" + cdID, 0);

        suitcaseSwitch.setChecked(sP.getBoolean("showSuitcase" + cdID, true));
        showDestSwitch.setChecked(sP.getBoolean("showDest" + cdID, true));
        // These set the checkboxes before saveUnitsToShow attaches listeners, so restoring them
        // saves nothing and applies none of the unit rules.
        showHours.setChecked(bshowHours);
        showDays.setChecked(bshowDays);
        showMins.setChecked(bshowMins);
        showSecs.setChecked(bshowSecs);
        // themeID indexes both the theme names and Misc's thumbnails, so each needs an entry per
        // theme.
        themeName.setText("" + themes[themeID]);
        themeImg.setImageResource(Misc.getImageIds()[themeID]);

        // The radio group listeners are attached later, so checking buttons here only restores the
        // view. Any other style leaves the layout as inflated.
        if (cdstyle == 1) { //for modern countdown
            rg.check(R.id.radiomodern);
            relsuitcase.setVisibility(View.GONE);
            relposition.setVisibility(View.VISIBLE);
            int pos = sP.getInt("modernpos" + cdID, 1);//get position of modern
            if (pos == 0) {
                rg2.check(R.id.rtop);
            } else if (pos == 1) {
                rg2.check(R.id.rcenter);
            } else if (pos == 2) {
                rg2.check(R.id.rbottom);
            }
        }

        // "null" is the string default that means never set. The date shown is rebuilt from year,
        // month and day and formatted for the current locale, not taken from the stored text.
        if (!sP.getString("eventDate" + cdID, "null").equals("null")) {
            Calendar cal = Calendar.getInstance();
            cal.set(year, month - 1, day);//stored month is 1-based
            eventdateTV.setText(dateFormat.format(cal.getTime()));
        }
        String eventtime = sP.getString("eventTime" + cdID, "null");
        if (!eventtime.equals("null")) {
            eventtimeTV.setText(eventtime);
        } else {
            showTime(vhour, vmin); // Pre stores only the hour and minute
        }
        String place = sP.getString("place" + cdID, "null");
        if (!place.equals("null")) {
            placeET.setText(place);
        }

        //check the purchase status
        Misc.setDefaultPurchaseStatus(sP);

        setupActivation();

        setupInAppBilling();
        saveUnitsToShow();
        // setBackgroundTheme fills Misc's background table, which setBG reads later, so it runs in
        // onCreate before any purchase callback can apply a theme.
        setBackgroundTheme();

        reltheme.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showThemes();
            }
        });

        suitcaseSwitch.setOnCheckedChangeListener(new OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton switchView, boolean isChecked) {
                // Switch changes are saved at once, without the Save button.
                Utils.savePreferences("showSuitcase" + cdID, isChecked, context);
            }
        });

        showDestSwitch.setOnCheckedChangeListener(new OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton switchView, boolean isChecked) {
                Utils.savePreferences("showDest" + cdID, isChecked, context);
            }
        });

        //save before opening another settings page; stay here if no destination was entered
        general.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveAndOpen(Settings.class);
            }
        });
        //the tabs of the other countdowns
        int[] tabs = {R.id.trip1, R.id.trip2, R.id.trip3};
        // The list includes this class itself, so its own tab saves and then reopens a fresh copy.
        // Tabs missing from a layout are skipped by the null check, and each listener captures its
        // own page from the per-iteration final local.
        final Class<?>[] pages = {Settings1.class, SettingsCD2.class, SettingsCD3.class};
        for (int i = 0; i < tabs.length; i++) {
            final Class<?> page = pages[i];
            View tab = findViewById(tabs[i]);
            if (tab != null) {
                tab.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        saveAndOpen(page);
                    }
                });
            }
        }

        // The values 0 and 1 saved here are the ones the cdstyle check in onCreate restores.
        rg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
                if (i == R.id.radioclassic) {//if classic selected
                    Utils.savePreferences("cdstyle" + cdID, 0, context);
                    relsuitcase.setVisibility(View.VISIBLE);
                    relposition.setVisibility(View.GONE);
                } else if (i == R.id.radiomodern) { //if modern selected
                    Utils.savePreferences("cdstyle" + cdID, 1, context);
                    relsuitcase.setVisibility(View.GONE);
                    relposition.setVisibility(View.VISIBLE);
                }
            }
        });

        rg2.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
                // 0 is top, 1 center and 2 bottom, matching what onCreate restores with 1 as its
                // default.
                if (i == R.id.rtop) {
                    Utils.savePreferences("modernpos" + cdID, 0, context);
                } else if (i == R.id.rcenter) {
                    Utils.savePreferences("modernpos" + cdID, 1, context);
                } else if (i == R.id.rbottom) {
                    Utils.savePreferences("modernpos" + cdID, 2, context);
                }
            }
        });

        calendarButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // month holds 1-based months while the picker takes 0-based ones, so a stored 3
                // opens the picker on March.
                DatePickerDialog d = new DatePickerDialog(view.getContext(), R.style.DateDialogTheme1, mDateSetListener, year, month - 1, day);
                d.setCancelable(true);
                d.show();
            }
        });

        timeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only these English locales get a 12-hour picker.
                String loc = Locale.getDefault().toString();
                // Example: "en_US" gives is24 false and an AM/PM picker, while "de_DE" gives true.
                boolean is24 = !(loc.startsWith("en_US") || loc.startsWith("en_GB") || loc.startsWith("en_PH"));
                TimePickerDialog t = new TimePickerDialog(view.getContext(), R.style.TimeDialogTheme1, mTimeSetListener, vhour, vmin, is24);
                t.setCancelable(true);
                t.show();
            }
        });

        save.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Leaves for the main screen only when a destination was entered.
                if (saveData()) {
                    goToMainAndFinish();
                }
            }
        });
    }


    private void goToMainAndFinish() {
        startActivity(new Intent(context, MainActivity.class));
        finish();
    }


    /**
     * Countdown 1 is always active: it is selected on the main screen.
     */
    void setupActivation() {
        // Stores index 0 as the selected countdown each time this screen opens.
        Utils.savePreferences("selectedCD", 0, context);
    }


    /**
     * Saves before leaving; false keeps this screen (no destination was entered).
     */
    boolean saveIfActive() {
        return saveData();
    }


    /**
     * Shared by the general icon and the tabs. Nothing opens unless saving succeeds, and this
     * screen finishes after the fade so only the new page remains.
     */
    private void saveAndOpen(Class<?> page) {
        if (saveIfActive()) {
            startActivity(new Intent(context, page));
            overridePendingTransition(R.anim.fadein, R.anim.fadeout);
            finish();
        }
    }


    /**
     * Must run after setContentView, since every view is looked up in the inflated layout.
     */
    private void initilizeViews() {
        general = findViewById(R.id.general);
        rg = findViewById(R.id.rg);
        rg2 = findViewById(R.id.rg2);
        themeName = findViewById(R.id.themenamex);
        themeImg = findViewById(R.id.themeimg);
        showDays = findViewById(R.id.cbdays);
        showHours = findViewById(R.id.cbhours);
        showMins = findViewById(R.id.cbmins);
        showSecs = findViewById(R.id.cbsecs);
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

        // A dummy view takes focus so the destination field does not open the keyboard.
        findViewById(R.id.dummyfocus).setFocusableInTouchMode(true);
        findViewById(R.id.dummyfocus).requestFocus();
        placeET = findViewById(R.id.placename);
        placeET.clearFocus();
    }


    /**
     * Stores the time and destination and schedules this countdown's reminders. Returns true only
     * for a non-empty destination.
     */
    boolean saveData() {
        String tempPlace = placeET.getText().toString();
        // An empty destination stops here with a hint, before anything is saved or scheduled.
        if (tempPlace.length() < 1) {
            Toast.makeText(activity, getResources().getString(R.string.enterdest), Toast.LENGTH_LONG).show();
            return false;
        }
        // The time is kept as its displayed text, which onCreate shows unchanged next time. Date,
        // hour, minute and units were already saved by their listeners.
        Utils.savePreferences("eventTime" + cdID, eventtimeTV.getText().toString(), context);
        Utils.savePreferences("place" + cdID, tempPlace, context);
        // Scheduling runs only after both values above are stored.
        new NotificationHelper(context).setupNotifications(cdID, context);
        return true;
    }


    /**
     * Keeps the chosen units consistent while saving each change. Example: with hours off,
     * checking days disables minutes; with hours and seconds on, unchecking minutes is undone.
     */
    private void saveUnitsToShow() {
        showDays.setOnCheckedChangeListener(new OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                bshowDays = isChecked;
                //days without hours: minutes off and disabled
                if (isChecked && !bshowHours) {
                    showMins.setEnabled(false);
                    bshowMins = false;
                } else {
                    showMins.setEnabled(true);
                }
                Utils.savePreferences("showDays" + cdID, bshowDays, context);
            }
        });

        showHours.setOnCheckedChangeListener(new OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                bshowHours = isChecked;
                //if days are selected without hours disable minutes
                if (!isChecked && bshowDays) {
                    showMins.setEnabled(false);
                    bshowMins = false;
                } else {
                    showMins.setEnabled(true);
                }
                Utils.savePreferences("showHours" + cdID, bshowHours, context);
            }
        });

        showMins.setOnCheckedChangeListener(new OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                bshowMins = isChecked;
                //if hours and secs are selected then mins stay selected
                if (!isChecked && bshowHours && bshowSecs) {
                    bshowMins = true;
                    // The re-check fires this listener again with true, and that call saves
                    // showMins as true.
                    showMins.setChecked(true);
                }
                Utils.savePreferences("showMins" + cdID, bshowMins, context);
            }
        });

        showSecs.setOnCheckedChangeListener(new OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                bshowSecs = isChecked;
                //if mins are off and hours selected then select mins
                if (isChecked && !bshowMins && bshowHours) {
                    bshowMins = true;
                    // Checking minutes fires their listener, and that listener stores showMins.
                    showMins.setChecked(true);
                }
                Utils.savePreferences("showSecs" + cdID, bshowSecs, context);
            }
        });
    }


    /**
     * setImgReferences must run before setUserTheme, since it fills the table that setUserTheme
     * indexes.
     */
    private void setBackgroundTheme() {
        Misc.setImgReferences();
        getWindow().setBackgroundDrawableResource(Misc.setUserTheme(themeID));
        // Theme 13 uses the user's own image (its slot) instead of a bundled drawable.
        if (themeID == 13)
            Utils.setupUserBG(slot, activity, context);
    }


    /**
     * Applies a bought theme center-cropped and stores it as this countdown's theme.
     */
    private void setBG(int position) {
        // Uses Misc's table filled by setBackgroundTheme in onCreate, and wraps the drawable in
        // CenterCropDrawable rather than setting the resource directly.
        Drawable draw = ContextCompat.getDrawable(getApplicationContext(), Misc.setUserTheme(position));
        getWindow().setBackgroundDrawable(new CenterCropDrawable(draw));
        Utils.savePreferences("theme" + cdID, position, context);
    }


    /**
     * queryInventory only builds mGotInventoryListener, so it is called before queryInventoryAsync
     * so that the listener is set when the query starts. When setup fails, the stored flags stay
     * as they are.
     */
    private void setupInAppBilling() {
        mHelper = new IabHelper(this, getResources().getString(R.string.appkey));
        mHelper.startSetup(new IabHelper.OnIabSetupFinishedListener() {
            public void onIabSetupFinished(IabResult result) {
                if (result.isSuccess()) {
                    queryInventory();
                    mHelper.queryInventoryAsync(false, mGotInventoryListener);
                }
            }
        });

        mPurchaseFinishedListener = new IabHelper.OnIabPurchaseFinishedListener() {
            public void onIabPurchaseFinished(IabResult result, Purchase purchase) {
                // A failed or empty purchase changes nothing.
                if (result.isFailure() || purchase == null) { //if purchase not complete
                    return;
                }
                String sku = purchase.getSku();
                // The premium SKUs are distinct, so at most one index matches. That theme becomes
                // the background and the stored theme, and its purchased flag is set.
                for (int i = startPremiumBGPos; i < Misc.getSkus().length; i++) {
                    if (sku.equals(Misc.getSkus()[i])) {
                        setBG(i);
                        Utils.savePreferences(Misc.getBGPurchasedList()[i], true, context);
                        Toast.makeText(getApplicationContext(), getResources().getString(R.string.thankyoupurchaseBG), Toast.LENGTH_SHORT).show();
                    }
                }
                //show selected theme
                int newTheme = sP.getInt("theme" + cdID, 0);
                // The stored theme is read back, so the labels show the bought theme, or the
                // previous one when nothing matched.
                themeName.setText(themes[newTheme]);
                themeImg.setImageResource(Misc.getImageIds()[newTheme]);
            }
        };
    }


    private void queryInventory() {
        mGotInventoryListener = new IabHelper.QueryInventoryFinishedListener() {
            public void onQueryInventoryFinished(IabResult result, Inventory inventory) {
                if (result.isFailure()) {
                    return;
                }
                // Owning the premium SKU grants every premium theme through setBGAccess, and
                // updateOwnedItems copies those flags into ownedItems.
                if (inventory.hasPurchase(Misc.getPremiumSKU())) {
                    Utils.savePreferences("premiumOwned", true, context);
                    Utils.savePreferences("purchased2017", true, context);
                    Misc.setBGAccess(context, true);
                    updateOwnedItems();
                }
                // Per-theme results then override the flags of each theme found in the inventory.
                for (int i = startPremiumBGPos; i < Misc.getSkus().length; i++) {
                    updateInventory(inventory, Misc.getSkus()[i], i);
                }
                //a premium theme picked in the grid and not bought yet: ask to buy it
                if (position != 99 && position >= startPremiumBGPos) {
                    // The position != 99 test above matters because 99 lies past the end of the
                    // flag array. Since the flags were just synced, an owned theme does not open
                    // the purchase flow.
                    if (!sP.getBoolean(Misc.getBGPurchasedList()[position], false))
                        mHelper.launchPurchaseFlow(activity, Misc.getSkus()[position], 10001, mPurchaseFinishedListener, "vacationcountdown");
                }
            }
        };
    }


    /**
     * ownedItems is passed as it stands now. The views found in initilizeViews are no longer on
     * screen once the grid layout replaces them.
     */
    public void showThemes() {
        // Replaces this screen's layout with the theme grid; a pick restarts this screen.
        setContentView(R.layout.theme);
        CustomGrid adapter = new CustomGrid(activity, themes, Misc.getImageIds(), ownedItems);
        GridView grid = findViewById(R.id.grid);
        Utils.setUpThemeGrid(activity, grid, adapter);

        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                //free themes are taken at once, premium ones only when already paid
                if (position < startPremiumBGPos || sP.getBoolean(Misc.getBGPurchasedList()[position], false)) {
                    // Example: picking 5 saves theme 5. An unpaid 14 is not saved here, but the
                    // restart below passes 14 on, so the inventory query offers its purchase.
                    Utils.savePreferences("theme" + cdID, position, context);
                }
                // 13 is below 14, so it is already stored as the theme before the cropper opens.
                if (position == 13) {//user image: crop one first
                    startActivityForResult(new Intent().setClass(activity, CropperActivity.class), REQUEST_CROP_CODE);
                } else {
                    // activity.getClass() restarts whichever class this instance is, and the pick
                    // travels under this countdown's key.
                    Intent i = new Intent(activity, activity.getClass());
                    i.putExtra("position" + cdID, position);
                    startActivity(i);
                    finish();
                }
            }
        });
    }


    public void updateInventory(Inventory inv, String id, int i) {
        if (inv.hasPurchase(id)) {
            // Purchase state 0 counts as paid; any other state clears the flag and drops the
            // index. Themes absent from the inventory keep their stored flag.
            boolean paid = inv.getPurchase(id).getPurchaseState() == 0;
            Utils.savePreferences(Misc.getBGPurchasedList()[i], paid, context);
            if (paid && !ownedItems.contains(i))
                ownedItems.add(i);
            else if (!paid)
                ownedItems.removeElement(i);
        }
    }


    public void updateOwnedItems() {
        // Rebuilds ownedItems from the stored flags of indices 14 to the end; the contains check
        // keeps each index only once.
        for (int i = startPremiumBGPos; i < Misc.getBGPurchasedList().length; i++) {
            if (sP.getBoolean(Misc.getBGPurchasedList()[i], false)) {
                if (!ownedItems.contains(i))
                    ownedItems.add(i);
            } else {
                ownedItems.removeElement(i);
            }
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The cropped image is applied at once and stored under this countdown's slot.
        if (requestCode == REQUEST_CROP_CODE && data != null) {
            // CropperActivity sends no data when the pick is cancelled or the file is no image, so
            // the background stays unchanged then, though the grid already stored theme 13.
            Uri uri = data.getData();
            try (InputStream in = getContentResolver().openInputStream(uri)) {
                // try-with-resources closes the stream once the drawable is built. On an
                // IOException, the Uri and the flag are not stored.
                getWindow().setBackgroundDrawable(Drawable.createFromStream(in, uri.toString()));
                CropSavedPref.setStoredImagePath(this, slot, uri);
                Utils.savePreferences("userImageSet" + cdID, true, context);
            } catch (IOException e) {
            }
        }
        // Every result, the cropper's included, is also passed to the billing helper.
        mHelper.handleActivityResult(requestCode, resultCode, data);
    }


    @Override
    public void onBackPressed() {
        // Back acts like Save: with no destination, the screen stays.
        if (saveIfActive()) {
            goToMainAndFinish();
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mHelper != null) {
            mHelper.dispose();
        }
        mHelper = null;
    }


    /**
     * Returning to this screen (e.g. from the theme grid's cropper) starts a fresh copy.
     */
    @Override
    public void onRestart() {
        super.onRestart();
        finish();
        // Starts a copy of the runtime class, so its onCreate reloads every stored value, the
        // theme included.
        startActivity(new Intent(getApplicationContext(), activity.getClass()));
    }


    private DatePickerDialog.OnDateSetListener mDateSetListener = new DatePickerDialog.OnDateSetListener() {
        public void onDateSet(DatePicker view, int pyear, int pmonth, int pday) {
            // Only the date fields change; mCalendar keeps the time of day it had when the screen
            // opened or that the time picker set. Example: picking today while it still holds the
            // opening time is refused, since that moment has passed.
            mCalendar.set(pyear, pmonth, pday);
            //a date in the past is refused
            if (mCalendar.getTime().before(Calendar.getInstance().getTime())) {
                Toast msg = Toast.makeText(activity, getResources().getString(R.string.futuredate), Toast.LENGTH_LONG);
                msg.setGravity(Gravity.CENTER, 0, 0);
                msg.show();
                return;
            }
            eventdateTV.setText(dateFormat.format(mCalendar.getTime()));
            year = pyear;
            // Picker months are 0-based, so pmonth 2 (March) is stored as 3.
            month = pmonth + 1;//stored 1-based
            day = pday;
            Utils.savePreferences("month" + cdID, month, context);
            // The month name follows the device locale, unlike Misc.getMonthName's English
            // default.
            Utils.savePreferences("monthname" + cdID, new SimpleDateFormat("MMMM", Locale.getDefault()).format(mCalendar.getTime()), context);
            Utils.savePreferences("year" + cdID, year, context);
            Utils.savePreferences("day" + cdID, day, context);
            // eventDate keeps the displayed text. onCreate only tests it against "null" and
            // reformats the date from the stored numbers.
            Utils.savePreferences("eventDate" + cdID, eventdateTV.getText().toString(), context);
        }
    };


    private TimePickerDialog.OnTimeSetListener mTimeSetListener = new TimePickerDialog.OnTimeSetListener() {
        @Override
        public void onTimeSet(TimePicker view, int hour, int min) {
            // Updating mCalendar means a later date pick is checked at this time of day.
            mCalendar.set(Calendar.HOUR_OF_DAY, hour);
            mCalendar.set(Calendar.MINUTE, min);
            vhour = hour;
            vmin = min;
            // Kept as strings, the form onCreate parses.
            Utils.savePreferences("hour" + cdID, "" + hour, context);
            Utils.savePreferences("minute" + cdID, "" + min, context);
            showTime(hour, min);
        }
    };

    private void showTime(int hour, int min) {
        // Pads a single digit, so 5 becomes "05".
        String minStr = (min < 10 ? "0" : "") + min;
        String loc = Locale.getDefault().toString();
        // Example: 12 gives 12 PM and 9 gives 9 AM.
        if (loc.startsWith("en_US")) { //12-hour clock: 0 is 12 AM, 13-23 are 1-11 PM
            String ext = (hour < 12) ? "AM" : "PM";
            int hr = (hour % 12 == 0) ? 12 : hour % 12;
            eventtimeTV.setText(hr + ":" + minStr + " " + ext);
        } else if (loc.startsWith("de_")) {
            // German locales get the 24-hour time followed by "Uhr"; every other locale gets the
            // bare 24-hour time.
            eventtimeTV.setText(hour + ":" + minStr + " Uhr");
        } else {
            eventtimeTV.setText(hour + ":" + minStr + " ");
        }
    }
}
