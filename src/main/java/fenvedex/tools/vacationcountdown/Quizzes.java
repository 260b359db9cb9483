/*
 * Menu of five quizzes. onCreate reads theme preferences to set the background and prepares the
 * quiz database through DataBaseHelper. Each tile stores a question count of 20 in the shared
 * Globals instance and starts Question with a "dbname" extra naming its database file; the only
 * difference between tiles is that file name. Back leaves this screen and opens Entertainment.
 */
package fenvedex.tools.vacationcountdown;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import java.io.IOException;

import fenvedex.tools.vacationcountdown.memory.DataBaseHelper;
import fenvedex.tools.vacationcountdown.quiz.Question;

public class Quizzes extends Activity {
    int activeCD = 0;
    RelativeLayout geo;
    RelativeLayout flags;
    RelativeLayout hawaii;
    RelativeLayout europe;
    RelativeLayout us;
    Context context;
    Activity activity = this;
    SharedPreferences sP;
    TextView langhint;
    int themeID, themeCD2, themeCD3, bg;
    ImageView bgImage;

    /**
     * Back both finishes this screen through the default handling and starts Entertainment
     * explicitly.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        goToEntertainmentAndFinish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.quizzes);
        context = this;
        sP = PreferenceManager
                .getDefaultSharedPreferences(this);
        activeCD = sP.getInt("selectedCD", 0);
        themeID = sP.getInt("theme", 0);
        themeCD2 = sP.getInt("themeCD2", 0);
        themeCD3 = sP.getInt("themeCD3", 0);
        // The background resource is chosen from the selected countdown and the theme preferences,
        // the same inputs the other themed screens use.
        bg = Utils.getBackgroundTheme(activity, context, bg, activeCD, themeID, themeCD2, themeCD3);
        Drawable bild = ContextCompat.getDrawable(context, bg);
        findViewById(android.R.id.content).setBackground(new CenterCropDrawable(bild));
        geo = findViewById(R.id.rlgeo);
        flags = findViewById(R.id.rlflags);
        us = findViewById(R.id.rlus);
        europe = findViewById(R.id.rleurope);
        hawaii = findViewById(R.id.rlhawaii);
        // Exceptions from the database copy are ignored so that the menu still opens.
        try {
            copyDB();
        } catch (Exception ignored) {
        }

        geo.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // The count is set in Globals before the start, so the quiz that opens reads 20
                // questions regardless of which tile was tapped.
                Globals gV = Globals.getInstance();
                gV.setQCount(20);
                Intent myIntent = new Intent(v.getContext(),
                        Question.class);
                myIntent.putExtra("dbname", "geoquiz.db");
                startActivity(myIntent);
            }
        });
        flags.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Globals gV = Globals.getInstance();
                gV.setQCount(20);
                Intent myIntent = new Intent(v.getContext(),
                        Question.class);
                myIntent.putExtra("dbname", "flags.db");
                startActivity(myIntent);
            }
        });

        us.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Globals gV = Globals.getInstance();
                gV.setQCount(20);
                Intent myIntent = new Intent(v.getContext(),
                        Question.class);
                myIntent.putExtra("dbname", "us.db");
                startActivity(myIntent);
            }
        });
        europe.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Globals gV = Globals.getInstance();
                gV.setQCount(20);
                Intent myIntent = new Intent(v.getContext(),
                        Question.class);
                myIntent.putExtra("dbname", "europe.db");
                startActivity(myIntent);
            }
        });

        hawaii.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Globals gV = Globals.getInstance();
                gV.setQCount(20);
                Intent myIntent = new Intent(v.getContext(),
                        Question.class);
                myIntent.putExtra("dbname", "hawaii.db");
                startActivity(myIntent);
            }
        });
    }

    /**
     * Opens Entertainment and then finishes this screen.
     */
    private void goToEntertainmentAndFinish() {
        Intent myIntent = new Intent(this,
                Entertainment.class);
        startActivity(myIntent);
        finish();
    }

    /**
     * createDataBase reports whether the database already existed; when it returns false the
     * helper is closed here. An IOException becomes a RuntimeException with a fixed message, which
     * propagates out of this method.
     */
    public void copyDB() {
        DataBaseHelper myDbHelper = new DataBaseHelper(getApplicationContext(), 0, 0);

        try {
            boolean dbExists = myDbHelper.createDataBase();
            if (!dbExists) {
                myDbHelper.close();
            }

        } catch (IOException ioe) {

            throw new RuntimeException("Unable to create database", ioe);

        }
    }

}
