/*
 * Shows a daily list of quotes fetched from a server and lets the user step back through the last
 * few days and share a screenshot of the screen. The server reply is kept as a JSON string under
 * the preference "allquotes", and "lastChecked" holds the date it was fetched for. A new fetch
 * happens only when that date differs from today; on success both keys are saved and the activity
 * is recreated, so onCreate reads the new text. The prev and next buttons move the calendar c and
 * the quote index qindex together. Sharing writes a JPEG to external storage, and the file is
 * deleted in onDestroy.
 */
package fenvedex.tools.vacationcountdown;

import android.Manifest;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import com.PinkiePie;
import com.android.volley.Cache;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.RequestConfiguration;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import org.joda.time.DateTime;
import org.json.JSONException;
import org.json.JSONObject;

public class Quotes extends Activity {
    int screenHeight;
    int screenWidth;
    TextView quote;
    TextView author;
    Button send;
    Button prev;
    Button next;
    TextView todayDate;
    Resources res;
    Context context;
    Activity activity = this;
    SharedPreferences sP;

    /**
     * Raw JSON from preferences. The default "null" is not a JSON object, so getQuote and
     * getAuthor fall back to their default texts until a fetch succeeds.
     */
    String allquotes;

    int activeCD, themeCD2, themeCD3, themeID;

    int bg;

    SimpleDateFormat outputdate;
    SimpleDateFormat dateformat;
    SimpleDateFormat dateformat2;
    SimpleDateFormat dateformat_de;

    String quoteStr;
    String authorStr;

    ProgressDialog shareWaitDialog;

    File file;

    Calendar c;

    boolean purchase;

    String lang = "en";

    /**
     * Days from today of the shown date: 0 is today and negative values are past days. qindex is
     * always its negation and is the position in the "quotes" array.
     */
    int dateposition = 0;
    int qindex = 0;

    boolean adsRemoved;
    boolean premiumOwned;

    AdView adView;
    FrameLayout adContainer;

    String userBackgroundImagePath;

    Locale currentLocale;

