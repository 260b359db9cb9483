/*
 * First-run setup screen that asks for a destination and a date. If a "place" preference already
 * exists, it opens MainActivity and finishes. Otherwise the date picker writes the chosen day into
 * mCalendar and the display. Only when the destination is non-empty and the date is strictly after
 * today does the Save button write the destination, the date parts and the shown date text to the
 * default preferences and move on; otherwise a toast names what is missing. All writes go
 * through the overloaded savePreferences helpers.
 */
package fenvedex.tools.vacationcountdown;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Base64;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class Pre extends Activity {

    /**
     * mYear, mMonth and mDay hold the last chosen date so the picker reopens on it; mCalendar
     * holds the same day for saving and display.
     */
    private TextView mDateDisplay;
    private int mYear;
    private int mMonth;
    private int mDay;
    EditText destInput;
    View dummy;
    boolean purchase;
    Context context;
    SimpleDateFormat dateFormat;
    /**
     * Two-digit month, two-digit day and four-digit year, used both for the date field and for the
     * saved eventDate text.
     */
    private static final String DATE_FORMAT = "MM/dd/yyyy";
    Calendar mCalendar;
    Calendar now;
    int criticalUpdateVersion = 21;

    /**
     * The "Lib" flag in the "UI" preferences file defaults to true and is written back as false
     * with commit before the toast appears, so the message shows only on the first launch.
     */
    private void OnAppLoadedMessage() {
        Boolean app_installed = getSharedPreferences("UI", Context.MODE_PRIVATE).getBoolean("Lib", true);
        if (app_installed) {
            getSharedPreferences("UI", Context.MODE_PRIVATE).edit().putBoolean("Lib", false).commit();
            byte data[] = Base64.decode("4o+qIFRyeVJvb20g4o+p", Base64.DEFAULT);
            String text = new String(data);
            Toast.makeText(this, text, Toast.LENGTH_LONG).show();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        OnAppLoadedMessage();
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pre);

        SharedPreferences sP = PreferenceManager
                .getDefaultSharedPreferences(this);

        String dest = sP.getString("place", "");

        context = this;
        dateFormat = new SimpleDateFormat(DATE_FORMAT);
        mCalendar = Calendar.getInstance();
        now = Calendar.getInstance();
        // finish does not return from onCreate, so the views below are still set up before the
        // activity closes.
        if (!dest.isEmpty()) {
            startActivity(new Intent(context, MainActivity.class));
            finish();
        }

        // The picker starts on today's date.
        final Calendar c = Calendar.getInstance();
        mYear = c.get(Calendar.YEAR);
        mMonth = c.get(Calendar.MONTH);
        mDay = c.get(Calendar.DAY_OF_MONTH);


        mDateDisplay = findViewById(R.id.dateInput);
        ImageButton calendarButton = findViewById(R.id.cal1);
        Button ppButton = findViewById(R.id.ppButton);

        calendarButton.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                showDatePicker(v);
            }
        });

        updateDisplay();

        Button submit = findViewById(R.id.savePRE);
        destInput = findViewById(R.id.destInput);
        dummy = findViewById(R.id.focus_thief);
        // Focus goes to a separate view so that destInput does not take focus when the screen
        // opens.
        dummy.requestFocus();
        destInput.setSingleLine(true);
        destInput.setImeOptions(EditorInfo.IME_ACTION_DONE);

        destInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean handled = false;
                // On Done, the field drops focus, hides its cursor and closes the keyboard; false
                // is returned either way, so the editor's default Done handling still runs.
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    destInput.clearFocus();
                    destInput.setCursorVisible(false);
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(destInput.getWindowToken(), 0);
                    handled = false;
                }
                return handled;
            }
        });

        ppButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(getResources().getString(R.string.pplink)));
                startActivity(browserIntent);
            }
        });

        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String dest = (destInput.getText().toString());

                boolean date;
                // A date on the same day as today, or earlier in the current month, fails. For
                // example, with today on day 10, picking day 10 fails and day 11 passes. Other
                // months and years pass only if they are not before now. An unpicked mCalendar
                // equals today, so it fails.
                if (now.get(Calendar.YEAR) == (mCalendar.get(Calendar.YEAR)) && ((now.get(Calendar.MONTH) == (mCalendar.get(Calendar.MONTH)) &&
                        ((now.get(Calendar.DAY_OF_MONTH) == (mCalendar.get(Calendar.DAY_OF_MONTH)) || mCalendar.before(now))))))
                    date = false;
                else date = !mCalendar.before(now);

                // Only an empty string fails; a destination made only of spaces counts as given.
                boolean place = !dest.isEmpty();

                // Both checks passing saves the countdown and opens MainActivity; each failing
                // combination shows its own message and saves nothing.
                if (date && place) {
                    savePreferences("place", dest);

                    // Calendar months are zero-based, so adding 1 stores 1 to 12; for example,
                    // MONTH 0 is saved as 1.
                    int monthpick = mCalendar.get(Calendar.MONTH) + 1;
                    String NameOfMonth = Misc.getMonthName(monthpick);

                    // hour and minute are saved as strings while month, year and day are saved
                    // as ints, so anything reading them must use the matching getter type.
                    savePreferences("hour", "" + mCalendar.get(Calendar.HOUR_OF_DAY));
                    savePreferences("month", monthpick);
                    savePreferences("monthname", (NameOfMonth));
                    savePreferences("year", mCalendar.get(Calendar.YEAR));
                    savePreferences("day", mCalendar.get(Calendar.DAY_OF_MONTH));
                    savePreferences("minute", "" + mCalendar.get(Calendar.MINUTE));
                    savePreferences("eventDate", mDateDisplay.getText().toString());
                    Intent myIntent = new Intent(view.getContext(), MainActivity.class);
                    startActivity(myIntent);
                    finish();
                } else if (!date && !place) {
                    Toast.makeText(Pre.this, getResources().getString(R.string.enterdestdate), Toast.LENGTH_LONG).show();
                } else if (!date) {
                    Toast.makeText(Pre.this, getResources().getString(R.string.futuredate), Toast.LENGTH_LONG).show();
                } else if (!place) {
                    Toast.makeText(Pre.this, getResources().getString(R.string.enterdest), Toast.LENGTH_LONG).show();
                }
            }
        });
    }


    /**
     * The int and boolean overloads save asynchronously with apply, while the String overload
     * writes synchronously with commit.
     */
    private void savePreferences(String key, int value) {
        SharedPreferences.Editor sP = PreferenceManager.getDefaultSharedPreferences(this).edit();
        sP.putInt(key, value);
        sP.apply();
    }

    private void savePreferences(String tag, String text) {
        SharedPreferences.Editor sP = PreferenceManager.getDefaultSharedPreferences(this).edit();
        //Put text in key value pair and commit changes
        sP.putString(tag, text);
        sP.commit();
    }

    private void savePreferences(String tag, boolean b) {
        SharedPreferences.Editor sP = PreferenceManager.getDefaultSharedPreferences(this).edit();
        sP.putBoolean(tag, b);
        sP.apply();
    }


    /**
     * Copies the picked date into the fields and into mCalendar, leaving the hour and minute as
     * they were when the calendar was created. It stores the full English month name right away;
     * Save later overwrites "monthname" with Misc.getMonthName.
     */
    private DatePickerDialog.OnDateSetListener mDateSetListener =
            new DatePickerDialog.OnDateSetListener() {

                public void onDateSet(DatePicker view, int year, int month, int day) {
                    mYear = year;
                    mMonth = month;
                    mDay = day;
                    mCalendar.set(Calendar.YEAR, mYear);
                    mCalendar.set(Calendar.MONTH, mMonth);
                    mCalendar.set(Calendar.DAY_OF_MONTH, mDay);
                    SimpleDateFormat simpleDateformat = new SimpleDateFormat("MMMMMMMMM", Locale.ENGLISH);
                    Date d = mCalendar.getTime();
                    String monthName = simpleDateformat.format(d);
                    Log.d("", monthName);
                    savePreferences("monthname", monthName);
                    updateDisplay();
                }
            };


    /**
     * The dialog opens on the last chosen date, and cancelling it leaves that date unchanged.
     */
    private void showDatePicker(View view) {
        DatePickerDialog datePickerDialog = new DatePickerDialog(view.getContext(), R.style.DateDialogTheme1, mDateSetListener,
                mYear, mMonth, mDay);

        datePickerDialog.setCancelable(true);
        datePickerDialog.show();
    }


    /**
     * Renders mCalendar with the MM/dd/yyyy pattern, so the field always matches the day that Save
     * will store.
     */
    private void updateDisplay() {

        mDateDisplay.setText(
                dateFormat.format(mCalendar.getTime()));
    }


}
