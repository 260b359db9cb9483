/*
 * Activity that lists card game topics. onCreate reads the selected countdown and its theme ids
 * from the default SharedPreferences. It resolves the background through Utils.getBackgroundTheme
 * and sets it on the content view with CenterCropDrawable. It then copies the bundled database
 * through DataBaseHelper and makes each topic tile start Manager with a "topic" extra naming that
 * tile. Pressing back returns to MainActivity.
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
import fenvedex.tools.vacationcountdown.memory.Manager;

public class CardGames extends Activity{
	int bg;
	int activeCD;
    int themeID;
    int themeCD2;
    int themeCD3;
	RelativeLayout flags;
	RelativeLayout hawaii;
	RelativeLayout europe;
	RelativeLayout staycation;
	RelativeLayout florida;
	RelativeLayout australia;
	RelativeLayout nz;
	ImageView bgImage;
	TextView langhint;
	Activity activity = this;
    SharedPreferences sP;
	Context context;

	/**
	 * Starts MainActivity and finishes this activity, so it is not left on the back stack beneath
	 * the main screen.
	 */
	private void goToMainAndFinish() {
		Intent intent = new Intent(this, MainActivity.class);
		startActivity(intent);
		finish();
	}

	/**
	 * Copies the bundled database on first run; an IOException becomes a RuntimeException, which
	 * the catch of Exception in onCreate swallows.
	 */
	public void copyDB () {
		DataBaseHelper myDbHelper = new DataBaseHelper(getApplicationContext(), 0, 0);
		try {
			if ( !myDbHelper.createDataBase() ) {
				myDbHelper.close();
			}
		}
		catch (IOException e) {
			throw new RuntimeException("Unable to create database", e);
		}
	}


	@Override
	public void onBackPressed() {
		// The default back handling already finishes this activity; goToMainAndFinish then opens
		// MainActivity, so back always leads to the main screen rather than to whatever screen
		// came before.
		super.onBackPressed();
		goToMainAndFinish();
	}

	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		setContentView(R.layout.cardgames);

        context = this;
        sP = PreferenceManager.getDefaultSharedPreferences(this);

		// These keys are the same values BackgroundTheme receives as parameters. Each defaults to
		// 0 when unset, which means the first countdown and theme 0.
		activeCD = sP.getInt(   "selectedCD", 0);
        themeID = sP.getInt("theme", 0);
        themeCD2 = sP.getInt("themeCD2", 0);
        themeCD3 = sP.getInt("themeCD3", 0);
		// Image on the background
		bg = Utils.getBackgroundTheme(activity, context, bg, activeCD,  themeID, themeCD2, themeCD3);
		Drawable backgrounddrawable = ContextCompat.getDrawable(context, bg);
		// The background goes on the content view instead of the window, so it is drawn behind the
		// layout's own views.
		findViewById(android.R.id.content).setBackground(new CenterCropDrawable(backgrounddrawable));


		flags = findViewById(R.id.rlflags);
		hawaii = findViewById(R.id.hawaii);
		florida = findViewById(R.id.florida);
		australia = findViewById(R.id.australia);
		nz = findViewById(R.id.nz);
		europe = findViewById(R.id.europe);
		staycation = findViewById(R.id.rlstaycation);
		// copy db if not exist yet
		try {
			// The copy runs in onCreate before any listener is attached, so it has run before a
			// tile can start a game. Any failure is swallowed, and the screen still opens.
			copyDB();

		}
		catch(Exception e) {
		}

		// All seven tiles share this pattern and differ only in the view id and the "topic" string
		// passed to Manager.
		flags.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Intent intent = new Intent(view.getContext(), Manager.class);
				intent.putExtra("topic", "flags");
				startActivity(intent);
			}
		});
		hawaii.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Intent intent = new Intent(view.getContext(), Manager.class);
				intent.putExtra("topic", "hawaii");
				startActivity(intent);
			}
		});

		europe.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Intent intent = new Intent(view.getContext(), Manager.class);
				intent.putExtra("topic", "europe");
				startActivity(intent);
			}
		});

		australia.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Intent intent = new Intent(view.getContext(), Manager.class);
				intent.putExtra("topic", "australia");
				startActivity(intent);
			}
		});

		nz.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Intent intent = new Intent(view.getContext(), Manager.class);
				intent.putExtra("topic", "nz");
				startActivity(intent);
			}
		});

		florida.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Intent intent = new Intent(view.getContext(), Manager.class);
				intent.putExtra("topic", "florida");
				startActivity(intent);
			}
		});

		// This tile's view id is rlstaycation, but its topic string is plain "staycation".
		staycation.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Intent intent = new Intent(view.getContext(), Manager.class);
				intent.putExtra("topic", "staycation");
				startActivity(intent);
			}
		});



	}


}
