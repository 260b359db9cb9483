/*
 * Shows one quote and its author for the current day of the month, picked from a list chosen by
 * the device's default locale, over a themed background, and lets the user share a screenshot of
 * the screen. onCreate reads theme and purchase flags from the default shared preferences, fills
 * the quote vectors, picks the entry at the day-of-month index and wires the send button. The
 * button checks storage permissions and either calls startSharing at once or requests permission,
 * in which case onRequestPermissionsResult calls startSharing once access is granted. startSharing
 * renders the main layout to a bitmap through getScreenshot, writes it as a JPEG under external
 * storage and opens a share chooser. onResume hides the wait dialog that startSharing leaves
 * showing, and onDestroy deletes the last file written.
 */
package fenvedex.tools.vacationcountdown;

import android.Manifest;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import com.PinkiePie;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Calendar;
import java.util.Locale;
import java.util.Vector;

import org.joda.time.DateTime;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * State set up in onCreate, such as the vectors, bg, themeID and the wait dialog, is read later by
 * the button listener and by startSharing. The activity is kept in its own field as well as in
 * context because Utils.getBackgroundTheme takes both.
 */
public class Quote extends Activity{

    Context context;
    /**
     * Set in the constructor to this, so it holds a value before onCreate runs; context, by
     * contrast, is only assigned inside onCreate.
     */
    Activity activity;
    Button send;
    Resources res;
    /**
     * Filled in onCreate from whichever vector pair matches the locale, first with English text
     * and then overwritten by a locale branch if one matches.
     */
    TextView quote, author;
    int screenWidth,screenHeight;
    StringBuilder sb = new StringBuilder();
    /**
     * Holds the JPEG written by the most recent successful startSharing; it stays null until then,
     * and it is what onDestroy deletes.
     */
    File file;

    /**
     * Can be null if the layout has no view with that id; getScreenshot checks for null before
     * hiding or showing it.
     */
    AdView adView;
    InterstitialAd inter;
    SharedPreferences sP;

    /**
     * All read from preferences in onCreate. purchase decides in getScreenshot whether the ad view
     * is hidden while the screen is captured: when it is false the view is hidden.
     */
    boolean premiumOwned, purchase, adsRemoved;
    /**
     * Created once in onCreate and reused for every share attempt; startSharing configures and
     * shows it, each failure path in startSharing hides it, and onResume hides it after the
     * chooser closes.
     */
    ProgressDialog shareWaitDialog;
    String userBackgroundImagePath;

    public Quote(){
        activity = this;
    }

    /**
     * Day of the month, from 1 to 31, used directly as an index into the quote and author vectors.
     * Every list therefore needs at least 32 entries, and index 0 is never reached by this lookup.
     */
    int currentDay = 0;
    /**
     * quotes and authors are parallel: entry i of one belongs with entry i of the other, and each
     * fill method adds to both on the same line so the indices stay aligned. The German pair is
     * kept separately and filled in every case; all other languages reuse quotes and authors.
     */
    Vector<String> quotes, authors, quotesDE, authorsDE;
    /**
     * bg starts at 0 and is replaced in onCreate by the drawable resource id returned from
     * Utils.getBackgroundTheme; startSharing reuses that id as the background of the captured
     * layout.
     */
    int activeCD, themeID, themeCD2, themeCD3, bg;
    String theme;