    RequestQueue rQueue;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.quotes);

        context = this;
        res = getResources();

        sP = PreferenceManager.getDefaultSharedPreferences(this);

        adView = findViewById(R.id.adView);

        // These ids pick the background drawable through Utils.getBackgroundTheme.
        activeCD = sP.getInt("selectedCD",0);
        themeID = sP.getInt("theme", 0);
        themeCD2 = sP.getInt("themeCD2", 0);
        themeCD3 = sP.getInt("themeCD3", 0);

        quote = findViewById(R.id.quote);
        author = findViewById(R.id.author);
        send = findViewById(R.id.send);
        todayDate = findViewById(R.id.datetoday);
        prev = findViewById(R.id.previousButton);
        next = findViewById(R.id.nextButton);

        screenWidth = getScreenWidth();
        screenHeight = getScreenHeight();

        shareWaitDialog = new ProgressDialog(context, 0);

        userBackgroundImagePath = sP.getString("userImage", null);

        currentLocale = getCurrentLocale(this);

        allquotes = sP.getString("allquotes", "null");

        purchase = sP.getBoolean("purchased2017", false);
        // adsRemoved and purchase are read from the same key as each other, so they always start
        // equal.
        adsRemoved = sP.getBoolean("purchased2017", false);
        premiumOwned = sP.getBoolean("premiumOwned", false);

        //check background
        bg = Utils.getBackgroundTheme(activity, context , bg, activeCD, themeID, themeCD2, themeCD3);
        // bg is a drawable resource id returned by Utils.getBackgroundTheme. It is centre-cropped
        // over the whole content view.
        Drawable drawable = ContextCompat.getDrawable(context, bg);
        View view = findViewById(android.R.id.content);
        view.setBackground(new CenterCropDrawable(drawable));

        c = Calendar.getInstance();

        // The language code is chosen by the prefix of the locale string, so "de_DE" gives "de".
        // Any other locale keeps "en". The code is sent to the server and also selects the German
        // date pattern in the button handlers.
        if (currentLocale.toString().startsWith("de")){
            lang = "de";
        } else if(currentLocale.toString().startsWith("es")) {
            lang = "es";
        } else if(currentLocale.toString().startsWith("pt")) {
            lang = "pt";
        } else if(currentLocale.toString().startsWith("ru")) {
            lang = "ru";
        } else if(currentLocale.toString().startsWith("fr")) {
            lang = "fr";
        }

        String format = "MMMM d";

        if (getCurrentLocale(this).toString().startsWith("de")){
            format = "d. MMMM";
        }

        // Uses the same yyyy-MM-dd pattern as lastChecked, so the plain string comparison below is
        // enough to tell if today's quotes are already stored.
        dateformat = new SimpleDateFormat("yyyy-MM-dd");
        outputdate = new SimpleDateFormat(format, Locale.getDefault());

        String currentDate = dateformat.format(c.getTime());

        //get quote of today from server
        //only do this if the lastChecked pref doesn't match today's date
        String checked = sP.getString("lastChecked", "2020-01-01");

        // Fetches at most once per calendar day. When offline, only a toast is shown and any
        // quotes already stored stay on screen.
        if (!checked.equals(currentDate)){
            if(isOnline()){
                getQuotesfromServer(currentDate, lang);
            } else{
                Toast noInternet = Toast.makeText(this, "You aren't connected to the internet.", Toast.LENGTH_LONG);
                noInternet.setGravity(Gravity.CENTER, 0, 0);
                noInternet.show();
            }
        }

        // Next is hidden because today is the newest date that can be shown.
        next.setVisibility(View.INVISIBLE);

        // Shows index 0 from the stored JSON right away. If a fetch is running, recreate later
        // reruns onCreate with the new data.
        displayQuote(qindex);

        format = "MMMM d";

        if (getCurrentLocale(this).toString().startsWith("de")){
            format = "d. MMMM";
        }



        outputdate = new SimpleDateFormat(format, Locale.getDefault());

        String formattedDate = outputdate.format(c.getTime());

        todayDate.setText(formattedDate);


        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
            }
        });

        // Load the banner once the container view has been laid out.
        adContainer = findViewById(R.id.adContainer);
        adContainer
                .post(
                        new Runnable() {
                            @Override
                            public void run() {
                                if (!adsRemoved){
                                    // adsRemoved is read when the runnable runs, not when it is
                                    // posted.
                                    loadBanner();
                                }
                            }
                        });


        prev.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Example: from today (0), one tap gives dateposition -1, qindex 1 and the
                // calendar moves back a day. At -6, prev is hidden, so the oldest page is six days
                // back with qindex 6.
                dateposition--;
                qindex++;
                next.setVisibility(View.VISIBLE);
                if (dateposition >-7) {
                    c.add(Calendar.DATE, -1);
                    String dateNoYear = outputdate.format(c.getTime());
                    if (lang.equals("de")){
                        // For German, the date is formatted as day first, for example "5. März"
                        // instead of "März 5".
                        SimpleDateFormat de = new SimpleDateFormat("d. MMMM", Locale.getDefault());
                        dateNoYear = de.format(c.getTime());
                    }
                    todayDate.setText(dateNoYear);
                    displayQuote(qindex);
                }

                if (dateposition == -6){
                    prev.setVisibility(View.GONE);
                    next.setVisibility(View.VISIBLE);
                }
                if (dateposition == 0){
                    next.setVisibility(View.GONE);
                }

            }
        });

        next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dateposition++;
                qindex--;
                // This mirrors prev: while still at or before today, the calendar moves forward one
                // day and the quote at the smaller index is shown.
                if (dateposition <=0){
                    next.setVisibility(View.VISIBLE);
                    prev.setVisibility(View.VISIBLE);
                    c.add(Calendar.DATE, 1);
                    String dateNoYear = outputdate.format(c.getTime());
                    if (lang.equals("de")){
                        SimpleDateFormat de = new SimpleDateFormat("d. MMMM", Locale.getDefault());
                        dateNoYear = de.format(c.getTime());
                    }
                    displayQuote(qindex);
                    todayDate.setText(dateNoYear);
                }
                // Back at today, next is hidden again so the index can't go below 0.
                if (dateposition == 0){
                    next.setVisibility(View.GONE);
                    prev.setVisibility(View.VISIBLE);
                }
            }

        });

        send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Sharing starts at once only if both storage permissions are granted. Otherwise
                // the request is made, and onRequestPermissionsResult calls startSharing when it
                // is granted.
                if ((ContextCompat.checkSelfPermission(Quotes.this,Manifest.permission.WRITE_EXTERNAL_STORAGE)
                        == PackageManager.PERMISSION_GRANTED) &&
                        (ContextCompat.checkSelfPermission(Quotes.this,Manifest.permission.READ_EXTERNAL_STORAGE)
                                == PackageManager.PERMISSION_GRANTED)) {
                    startSharing();
                } else {
                    askForPermission();
                }
            }
        });

    }

    private void activateAdsForTesting(){
        adsRemoved = false;
    }

    private AdSize getAdSize() {
        // Determine the screen width (less decorations) to use for the ad width.
        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        // The width is converted from pixels to dp, because the adaptive banner size takes dp. For
        // example, 1080 px at density 3.0 gives 360.
        float density = outMetrics.density;

        float adWidthPixels = outMetrics.widthPixels;

        int adWidth = (int) (adWidthPixels / density);

        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);
    }

    private void loadBanner() {
        // Create a new ad view.
        adView = new AdView(this);
        // Each call makes a new AdView, which replaces the one found in the layout, and the
        // container is emptied first.
        adView.setAdUnitId(getResources().getString(R.string.adIDadaptivebannermisc)); //misc box

        adContainer.removeAllViews();

        //Setting the banner size depending on the device size
        AdSize adSize = getAdSize();

        adView.setAdSize(adSize);

        // The test device list is registered before the load call that follows.
        List<String> testDeviceIds = new ArrayList<>();
        testDeviceIds.add("14382491863AD524D51C1A60D4517B60");
        RequestConfiguration configuration =
                new RequestConfiguration.Builder().setTestDeviceIds(testDeviceIds).build();
        MobileAds.setRequestConfiguration(configuration);

        PinkiePie.DianePie();
    }

    public int getScreenHeight() {
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        return displayMetrics.heightPixels;
    }

    public int getScreenWidth() {
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        return displayMetrics.widthPixels;
    }

    /**
     * Copies the view's drawing cache into a bitmap. When purchase is false, the ad view is hidden
     * during the capture and shown again afterwards, so the ad doesn't appear in the screenshot.
     */
    public Bitmap getScreenshot(View v) {

        Bitmap b = null;
        v.setDrawingCacheEnabled(true);
        if (adView!= null && !purchase){
            adView.setVisibility(View.GONE);
        }

        b = Bitmap.createBitmap( v.getDrawingCache());

        if (adView!= null && !purchase){
            adView.setVisibility(View.VISIBLE);
        }

        v.destroyDrawingCache();

        return b;
    }

    public boolean isOnline() {
        ConnectivityManager cm =
                (ConnectivityManager)getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        // A null active network means no connection, so the result is false. A network that is
        // still connecting counts as online.
        if (netInfo != null && netInfo.isConnectedOrConnecting()) {
            return true;
        }
        return false;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish(); //close activity on back press
    }

    /**
     * Deletes the last shared screenshot. Before any share file is null; the empty catch makes
     * destroy carry on then.
     */
    @Override
    protected void onDestroy(){
        super.onDestroy();
        try {
            file.delete();
        } catch (Exception e) {
        }
    }


    @Override
    public void onResume(){
        // Hides the "Preparing screenshot" dialog when the user returns from the share chooser.
        // The dialog is shown in startSharing and stays up until then.
        if (shareWaitDialog != null) {
            if (shareWaitDialog.isShowing()) {
                shareWaitDialog.hide();
            }
        }
        super.onResume();
    }

    /**
     * The whole JSON string is parsed again for each call, once for the quote and once for the
     * author.
     */
    private void displayQuote(int j){
        quoteStr = getQuote(allquotes, j);
        authorStr = getAuthor(allquotes, j);
        Log.d("quotesprogress", "quote is "+quoteStr);
        quote.setText(quoteStr);
        author.setText(authorStr);
    }

    private void startSharing(){

        shareWaitDialog.setTitle("Preparing screenshot");
        shareWaitDialog.setMessage("Please wait...");
        shareWaitDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        shareWaitDialog.setIndeterminate(true);
        shareWaitDialog.show();

        // The theme drawable is set on this layout itself so that it appears in the layout's
        // drawing cache. The content view's background isn't part of this layout's own drawing.
        RelativeLayout layout = findViewById(R.id.main);
        layout.setBackgroundResource(bg);

        //if user theme chosen, use the user image as background, removed again after the screenshot

        if (themeID == 13){
            Uri imageUri = Uri.parse(CropSavedPref.getStoredImagePath(context, 1));
            InputStream inputStream;
            try {
                inputStream = getContentResolver().openInputStream(imageUri);
                Drawable d = Drawable.createFromStream(inputStream, imageUri.toString());
                layout.setBackground(d);
                inputStream.close();
            } catch (IOException e) {
            }
        }
        //now take screenshot
        Bitmap bitmap = getScreenshot(layout);

        // The background is cleared after the capture, so the content view's centre-cropped
        // background shows again.
        layout.setBackground(null);

        DateTime now = DateTime.now();

        DateTime dateTime = now.toDateTime();

        long timestamp = dateTime.getMillis();

        // The millisecond timestamp gives each share its own file name.
        String filename = "VacationCountdown"+timestamp+".jpg";

        //store image in the vacationcountdown folder and then pass its path with the intent
        //so that it will show with thumbnail
        File screenshotfolder = new File(Environment.getExternalStorageDirectory().toString()+"/vacationcountdown");

        // mkdirs creates any missing parent folders, and its result is not checked.
        if(! screenshotfolder.exists()){
            screenshotfolder.mkdirs();
        }

        File path;
        Uri pathURI;

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            path = new File(Environment.getExternalStorageDirectory().toString()+"/vacationcountdown", "VacationCountdown"+timestamp+".jpg");
            try {
                FileOutputStream out = new FileOutputStream(path);
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
                out.flush();
                out.close();
            } catch (FileNotFoundException e) {
                e.printStackTrace();
                Log.d("FILE NOT FOUND" , "error "+e.getMessage());
                // If the write fails, the dialog is hidden and nothing is shared. The file field
                // keeps its earlier value.
                shareWaitDialog.hide();
                return;
            } catch (Exception e) {
                e.printStackTrace();
                shareWaitDialog.hide();
                return;
            }
            pathURI = Uri.fromFile(path);
        } else {
            path =
                    new File(new File(Environment.getExternalStorageDirectory(),"vacationcountdown"),filename);
            try {
                FileOutputStream out = new FileOutputStream(path);
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
                out.flush();
                out.close();
            } catch (FileNotFoundException e) {
                e.printStackTrace();
                shareWaitDialog.hide();
                return;
            } catch (Exception e) {
                e.printStackTrace();
                shareWaitDialog.hide();
                return;
            }
            pathURI =
                    FileProvider.getUriForFile(context,"fenvedex.tools.vacationcountdown.provider",path);
        }

        // Only the latest screenshot is remembered, so onDestroy deletes just that one.
        file = path;
        Intent sendIntent = new Intent();
        sendIntent.setAction(Intent.ACTION_SEND);
        sendIntent.setType("image/jpeg");
        sendIntent.putExtra(Intent.EXTRA_TEXT, res.getString(R.string.downloadapp)+": "+ Uri.parse(getString(R.string.vcurl2)));
        sendIntent.putExtra(Intent.EXTRA_STREAM, pathURI);
        // Lets the receiving app read the content Uri without its own storage permission.
        sendIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        startActivity(Intent.createChooser(sendIntent, "Share Image"));

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // This returns to today's quote without resetting dateposition
        // or the calendar.
        if (resultCode == Activity.RESULT_OK ) {
            Log.d("quotesprogress", "resultOK");
            displayQuote(0);
        }
    }

    private Locale getCurrentLocale(Context context) {
        // From N on, the first locale in the user's list is used. Older versions have only the
        // single deprecated locale field.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return context.getResources().getConfiguration().getLocales().get(0);
        } else {
            //noinspection deprecation
            return context.getResources().getConfiguration().locale;
        }
    }

    /**
     * Expects the shape {"quotes":[{"quote":…,"author":…}]}. Bad JSON or an index past the end of
     * the array raises JSONException, which leaves the fallback text.
     */
    private String getQuote(String jsonString, int j) {
        String description = "go back and try again";
        try {
            JSONObject json;
            json = new JSONObject(jsonString);
            description = json.getJSONArray("quotes").getJSONObject(j).getString("quote");
        } catch (JSONException e) {
        }
        return description;
    }

    private String getAuthor(String jsonString, int j) {
        String description = "";
        try {
            JSONObject json;
            json = new JSONObject(jsonString);
            // Same lookup as getQuote, but the fallback is an empty author.
            description = json.getJSONArray("quotes").getJSONObject(j).getString("author");
        } catch (JSONException e) {
        }
        return description;
    }

    /**
     * The request is a GET that sends the language code and the date as query parameters.
     */
    private void getQuotesfromServer(String stringdate, String lang) {
        //download quotes and store them in the preferences

        if (isOnline()) {

            String url = "https://apps.quoteserver.example/quotes/api/1.0/get_quotes.php?app=vacation&lang=" + lang + "&date=" + stringdate;

            StringRequest stringRequest = new StringRequest(url, new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    //Success Callback
                    savePreferences("allquotes",response);
                    // apply updates the in-memory preferences at once, so the activity created by
                    // recreate reads both new values in onCreate.
                    savePreferences("lastChecked", stringdate);

                    Log.d("quotesprogress", allquotes);
                    recreate();

                }
            }, new Response.ErrorListener() {
                // On failure, lastChecked is not updated, so the next time the screen opens it
                // tries again.
                @Override
                public void onErrorResponse(VolleyError error) {
                    //Failure Callback
                }
            });

            // A new request queue is made for each fetch.
            rQueue = Volley.newRequestQueue(this);
            rQueue.add(stringRequest);

            // Runs after success or failure alike and shows index 0 from the current allquotes
            // field.
            rQueue.addRequestFinishedListener(new RequestQueue.RequestFinishedListener<Object>() {
                @Override
                public void onRequestFinished(Request<Object> request) {
                    Log.d("quotesprogress", "finished");
                    displayQuote(0);
                    try {
                        Cache.Entry cache = request.getCacheEntry();
                        if (cache != null) {
                            displayQuote(0);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });

        }

    }

    private void savePreferences(String key, String value){

        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(this);
        SharedPreferences.Editor editor = pref.edit();

        editor.putString(key, value);
        // apply writes to disk in the background and does not report errors.
        editor.apply();

    }

    /**
     * Request code 77 must match the case in onRequestPermissionsResult.
     */
    private void askForPermission() {
        ActivityCompat.requestPermissions(
                this, new String[] { Manifest.permission.WRITE_EXTERNAL_STORAGE },77);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String permissions[], int[] grantResults) {
        switch (requestCode) {
            case 77: {
                // An empty result array, as when the dialog is dismissed, or a denial leaves the
                // screen without sharing.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    startSharing();
                }
            }
        }
    }

}