    @Override
    protected void onCreate(Bundle icicle) {
        super.onCreate(icicle);
        setContentView(R.layout.quote);
        context = this;
        res = getResources();

        // All persisted settings read here, the selected countdown, theme ids, purchase flags and
        // user image path, come from the app's default SharedPreferences.
        sP = PreferenceManager.getDefaultSharedPreferences(this);

        // Looked up early so that getScreenshot can later hide it during a capture.
        adView = findViewById(R.id.adView);

        // Theme ids default to 0 when never saved. They feed Utils.getBackgroundTheme, and themeID
        // also selects the stored-image branch in startSharing.
        activeCD = sP.getInt("selectedCD", 0);
        themeID = sP.getInt("theme", 0);
        themeCD2 = sP.getInt("themeCD2", 0);
        themeCD3 = sP.getInt("themeCD3", 0);

        // The vectors must exist before setQuoteVector and setQuoteVectorDE below add to them, or
        // those calls would fail on null.
        quotes = new Vector<>();
        authors = new Vector<>();
        quotesDE = new Vector<>();
        authorsDE = new Vector<>();

        quote = findViewById(R.id.quote);
        author = findViewById(R.id.author);
        send = findViewById(R.id.send);
        screenWidth = getScreenWidth();
        screenHeight = getScreenHeight();
        // One dialog instance serves every later share; startSharing only changes its title,
        // message and style before showing it.
        shareWaitDialog = new ProgressDialog(context, 0);

        userBackgroundImagePath = sP.getString("userImage", null);

        // English and German are loaded in every case; the other languages are loaded only inside
        // their own locale branch further down.
        setQuoteVector();
        setQuoteVectorDE();

        // Read in the default time zone. On the 5th, currentDay is 5 and elementAt(5) is the sixth
        // English entry, the Emerson quote about sunshine and the sea.
        currentDay = Calendar.getInstance().get(Calendar.DAY_OF_MONTH);

        purchase = sP.getBoolean("purchased2017", false);
        adsRemoved = sP.getBoolean("purchased2017", false);
        premiumOwned = sP.getBoolean("premiumOwned", false);

        // banner ad
        PinkiePie.DianePie();

        // The returned resource id is used twice: here as the root view's background, and in
        // startSharing as the background of the layout that is captured.
        bg = Utils.getBackgroundTheme(activity, context, bg, activeCD, themeID, themeCD2, themeCD3);
        // getDrawable resolves the resource id against the theme of context, so it needs the id
        // set just above.
        Drawable myDrawable = ContextCompat.getDrawable(context, bg);
        View rootView = this.findViewById(android.R.id.content);
        // The root content view receives the wrapping CenterCropDrawable rather than myDrawable
        // itself.
        CenterCropDrawable backgroundDrawable = new CenterCropDrawable(myDrawable);
        rootView.setBackground(backgroundDrawable);

        // The English pair is shown first, as the default for every locale not matched below; a
        // matching branch then overwrites both views.
        quote.setText(quotes.elementAt(currentDay));
        author.setText(authors.elementAt(currentDay));
        // Locale.toString gives forms such as de_DE, so startsWith matches the language in any
        // region. The German branch reads its own vectors and, unlike the others, leaves quotes
        // and authors untouched.
        if(Locale.getDefault().toString().startsWith("de")){
            quote.setText(quotesDE.elementAt(currentDay));
            author.setText(authorsDE.elementAt(currentDay));
        }
        else if(Locale.getDefault().toString().startsWith("es")){
            // Fresh vectors are needed because the Spanish fill appends. Without them the Spanish
            // entries would start at index 32, and the day index, at most 31, would still land on
            // English entries.
            quotes = new Vector<>();
            authors = new Vector<>();
            setQuoteVectorES();
            quote.setText(quotes.elementAt(currentDay));
            author.setText(authors.elementAt(currentDay));
        }
        else if(Locale.getDefault().toString().startsWith("ja")){
            quotes = new Vector<>();
            authors = new Vector<>();
            // Same reset-then-fill pattern as the Spanish branch; from here on quotes and authors
            // hold the Japanese list, which sb below also reads.
            setQuoteVectorJP();
            quote.setText(quotes.elementAt(currentDay));
            author.setText(authors.elementAt(currentDay));
        }
        else if(Locale.getDefault().toString().startsWith("fr")){
            quotes = new Vector<>();
            authors = new Vector<>();
            setQuoteVectorFR();
            quote.setText(quotes.elementAt(currentDay));
            author.setText(authors.elementAt(currentDay));
        }
        else if(Locale.getDefault().toString().startsWith("pt")){
            quotes = new Vector<>();
            authors = new Vector<>();
            setQuoteVectorPT();
            quote.setText(quotes.elementAt(currentDay));
            author.setText(authors.elementAt(currentDay));
        }
        else if(Locale.getDefault().toString().startsWith("ru")){
            quotes = new Vector<>();
            authors = new Vector<>();
            setQuoteVectorRU();
            quote.setText(quotes.elementAt(currentDay));
            author.setText(authors.elementAt(currentDay));
        }
        else if(Locale.getDefault().toString().startsWith("ko")){
            quotes = new Vector<>();
            authors = new Vector<>();
            setQuoteVectorKO();
            quote.setText(quotes.elementAt(currentDay));
            author.setText(authors.elementAt(currentDay));
        }
        // Built after the locale branches from quotes and authors. For Emerson's entry it yields
        // the quote wrapped in double quotes, a newline, Ralph Waldo Emerson and a final newline.
        sb.append("\"");
        sb.append(quotes.elementAt(currentDay));
        sb.append("\"");sb.append('\n');
        sb.append(authors.elementAt(currentDay));sb.append('\n');

        send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Sharing starts at once only if both storage permissions are already granted. If
                // either is missing, askForPermission runs, and sharing resumes only through
                // onRequestPermissionsResult.
                if (ContextCompat.checkSelfPermission(Quote.this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                        == PackageManager.PERMISSION_GRANTED &&
                        ContextCompat.checkSelfPermission(Quote.this, Manifest.permission.READ_EXTERNAL_STORAGE)
                                == PackageManager.PERMISSION_GRANTED) {

                    startSharing();

                } else askForPermission();
            }
        });
    }

    /**
     * Asks only for write access, under request code 77, which onRequestPermissionsResult matches.
     * The answer arrives later in a callback, so no code after this call can rely on the
     * permission.
     */
    private void askForPermission() {
        ActivityCompat.requestPermissions(this,
                new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 77);
    }

    /**
     * Only request code 77 is handled; any other code matches no case and does nothing. Sharing
     * starts only if the first result, which belongs to the single permission requested, is
     * granted; a denial leaves the screen unchanged.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String permissions[], int[] grantResults) {

        switch (requestCode) {
            case 77: {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                    startSharing();
                }
            }
            break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Deletes the last shared screenshot. Before any share file is null; the empty catch keeps
        // onDestroy from crashing then.
        try {
            file.delete();
        } catch (Exception e){
        }

    }

    /**
     * Both size helpers fill a fresh DisplayMetrics from the window's default display and return
     * one dimension in pixels; onCreate calls each once.
     */
    public int getScreenHeight(){
        DisplayMetrics metrics = new DisplayMetrics();
        this.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        return metrics.heightPixels;
    }

    public int getScreenWidth(){
        DisplayMetrics metrics = new DisplayMetrics();
        this.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        return metrics.widthPixels;
    }

    /**
     * Captures view through its drawing cache. When purchase is false and an ad view exists, that
     * view is hidden only for the moment the cache is read, so the banner stays out of the shared
     * image, and it is shown again right after. When purchase is true or adView is null, the ad
     * view is left as it is.
     */
    public Bitmap getScreenshot(View view)
    {
        // Enabling the cache lets getDrawingCache below render the view into a bitmap at its
        // current size.
        view.setDrawingCacheEnabled(true);//enable drawing cache

        if(adView != null && purchase == false) {
            adView.setVisibility(View.GONE);
        }

        // The cache is read between the hide and show calls; moving this line outside them would
        // put the ad into the screenshot.
        Bitmap b1 = Bitmap.createBitmap(view.getDrawingCache());

        if(adView != null && purchase == false) {
            adView.setVisibility(View.VISIBLE);
        }

        // Frees the cache's memory; the next call to getScreenshot renders a fresh one.
        view.destroyDrawingCache();
        return b1;
    }

    /**
     * Fills the English pair with 32 entries, indices 0 to 31, which covers days 1 to 31; the
     * entry at index 0 is not shown by the day lookup.
     */
    private void setQuoteVector(){
        quotes.add("Once a year, go someplace you've never been before.");authors.add("Dalai Lama");
        quotes.add("A vacation is having nothing to do and all day to do it in.");authors.add("Robert Orben");
        quotes.add("I need a six month vacation twice a year.");authors.add("Pete MacArthur");
        quotes.add("A vacation is what you take when you can no longer take what you've been taking.");authors.add("Earl Wilson");
        quotes.add("Happiness is sand between the toes.");authors.add("unknown");
        quotes.add("Live in the sunshine, swim the sea, drink the wild air.");authors.add("Ralph Waldo Emerson");
        quotes.add("No man needs a vacation so much as the man who has just had one.");authors.add("Elbert Hubbard");
        quotes.add("Laughter is an instant vacation.");authors.add("Milton Berle");
        quotes.add("Memory is a way of holding on to things you love, the things you are, the thing you never want to lose.");authors.add("Kevin Arnold");
        quotes.add("Twenty years from now you will be more disappointed by the things you didn't do than by the ones you did do.");authors.add("Mark Twain");
        quotes.add("The idea of a perfect vacation is not working or not having to work and having no appointments.");authors.add("Tom Welling");
        quotes.add("For my part, I travel not to go anywhere, but to go. I travel for travel's sake. The great affair is to move.");authors.add("Robert Louis Stevenson");
        quotes.add("The world is a book, and those who do not travel read only one page.");authors.add("Saint Augustine");
        quotes.add("Instead of wondering when your next vacation is, maybe you should set up a life you don't want to escape from.");authors.add("Seth Godin");
        quotes.add("The gladdest moment in human life, me thinks, is a departure into unknown lands");authors.add("Sir Richard Burton");
        quotes.add("A vacation is like love - anticipated with pleasure, experienced with discomfort, and remembered with nostalgia.");authors.add("unknown");
        quotes.add("Stuff your eyes with wonder, live as if you'd drop dead in ten seconds. See the world. It' more fantastic than any dream made or paid for in factories.");authors.add("Ray Bradbury");
        quotes.add("My favorite place to vacation is anyplace by the ocean.");authors.add("Nina Arianda");
        quotes.add("Isn't it amazing how much stuff we get done the day before vacation?");authors.add("Zig Ziglar");
        quotes.add("Our happiest moments as tourists always seem to come when we stumble upon one thing while in pursuit of something else.");authors.add("Lawrence Block");
        quotes.add("On vacation, you can wear all the colorful and casual clothing that you like, but you must always be elegant.");authors.add("Christian Dior");
        quotes.add(" A mind that is stretched by a new experience can never go back to its old dimensions.");authors.add("Oliver Wendell Holmes");
        quotes.add("For me, the best vacation is just relaxing on the couch!");authors.add("Scotty McCreery");
        quotes.add("We do not remember days - we remember moments.");authors.add("Ceasare Paves");
        quotes.add("To travel is to discover that everyone is wrong about other countries.");authors.add("Aldous Huxley");
        quotes.add("A vacation spot out of season always has a very special magic.");authors.add("Max von Sydow");
        quotes.add("If some people didn't tell you, you'd never know they'd been away on a vacation.");authors.add("Kin Hubbard");
        quotes.add("Life is a trip - plan your next vacation!");authors.add("Matthew E. Fryer");
        quotes.add("Too much work, too much vacation, too much of any one thing is unsound.");authors.add("Walter Annenberg");
        quotes.add("One's destination is never a place, but a new way of seeing things.");authors.add("Henry Miller");
        quotes.add("Travel and change of place impart new vigor to the mind.");authors.add("Seneca");
        quotes.add("Traveling - it leaves you speechless, then turns you into a storyteller.");authors.add("Ibn Battuta");
    }

    /**
     * Fills the separate German vectors with 33 entries; onCreate reads them only when the locale
     * starts with de.
     */
    private void setQuoteVectorDE(){
        quotesDE.add("Wenn das ganze Jahr Urlaub wäre, wäre das Vergnügen so langweilig wie die Arbeit.");authorsDE.add("William Shakespeare");
        quotesDE.add("Erholung ist die Würze der Arbeit.");authorsDE.add("Plutarch von Chäronea");
        quotesDE.add("Ein Urlaub sollte so lange dauern, dass der Chef Sie vermisst, aber nicht so lange, dass er entdeckt, dass er auch ohne Sie recht gut auskommen kann.");authorsDE.add("Aus der Schweiz");
        quotesDE.add("Der Unterschied zwischen Existieren und Leben liegt im Gebrauch der Freizeit.");authorsDE.add("Aus den USA");
        quotesDE.add("Alle wollen in den Urlaub fahren, möglichst ganz weit weg. Aber dort bleiben wollen sie dann doch auch wieder nicht.");authorsDE.add("Wolfgang J. Reus");
        quotesDE.add("Für den Deutschen beginnt der Urlaub erst dann, wenn er nachher so viel von ihm eräzhlen darf.");authorsDE.add("Elmar Kupke");
        quotesDE.add("Niemand ist so urlaubsreif wie jemand, der gerade Urlaub hatte.");authorsDE.add("Elbert Hubbard");
        quotesDE.add("Das Praktische am Urlaub ist, dass er einem nicht nur die Kraft gibt, die Arbeit wieder aufzunehmen, sondern einen auch derart pleite macht, dass einem gar nichts anderes übrig bleibt.");authorsDE.add("Unbekannt");
        quotesDE.add("Ich empfehle allen Bekannten meinen Ferienort und bin ungehalten, wenn er überlaufen ist.");authorsDE.add("Walter Ludin");
        quotesDE.add("In 20 Jahren wirst du mehr enttäuscht sein über die Dinge, die du nicht getan hast, als über die Dinge, die du getan hast.");authorsDE.add("Mark Twain");
        quotesDE.add("Urlaub ist, nichts zu tun und den ganzen Tag dafür zur Verfügung zu haben.");authorsDE.add("Robert Orben");
        quotesDE.add("Das Schönste am Urlaub ist die Erinnerung daran.");authorsDE.add("Gerald Dunkl");
        quotesDE.add("Hält der Maler am falschen Ende den Pinsel, ist er ganz sicher reif für die Insel!");authorsDE.add("Thomas Strobel");
        quotesDE.add("Niemand braucht den Urlaub so sehr, wie derjenige der gerade Urlaub hatte.");authorsDE.add("Elbert Hubbard");
        quotesDE.add("So wie mancher arbeitet möchte ich einmal Urlaub machen.");authorsDE.add("Siegfried Wache");
        quotesDE.add("Urlaub beginnt dann, wenn der Fuß im Meer und das Herz im Himmel baumelt.");authorsDE.add("Ruth W. Lingenfelser");
        quotesDE.add("Man soll nicht im Urlaub ein anderer Mensch sein, sondern nach dem Urlaub.");authorsDE.add("Gerhard Uhlenbruck");
        quotesDE.add("Urlaubstage sind die Oasen in der Wüste des Alltags.");authorsDE.add("Hermann Lahm");
        quotesDE.add("Der perfekte Urlaub ist die Vorstellung nicht Arbeiten zu müssen und keine Termine zu haben.");authorsDE.add("Tom Welling");
        quotesDE.add("Ferienzeit! – Nicht Worte, nicht Bücher erschöpfen den Zauber, den diese vier Silben bergen.");authorsDE.add("Ludwig Ganghofer");
        quotesDE.add("Viele genießen ihren Urlaub merkwürdigerweise erst dann, wenn es in der Fremde wie daheim ist.");authorsDE.add("Andreas Bechstein");
        quotesDE.add(" Den Urlaub verbringt man am besten ohne Uhr, aber mit viel Zeit.");authorsDE.add("Franz Friedrich Kovacs");
        quotesDE.add("Kein Handyempfang, keine Internetverbindung, kein Fernseher – schlechte Stimmung? Nein – beste Voraussetzungen für einen gelungenen Urlaub.");authorsDE.add("Helmut Glaßl");
        quotesDE.add("Ist es nicht beeindruckend, wie viele Dinge wir am Tag vor dem Urlaub erledigen können?");authorsDE.add("Zig Ziglar");
        quotesDE.add("Das Schlimmste für den Pensionär, er kriegt keinen Urlaub mehr.");authorsDE.add("Hermann Lahm");
        quotesDE.add("Das ist das Angenehme auf Reisen, dass auch das Gewöhnliche durch Neuheit und Überraschung das Ansehen eines Abenteuers gewinnt.");authorsDE.add("Johann Wolfgang von Goethe");
        quotesDE.add("Nur Reisen ist Leben, wie umgekehrt das Leben Reisen ist.");authorsDE.add("Jean Paul");
        quotesDE.add("Es gibt kein sichereres Mittel festzustellen, ob man einen Menschen mag oder nicht, als mit ihm auf Reisen zu gehen.");authorsDE.add("Mark Twain");
        quotesDE.add("Der Mensch bereist die Welt auf der Suche nach dem, was ihm fehlt. Und er kehrt nach Hause zurück, um es zu finden.");authorsDE.add("George Moore");
        quotesDE.add("Als deutscher Tourist im Ausland steht man vor der Frage, ob man sich anständig benehmen muss oder ob schon deutsche Touristen dagewesen sind.");authorsDE.add("Kurt Tucholsky");
        quotesDE.add("Zeitverschwendung ist die leichteste aller Verschwendungen.");authorsDE.add("Henry Ford");
        quotesDE.add("Der Sinn des Reisens besteht darin, die Vorstellungen mit der Wirklichkeit auszugleichen, und anstatt zu denken, wie die Dinge sein könnten, sie so zu sehen, wie sie sind.");authorsDE.add("Samuel Johnson");
        quotesDE.add("So mancher der im Urlaub war, dem wird das eine nachher klar: Schön ist es anderswo zu sein, doch fährt er gerne wieder heim.");authorsDE.add("Oskar Stock");
    }

    /**
     * Appends 32 Spanish pairs to quotes and authors; it relies on onCreate having replaced both
     * vectors with empty ones just before.
     */
    private void setQuoteVectorES(){
        quotes.add("El arte del descanso es una parte del arte de trabajar.");authors.add("John Steinbeck");
        quotes.add("Nadie necesita más unas vacaciones que el que acaba de tenerlas.");authors.add("Elbert Hubbard");
        quotes.add("La hormiga es sabia, pero no lo suficiente para tomarse unas vacaciones");authors.add("Clarence Day");
        quotes.add("La risa son unas vacaciones instantáneas");authors.add("Milton Berle");
        quotes.add("Los ratos de ocio son la mejor de todas las adquisiciones.");authors.add("Sócrates");
        quotes.add("Las vacaciones son como el amor: las anticipamos con placer, las experimentamos con incomodidad y las recordamos con nostalgia");authors.add("Evan Esar");
        quotes.add("Lo mejor de las vacaciones es planearlas.");authors.add("Andrew A. Rooney");
        quotes.add("Descansar demasiado es oxidarse.");authors.add("Sir Walter Scott");
        quotes.add("Aquel que quire viajar feliz, debe viajar ligero.");authors.add("Antoine de Saint-Exupery");
        quotes.add("Cuanda queda tiempo para aburrirse, yo procuro aburrirme porque el aburrimento es una forma de descanso.");authors.add("Juan Luis Cebrián");
        quotes.add("Cuando se viaja en avión solamente existen dos clases de emociones: el aburrimiento y el terror.");authors.add("Orson Welles");
        quotes.add("El que viaje solo, viaje más de prise.");authors.add("Paulo Coelho");
        quotes.add("Los caprichos, vacaciones y diversiones deben formar parte del presupuesto y hay que financiarlos con los ingresos excedentes del ahorro.");authors.add("Vicente Hernández Reche");
        quotes.add("Cuando los hombres buscan la diversidad, viajan.");authors.add("Wenceslao Fernández Floréz");
        quotes.add("Un viaje de mil millas comienza con el primer paso.");authors.add("Lao-Tsé");
        quotes.add("Viajar es como flirtear con la vida. Es como decir, “Me quedaría y te querría, pero me tengo que ir: esta es mi estación");authors.add("Lisa St. Aubin de Teran");
        quotes.add("No hay hombre más completo que aquel que ha viajado mucho, que ha cambiado veinte veces de forma de pensar y de vivir.");authors.add("Alphonse Lamartine");
        quotes.add("El que emplea demasiado tiempo en viajar acaba por tornarse extranjero en su propio país.");authors.add("René Descartes");
        quotes.add("El verdadero viaje de descubrimiento no es buscar nuevas tierras, sino mirarlas con nuevos ojos");authors.add("Voltaire");
        quotes.add("La mitad del romanticismo del viaje no es otra cosa que una espera de la aventura.");authors.add("Herman Hesse");
        quotes.add("El viajar es malo para el prejuicio, la intolerancia y la estrechez de mente.");authors.add("Mark Twain");
        quotes.add("Viajar es descubrir que todo el mundo se equivoca en sus ideas sobre otros países.");authors.add("Aldous Huxley,");
        quotes.add("Los viajes son la parte frívola de la vida de la gente seria, y la parte seria de la gente frívola.");authors.add("Anne-Sophie Swetchine");
        quotes.add("Viajar enseña tolerancia.");authors.add("Benjamín Disraeli");
        quotes.add("Se viaja no para buscar el destino sino para huir de donde se parte.");authors.add("Miguel de Unamuno");
        quotes.add("Un viaje es una nueva vida, con un nacimiento, un crecimiento y una muerte, que nos es ofrecida en el interior de la otra. Aprovechémoslo.");authors.add("Paul Morand");
        quotes.add("Dicen que viajando se fortalece el corazón, pues andar nuevos caminos hace olvidar el anterior.");authors.add("Lito Nebbia");
        quotes.add("Un buen viajero no tiene planes fijos ni la intención de llegar.\u009d");authors.add("Lao-Tsé");
        quotes.add("Dar media vuelta es una mala manera de proseguir el viaje.");authors.add("Per Olof Sundman");
        quotes.add("Los viajes son en la juventud una parte de educación y, en la vejez, una parte de experiencia.");authors.add("Sir Francis Bacon");
        quotes.add("Si fuera cierto que el viajar enseña, los revisores de billetes serían los hombres más sabios del mundo...");authors.add("Santiago Rusiñol,");
        quotes.add("El que no sale nunca de su tierra está lleno de prejuicios.");authors.add("Carlo Goldoni");
    }

    /**
     * Appends 33 French pairs; like the other single-language fills it expects empty quotes and
     * authors vectors, so that index 1 is the second French entry.
     */
    private void setQuoteVectorFR(){
        quotes.add("Le secret du succès est de faire de ta vocation tes vacances");authors.add("Mark Twain");
        quotes.add("Les vacances c'est la période qui permet aux employés de se souvenir que les affaires peuvent continuer sans eux.");authors.add("Earl Joseph Wilson");
        quotes.add("On n'a jamais autant besoin de vacances que lorsqu'on en revient. ");authors.add("Ann Landers");
        quotes.add("Si j'étais médecin, je prescrirais des vacances à tous les patients qui considèrent que leur travail est important.");authors.add("Bertrand Russell");
        quotes.add("Etre en vacances c'est n'avoir rien à faire et avoir toute la journée pour le faire. ");authors.add("Robert Orben");
        quotes.add("Les voyages, ça sert surtout à embêter les autres une fois qu'on est revenu ! ");authors.add("Sacha Guitry");
        quotes.add("Qui veut voyager loin ménage sa monture.");authors.add("Proverb");
        quotes.add("Mieux vaut voyager plein d'espoir que d'arriver au but. ");authors.add("Proverbe japonais");
        quotes.add("Les voyages prouvent moins de curiosité pour les choses que l'on va voir que l'ennui de celles que l'on quitte. ");authors.add("Alphonse Karr");
        quotes.add("Il faut voyager pour frotter et limer sa cervelle contre celle d'autrui.");authors.add("Montaigne");
        quotes.add("En vérité, je ne voyage pas, moi, pour atteindre un endroit précis, mais pour marcher : simple plaisir de voyager.");authors.add("Robert Louis Stevenson");
        quotes.add("Je ne voyage jamais sans mon journal intime: il faut toujours avoir quelque chose de sensationnel à lire dans le train.");authors.add("OScar Wilde");
        quotes.add("L'Allemagne est faite pour y voyager, l'Italie pour y séjourner, l'Angleterre pour y penser, la France pour y vivre.");authors.add("Jean le Rond d'Alembert");
        quotes.add("Un voyage en avion : quelques heures d'ennui coupées de quelques minutes de trouille intense. ");authors.add("Al Boliska");
        quotes.add("Le monde est un livre et ceux qui ne voyagent pas n'en lisent qu'une page.");authors.add("Saint Augustin");
        quotes.add("Le plus lourd bagage pour un voyageur, c'est une bourse vide.");authors.add("Proverbe allemand");
        quotes.add("Le rien est le mot de reconnaissance des nobles voyageurs. C'est l'entrée et c'est l'issue du labyrinthe. ");authors.add("Milosz");
        quotes.add("On aime toujours un peu à sortir de soi, à voyager, quand on lit. ");authors.add("Marcel Proust");
        quotes.add("On ne voyage pas pour voyager mais pour avoir voyagé.");authors.add("Alphonse Karr");
        quotes.add("La première chose qui frappe l'odorat du voyageur arrivant à Venise, c'est l'absence totale de parfum de crottin de cheval.");authors.add("Alphonse Allais");
        quotes.add("Le voyageur est encore ce qui importe le plus dans un voyage.");authors.add("André Suarès");
        quotes.add("Quand on est bien dans sa peau, voyager, c'est être ailleurs, ce n'est plus être loin.");authors.add("Isabelle Adjani");
        quotes.add("Voyager, c'est demander d'un coup à la distance ce que le temps ne pourrait nous donner que peu à peu.");authors.add("Paul Morand");
        quotes.add("Voyager, c'est bien utile, ça fait travailler l'imagination. Tout le reste n'est que déceptions et fatigues.");authors.add("Louis-Ferdinand Céline");
        quotes.add("Je réponds ordinairement à ceux qui me demandent raison de mes voyages : que je sais bien ce que je fuis, et non pas ce que je cherche.");authors.add("Montaigne");
        quotes.add("Il n'y a d'homme plus complet que celui qui a beaucoup voyagé, qui a changé vingt fois la forme de sa pensée et de sa vie.");authors.add("Alphonse de Lamartine");
        quotes.add(" S'éloigner de son lieu de travail permet, en un sens, de s'éloigner de soi même ; et c'est souvent le principal avantage de voyager.");authors.add("Charles Horton Cooley");
        quotes.add("Afin d'apprécier le vrai bonheur, nous devons voyager vers des pays très lointains, hors de nous-mêmes.");authors.add("Thomas Browne");
        quotes.add("Ce n'est pas dans je ne sais quelle retraite que nous découvrirons : c'est sur la route, dans les villes, au milieu de la foule, chose parmi les choses, homme parmi les hommes.");authors.add("Jean-Paul Sartre");
        quotes.add("La géographie, ça sert à se repérer quand on voyage dehors.");authors.add("Elisabeth Vonarburg");
        quotes.add("On ne fait pas un voyage. Le voyage nous fait et nous défait, il nous invente.");authors.add("David Le Breton");
        quotes.add("Qu'est-ce qu'en général qu'un voyageur ? C'est un homme qui s'en va chercher un bout de conversation au bout du monde.");authors.add("Barbay d'Aurevilly");
        quotes.add("Il n'y a d'homme plus complet que celui qui a beaucoup voyagé, qui a changé vingt fois la forme de sa pensée et de sa vie.");authors.add("Lamartine");
    }

    /**
     * Appends 32 Japanese pairs into the emptied quotes and authors vectors, enough for days 1 to
     * 31.
     */
    private void setQuoteVectorJP(){
        quotes.add("年に一度、どこかあなたが今まで一度も行ったことのないところに行きなさい");authors.add("ダライ・ラマ");
        quotes.add("速度を上げるばかりが、人生ではない");authors.add("マハトマ・ガンジー");
        quotes.add("私は一年に2回、半年間の休暇が必要だ");authors.add("ピート・マッカーサー");
        quotes.add("夢見ることができれば、それは実現できる");authors.add("ウォルト・ディズニー");
        quotes.add("自分の生きる人生を愛せ　自分の愛する人生を生きろ");authors.add("ボブ・マーリー");
        quotes.add("雲の向こうは、いつも青空");authors.add("ルイーザ・メイ・オルコット");
        quotes.add("笑いは束の間のバケーション");authors.add("ミルトン・バール");
        quotes.add("何事も成功するまでは不可能に思えるものである");authors.add("ネルソン・マンデラ");
        quotes.add("私の人生は楽しくなかった　だから私は自分の人生を創造したの");authors.add("ココ・シャネル");
        quotes.add("太陽の光の中で生きなさい　海で泳ぎなさい　空気を飲みなさい");authors.add("ラルフ・ウォルド・エマルソン");
        quotes.add("どんな日であれ、その日をとことん楽しむこと　ありのままの一日");authors.add("オードリー・ヘップバーン");
        quotes.add("人生で最も幸せな瞬間とは、私が思うに見知らぬ土地へ旅立つときだ");authors.add("リチャード・バートン");
        quotes.add("ここを訪れた思い出は一生大切にするわ");authors.add("オードリー・ヘップバーン");
        quotes.add("人生とは自分を見つけることではない　人生とは自分を創ることである");authors.add("バーナード・ショー");
        quotes.add("バケーションとは喜びとともに楽しみに待ち、不安を経験し、懐かしさに浸る愛のようなものだ");authors.add("不明");
        quotes.add("幸せになりたければ、なりなさい");authors.add("トルストイ");
        quotes.add("なんとまあバケーション前に一日に終わらせた仕事の量と言ったら！");authors.add("ジグ・ジグラー");
        quotes.add("いつか私のもとに訪れるチャンスのために準備しておこう");authors.add("エイブラハム・リンカーン");
        quotes.add("バケーション中は、あなたが大好きなカラフルでカジュアルな服を着て　でもいつもエレガントでいなくてはいけないわ");authors.add("クリスチャン・ディオール");
        quotes.add("すべては過程だ　結果ではない");authors.add("カール・ルイス");
        quotes.add("僕にとってはね、最高のバケーションっていうのはただソファでリラックスすることだよ！");authors.add("スコッティ・マックリーリー");
        quotes.add("私たちは日々を覚えてはいない　一瞬一瞬を覚えているんだ");authors.add("チェーザレ・パヴェーゼ");
        quotes.add("旅というのは、他の国について皆が誤解していることを見つけにいくことだ");authors.add("オルダス・ハクスリー");
        quotes.add("幸せは自分自身が決めるものだ");authors.add("アリストテレス");
        quotes.add("虹を見たければ、ちょっとやそっとの雨は我慢しなくちゃ");authors.add("ドリー・パートン");
        quotes.add("人生は旅だ　次のバケーションを計画なさい！");authors.add("マシュー・E・フライヤー");
        quotes.add("20年後に後悔するであろうことは、やったことよりもやらなかったことだ");authors.add("マーク・トウェイン");
        quotes.add("目的地というのは場所ではなく、新しい視点で物事を見る方法を見つけることである");authors.add("ヘンリー・ミラー");
        quotes.add("世界は書物である　旅をしない者はその書物を1ページしか読んでいないということだ");authors.add("セント・オーガスティン");
        quotes.add("下を向いていたら、虹を見つけることは出来ないよ");authors.add("チャーリー・チャップリン");
        quotes.add("何よりも大事なのは人生を楽しむこと、幸せを感じること、それだけです");authors.add("オードリー・ヘップバーン");
        quotes.add("幸せになりたければ、なりなさい");authors.add("トルストイ");
    }

    /**
     * Appends 33 Korean pairs into the emptied quotes and authors vectors.
     */
    private void setQuoteVectorKO(){
        quotes.add("세계는 한 권의 책이다. 여행하지 않은 사람들은 그 책의 한 페이지만 읽은 책과 같다.");authors.add("성 아우구스티누스");
        quotes.add("목적지에 닿아야 행복해지는 것이 아니라 여행하는 과정에서 행복을 느낀다.");authors.add("앤드류 매튜스");
        quotes.add("여행은 젊은 사람에게 있어서는 교육의 일부이며, 나이 많은 이에게는 경험의 일부다.  ");authors.add("프랜시스 베이컨");
        quotes.add("약상자에 없는 치료제가 여행이다. 여행은 모든 세대를 통틀어 가장 잘 알려진 예방약이자 치료제이며 동시에 회복제이다. ");authors.add("대니얼 드레이크");
        quotes.add("바보는 방황하고, 현명한 사람은 여행한다.");authors.add("토마스 풀러");
        quotes.add("성공의 비결은 휴가를 휴가답게 보내는 것이다.");authors.add("마트 트웨인");
        quotes.add("바빠서 여유가 없을 때야말로 쉬어야 할 때이다. ");authors.add("시드니 해리스");
        quotes.add("한가로운 시간은 그 무엇과도 바꿀 수 없는 재산이다");authors.add("소크라테스");
        quotes.add("때로는 휴식이 당신이 할 수 있는 가장 생산적인 일이다.");authors.add("마크 블랙");
        quotes.add("여행이야말로 당신 자신에 대한 투자이다.");authors.add("메튜 카스튼");
        quotes.add("휴식은 노동의 달콤한 양념이다.");authors.add("플루타르크");
        quotes.add("천천히 인생을 즐겨라 너무 빨리 갈 때 당신을 주변경치를 놓칠 수 있을 뿐 아니라, 어디로 가는지 왜 가는지 모르게 된다. ");authors.add("에디 캔터 ");
        quotes.add("인생은 과감한 모험이 아닐 바에야, 아무 것도 아닌 것이다. ");authors.add("헬런 켈러");
        quotes.add("여행은 언제나 돈의 문제가 아니고 용기의 문제다.");authors.add("파울로 코엘료");
        quotes.add("청춘은 여행이다. 찢어진 주머니에 두 손을 내리꽂은 채 그저 길을 떠나도 좋은 것이다.");authors.add("체 게바라");
        quotes.add("여행은 선입견과 완고함, 그리고 편협함에 치명적이다.");authors.add("마크 트웨인");
        quotes.add("여행은 나에게 있어서 정신을 젊어지게 하는 샘이다.");authors.add("안데르센");
        quotes.add("인생은 짧고, 세상은 넓다. 그러므로 세상 탐험은 빨리 시작하는 것이 좋다. ");authors.add("사이먼 레이븐");
        quotes.add("휴식이란 쓸데없이 시간낭비가 아니라는것을 알아야한다. 휴식은 곧 회복인것이다. 짧은시간의 휴식일지라도 회복시키는 힘은 상상 이상으로 큰 것이니, 단 5분이라도 휴식으로 피로를 풀어야 한다. ");authors.add("데일 카네기");
        quotes.add("행복하게 여행하려면 가볍게 여행해야 한다.");authors.add("생텍쥐페리");
        quotes.add("일만 하고 휴식을 모르는 사람은 브레이크가 없는 자동차와 같아서 위험하기 짝이 없다. ");authors.add("헨리 포드");
        quotes.add("여행은 세상에서 인간이 차지하는 영역이 얼마나 작은 것인지를 깨닫게 해줌으로써 우리를 겸손하게 만든다. ");authors.add("귀스타브 플로베르");
        quotes.add("여행과 변화를 사랑하는 사람은 생명이 있는 사람이다. ");authors.add("바그너");
        quotes.add("좋은 여행자는 고정된 계획이 없고 도착이 목적이 아니다. ");authors.add("노자");
        quotes.add("여행을 떠날 각오가 되어있는 사람만이 자기를 묶고있는 속박에서 벗어날 수 있다.");authors.add("헤르만 헤세");
        quotes.add("진정한 여행은 새로운 풍경을 보는 것이 아니라 새로운 눈을 가지는데 있다.  ");authors.add("마르셀 프루스트");
        quotes.add("여행은 그대에게 세 가지 유익함을 준다. 첫째는 타향에 대한 지식, 둘째는 고향에 대한 애착, 셋째는 자신에 대한 발견이다. ");authors.add("브하그완");
        quotes.add("여행이란 우리가 사는 장소를 바꾸어주는 것이 아니라, 우리의 생각과 편견을 바꾸어 주는 것이다. ");authors.add("아나톨 프랑스");
        quotes.add("사람이 여행을 하는 것은 도착하기 위해서가 아니라 여행하기 위해서이다.");authors.add("괴테");
        quotes.add("여행의 도착지는 어떤 특정 장소가 아니라, 사물에 대한 새로운 시각을 발견하는 것이다. ");authors.add("헨리 밀러");
        quotes.add("관찰하지 않는 여행자는 날개 없는 새와 같다. ");authors.add("사디");
        quotes.add("낯선 마을에서 홀로 잠에서 깨는 것은 세상에서 가장 즐거운 일 중 하나이다. 모험이 당신을 에워싸고 있다. ");authors.add("프레야 스타크");
        quotes.add("여행은 단순한 관광 이상이다. 여행은 삶에 관한 상념들에 계속해서 일어나는 깊고, 영구적인 변화이다. ");authors.add("미리엄 비어드");
    }

    /**
     * Appends 34 Portuguese pairs. The final pair, at index 33, is empty and lies beyond the day
     * range, so the lookup never displays it.
     */
    private void setQuoteVectorPT(){
        quotes.add("Se todo o ano fosse de férias alegres, divertirmo-nos tornar-se-ia mais aborrecido do que trabalhar.");authors.add("William Shakespeare");
        quotes.add("Estou saindo de férias, volto assim que me encontrar.");authors.add("Martha Medeiros");
        quotes.add("Eu e minha mulher ficamos na dúvida entre tirar férias ou nos divociarmos. Optamos pela segunda hipótese. Duas semanas no Caribe podem ser divertidas, mas um divórcio dura para sempre\".");authors.add("Woody Allen");
        quotes.add("Sem o amor o homem é apenas um cadáver em férias.");authors.add("Erich Remarque");
        quotes.add("Um bom viajante não tem planos fixos nem tão pouco a intenção de chegar.");authors.add("Lao Tzu");
        quotes.add("Quando vemos um gigante, temos primeiro de examinar a posição do sol e observar para termos certeza de que não é a sombra de um pigmeu.");authors.add("Friedrich Novalis");
        quotes.add("Não sei você, mas vou atrás de mim mesma. Estou saindo de férias, volto assim que me encontrar.");authors.add("Martha Medeiros");
        quotes.add("A verdadeira viagem de descobrimento não consiste em procurar novas paisagens, e sim em ter novos olhos.");authors.add("Marcel Proust");
        quotes.add("Para viajar basta existir.");authors.add("Fernando Pessoa");
        quotes.add("Pior que não terminar uma viagem é nunca partir.");authors.add("Amyr Klink");
        quotes.add("Para onde quer que fores, vai todo, leva junto teu coração.");authors.add("Confúcio");
        quotes.add("O viajante ainda é aquele que mais importa numa viagem.");authors.add("André Suarés");
        quotes.add("Uma viagem bem longa, para bem longe daqui, talvez resolvesse, se é que há mesmo algo para ser resolvido.");authors.add("Caio Fernando Abreu");
        quotes.add("Fazer uma viagem sem rumo, pelas rodovias, pelas ferrovias, pelos mares, pelos ares, sem dia marcado para voltar é viver intensamente!");authors.add("Maysa Quando fala o Coração");
        quotes.add("Não guarde mágoas, guarde dinheiro para viajar. Foto: Alemanha perto de Fussen por Claudia Saleh");authors.add("desconhecido");
        quotes.add("O barco está seguro no porto. Mas não é para isso que os barcos são feitos.");authors.add(" William Shedd");
        quotes.add(" A vida é o que fazemos dela. As viagens são os viajantes. O que vemos não é o que vemos, senão o que somos.");authors.add("Fernando Pessoa");
        quotes.add("Na minha opinião existem dois tipos de viajantes: os que viajam para fugir e os que viajam para buscar. ()");authors.add("Érico Veríssimo");
        quotes.add("Como todo grande viajante, vi mais do que poderia me lembrar e me lembro mais do que poderia ter visto.");authors.add("Benjamin Disraeli");
        quotes.add("O que interessa na vida não é prever os perigos das viagens; é tê-las feito.");authors.add("Agostinho da Silva");
        quotes.add("Viajar. A melhor forma de se perder e de se encontrar ao mesmo tempo.");authors.add("Brenna Smith");
        quotes.add("Uma vez por ano, vá a algum lugar onde nunca esteve antes.");authors.add("Dalai Lama");
        quotes.add("Todas as viagens são lindas, mesmo as que fizeres nas ruas do teu bairro. O encanto dependerá do teu estado de alma.");authors.add("Ribeiro Couto");
        quotes.add("Liberdade de voar num horizonte qualquer, liberdade de pousar onde o coração quiser.");authors.add("Cecília Meirelles");
        quotes.add("O caminho é o que importa, não o seu fim. Se viajar depressa demais, vai perder aquilo que o fez viajar.");authors.add("Louis L'Amour");
        quotes.add("O uso das viagens serve para regular a imaginação através da realidade, e assim ao invés de imaginar como as coisas talvez sejam, você vê como elas realmente são.");authors.add("Samuel Johnson");
        quotes.add("Viajar é mais do que a visão de pontos turísticos, é a mudança que acontece, profunda e permanentemente, no conceito sobre o que é a vida.");authors.add("Miriam Beard");
        quotes.add("Daqui a vinte anos, você não terá arrependimento das coisas que fez, mas das que deixou de fazer. Por isso, veleje longe do seu porto seguro. Pegue os ventos. Explore. Sonhe. Descubra.");authors.add("Mark Twain");
        quotes.add("Se você der um passo em direção à liberdade, ela dará dois passos em direção a você.");authors.add("Tom Morello");
        quotes.add("A única coisa segura a fazer é se arriscar.");authors.add("Mike Nichols");
        quotes.add("Quando sentimos que não temos ainda nosso lugar no mundo, temos o mundo todo ao nosso alcance. É só sair e procurar.");authors.add("Eric Ventura");
        quotes.add("A vida começa onde termina sua zona de conforto.");authors.add("Neale Donald Walsch");
        quotes.add("Viajar é a melhor escola. É como um súbito distúrbio no padrão da vida.");authors.add("Jean-Paul Sartre");
        quotes.add("");authors.add("");
    }

    /**
     * Appends 32 Russian pairs, indices 0 to 31, matching the day-of-month range.
     */
    private void setQuoteVectorRU() {
        quotes.add("Вот, говорят, путешествие – лучшее средство образовать себя во всем: правда, точно правда! Как многому тут научишься.");authors.add("Гаврилович Чернышевский");
        quotes.add("Всю мою жизнь моим самым страстным желанием было посетить красивейшие уголки Земли; теперь я могу лишь надеяться, что мне будет позволено отправиться туда после смерти и увидеть их воочию.");authors.add("Гарриет Бичер-Стоу");
        quotes.add("Готовясь к путешествию, выложите всю свою одежду и все деньги. После этого возьмите половину одежды и вдвое больше денег.");authors.add("Сузан Хеллер");
        quotes.add("Для того, чтобы понять по-настоящему, что есть та или иная страна или то или иное место, туда надо ехать зимой, конечно. Потому что зимой жизнь более реальна, больше диктуется необходимостью. Зимой контуры чужой жизни более отчетливы. Для путешественника это — бонус.");authors.add("Иосиф Бродский");
        quotes.add("Если не говорить о любви, больше всего радости и утешения приносят нам путешествия.");authors.add("Теодор Драйзер");
        quotes.add("Если человек в путешествии остается неизменным, это плохое путешествие.");authors.add("Эрнст Симон Блох");
        quotes.add("Желание странствовать не профессия, а склонность души. Она или есть, или ее нет. У кого есть, тот уж изменить не может. У кого нет, тому незачем.");authors.add("Олег Михайлович Куваев");
        quotes.add("Железнодорожный билет возбуждает больше надежд, чем лотерейный.");authors.add("Поль Моран");
        quotes.add("Жизнь — это путь. У кого-то это путь до булочной и обратно, у кого-то — кругосветное путешествие.");authors.add("Хабенский К.");
        quotes.add("Жизнь во время путешествия — это мечта в чистом виде.");authors.add("Агата Кристи");
        quotes.add("Жить необязательно. Путешествовать - необходимо.");authors.add("Уильям Берроуз");
        quotes.add("Знания приумножая, Чужие посещать краяСчитаю делом добрым я.");authors.add("Себастьян Брант");
        quotes.add("Иногда один день, проведенный в других местах, дает больше, чем десять лет жизни дома.");authors.add("Анатоль Франс");
        quotes.add("Каждое путешествие одновременно вписывается в пространство, время и в социальную структуру.");authors.add("Клод Леви-Строс");
        quotes.add("Люди познаются в споре и в пути.");authors.add("Джордж Уэллс Герберт");
        quotes.add("Мир – это книга, и тот, кто не путешествует, читает лишь одну ее страницу.");authors.add("Святой Августин");
        quotes.add("Не говори мне, насколько ты образован – просто скажи, сколько ты путешествовал.");authors.add("Мухаммед");
        quotes.add("Ни одно богатое приключениями путешествие не останется забытым. Путешествия без приключений не стоят того, чтобы им посвящали книги.");authors.add("Льюис Кэрол");
        quotes.add("Никогда не экономьте на том, что вы не сможете повторить.");authors.add("Тони Уиллер");
        quotes.add("Познание стран мира — украшение и пища человеческих умов.");authors.add("Леонардо да Винчи");
        quotes.add("Предложение неожиданных путешествий - это урок танцев, преподанный Богом.");authors.add("Курт Воннегут");
        quotes.add("Путешественник видит то, что видит; турист – то, что он хочет увидеть.");authors.add("Гилберт Кит Честертон");
        quotes.add("Путешествие в тысячу миль начинается с одного шага.");authors.add("Лао-Цзы (Ли Эр)");
        quotes.add("Путешествие как брак. Главное заблуждение – думать, что они у вас под контролем.");authors.add("Джон Стейнбек");
        quotes.add("Путешествие как самая великая наука и серьезная наука помогает нам вновь обрести себя.");authors.add("Альбер Камю");
        quotes.add("Путешествие на самолете — единственный способ выглядеть как на фото в паспорте.");authors.add("Альберт Гор");
        quotes.add("Путешествие питательно для духа и сердца нашего. Путешествуй, ипохондрик, чтобы исцелиться от своей ипохондрии! Путешествуй, мизантроп, чтобы полюбить человечество! Путешествуй, кто только может!");authors.add("Николай Михайлович Карамзин");
        quotes.add("Путешествия – это флирт с жизнью.");authors.add("Лиза Сен-Обен-де-Теран");
        quotes.add("Путешествия нужны, чтобы не было застоя души.");authors.add("Анна Дуварова");
        quotes.add("Путешествия помогают понять красоту пространства и бесценность времени.");authors.add("Г. Александров");
        quotes.add("Путешествия развивают ум, если, конечно, он у вас есть.");authors.add("Гилберт Честертон");
        quotes.add("Путешествия учат больше, чем что бы то ни было. Иногда один день, проведенный в других местах, дает больше, чем десять лет жизни дома.");authors.add("Анатоль Франс");

    }

    /**
     * Expects a JSON object whose quotes array holds objects with quote and author strings; it
     * reads element 0 and logs its quote under the tag HUHU. An empty array, a missing key or
     * malformed input raises JSONException, which is caught and its message logged. The local
     * quote and author shadow the TextView fields of the same names, so those fields are not
     * touched.
     */
    void parseJsonData(String response) {
        JSONObject json = null;
        try {
            json = new JSONObject(response);
            JSONArray jsonArray = json.getJSONArray("quotes");
            JSONObject jobject = jsonArray.getJSONObject(0);

            String quote = jobject.getString("quote");
            String author = jobject.getString("author");

            Log.d("HUHU", "quote "+quote);
        } catch (JSONException e) {
            Log.d("HUHU", e.getMessage());
        }
    }

    /**
     * Runs on the UI thread, straight from the click handler or the permission callback. Every
     * step, from setting the background through capture and file write to building the intent,
     * happens synchronously before the chooser opens.
     */
    private void startSharing(){
        shareWaitDialog.setTitle("Preparing screenshot");
        shareWaitDialog.setMessage("Please wait...");
        shareWaitDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        shareWaitDialog.setIndeterminate(true);
        shareWaitDialog.show();

        // main is the layout that gets captured. Its background is set only for the capture,
        // because the root view's background is not part of main's own rendering, and it is
        // cleared again right after getScreenshot.
        RelativeLayout main = findViewById(R.id.main);
        main.setBackgroundResource(bg);

        // When themeID is 13, the bg resource just set is replaced by an image read through the
        // ContentResolver from the path CropSavedPref returns for argument 1. If the stream cannot
        // be opened, the IOException is swallowed and the bg resource stays as the background.
        if(themeID == 13){
            Uri uri = Uri.parse(CropSavedPref.getStoredImagePath(context, 1));
            ContentResolver cr = this.getContentResolver();
            try {
                InputStream inputStream = cr.openInputStream(uri);
                Drawable drawable = Drawable.createFromStream(inputStream, uri.toString());
                main.setBackground(drawable);
                inputStream.close();
            } catch (IOException e) {
            }
        }

        // main's temporary background must already be in place here, or the bitmap would show
        // none; the ad view is handled inside getScreenshot.
        Bitmap bitmap = getScreenshot(main);
        main.setBackground(null);
        // Milliseconds since the epoch give each share its own file name; a value of 123456789
        // gives VacationCountdown123456789.jpg.
        long millis = new DateTime().toDateTime().getMillis();
        String filename= "VacationCountdown"+millis+".jpg";
        // Stays null until one of the branches below writes the file; each failure path returns
        // before it is used.
        Uri imageUri = null;


        // Both write branches place the file in this folder at the root of external storage, so it
        // has to exist before either FileOutputStream opens.
        File direct = new File(Environment.getExternalStorageDirectory()
                .toString() + "/vacationcountdown");

        // mkdirs creates missing parent folders too. Its result is ignored, so if creation fails
        // the write below throws and the share is dropped.
        if (!direct.exists()) {
            File screenshotFolder = new File(Environment.getExternalStorageDirectory()
                    .toString() + "/vacationcountdown");
            screenshotFolder.mkdirs();
        }

        File f = null;

        if (Build.VERSION.SDK_INT<Build.VERSION_CODES.N) {
            f = new File(Environment.getExternalStorageDirectory()
                    .toString() + "/vacationcountdown",
                    "VacationCountdown" + millis + ".jpg");
            FileOutputStream outStream = null;
            try {
                outStream = new FileOutputStream(f);
                // Quality 100 keeps the most detail in the JPEG, at the cost of file size.
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, outStream);
                outStream.flush();
                outStream.close();
            } catch (FileNotFoundException e) {
                // Any write failure hides the dialog and returns before file is updated, so
                // onDestroy still points at the previous screenshot, or at null if there was none.
                e.printStackTrace();
                Log.d("FILE NOT FOUND", "error " + e.getMessage());
                shareWaitDialog.hide();
                return;
            } catch (Exception e) {
                e.printStackTrace();
                shareWaitDialog.hide();
                return;
            }
            // Built from the same File that was just written, so the Uri names the saved JPEG.
            imageUri = Uri.fromFile(f);
        } else {
            // Same folder and file name as the pre-N branch, built from parent and child File
            // objects instead of string concatenation.
            f = new File(new File(Environment.getExternalStorageDirectory(),
                    "vacationcountdown"), filename);
            FileOutputStream fOutputStream = null;
            try {
                fOutputStream = new FileOutputStream(f);
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fOutputStream);
                fOutputStream.flush();
                fOutputStream.close();
            } catch (FileNotFoundException e) {
                e.printStackTrace();
                shareWaitDialog.hide();
                return;
            } catch (Exception e) {
                e.printStackTrace();
                shareWaitDialog.hide();
                return;
            }

            // The authority string must equal the one the FileProvider is registered under in the
            // manifest, and the file must lie in a path the provider exposes; otherwise
            // getUriForFile throws IllegalArgumentException.
            imageUri = FileProvider.getUriForFile(context, "fenvedex.tools.vacationcountdown.provider", f);
        }

        // Set only after a successful write. Each share replaces the previous reference, so
        // onDestroy removes just the latest file and earlier ones stay in the folder.
        file = f;
        // ACTION_SEND with type image/jpeg makes the chooser list apps that accept a single JPEG;
        // the image travels in EXTRA_STREAM and the message in EXTRA_TEXT.
        Intent share = new Intent();
        share.setAction(Intent.ACTION_SEND);
        share.setType("image/jpeg");
        // The message is the downloadapp string, a colon and a space, then the vcurl2 string;
        // concatenating the parsed Uri gives back its string form.
        share.putExtra(Intent.EXTRA_TEXT, res.getString(R.string.downloadapp) + ": " + Uri.parse(res.getString(R.string.vcurl2)));
        share.putExtra(Intent.EXTRA_STREAM, imageUri);
        // Lets the receiving app read the content Uri from FileProvider; without it the target
        // could not open the image on Android N and later.
        share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        // The chooser opens on top and pauses this activity while the wait dialog is still
        // showing; onResume hides the dialog when the user comes back.
        startActivity(Intent.createChooser(share, "Share Image"));
    }

    @Override
    public void onResume() {

        // Hides the dialog that startSharing left open. hide, rather than dismiss, keeps the
        // single instance ready for the next share.
        if (shareWaitDialog != null && shareWaitDialog.isShowing()) {
            shareWaitDialog.hide();
        }

        super.onResume();
    }

    @Override
    public void onBackPressed() {
        // finish is called after the default back handling, so the activity ends here as well.
        super.onBackPressed();
        finish();
    }

    public void displayInterstitial() {
        // Shows the interstitial only once it has loaded
        if (inter.isLoaded()) {
            PinkiePie.DianePie();
        }
    }
}
