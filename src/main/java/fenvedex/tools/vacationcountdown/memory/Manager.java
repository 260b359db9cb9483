package fenvedex.tools.vacationcountdown.memory;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import fenvedex.tools.vacationcountdown.R;
import fenvedex.tools.vacationcountdown.Utils;

/**
 * The memory card game of one topic: pairs of the topic's faces are dealt face down in a rowsx by
 * rowsy grid; a wrong pair turns back after a second, a matched pair stays open. When all pairs are
 * open the result is stored in the preferences and GameEndActivity shows it.
 */
public class Manager extends Activity implements View.OnClickListener {

    int rowsx, rowsy, pairsLeft, tries;
    long startTime;
    String topic;
    Button first, second;
    SharedPreferences sP;
    Handler handler = new Handler();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        sP = PreferenceManager.getDefaultSharedPreferences(this);
        topic = getIntent().getStringExtra("topic");
        rowsx = getIntent().getIntExtra("rowsx", 4);
        rowsy = getIntent().getIntExtra("rowsy", 3);
        pairsLeft = rowsx * rowsy / 2;

        // The topic's faces from the database CardGames copied from the assets.
        List<String> faces = new ArrayList<>();
        SQLiteDatabase db = new DataBaseHelper(getApplicationContext(), 0, 0).getReadableDatabase();
        Cursor cursor = db.query("cards", new String[]{"image"}, "topic = ?", new String[]{topic}, null, null, null);
        while (cursor.moveToNext()) faces.add(cursor.getString(0));
        cursor.close();
        db.close();

        Collections.shuffle(faces);
        List<String> cards = new ArrayList<>(faces.subList(0, pairsLeft));
        cards.addAll(cards);
        Collections.shuffle(cards);

        LinearLayout grid = new LinearLayout(this);
        grid.setOrientation(LinearLayout.VERTICAL);
        // The window shows the selected countdown's theme, or its own image for theme 13.
        Utils.getBackgroundTheme(this, this, 0, sP.getInt("selectedCD", 0), sP.getInt("theme", 0),
                sP.getInt("themeCD2", 0), sP.getInt("themeCD3", 0));
        for (int y = 0; y < rowsy; y++) {
            LinearLayout row = new LinearLayout(this);
            grid.addView(row, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
            for (int x = 0; x < rowsx; x++) {
                Button card = new Button(this);
                card.setTag(cards.get(y * rowsx + x));
                card.setBackgroundResource(R.drawable.mem_back);
                card.setOnClickListener(this);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1);
                params.setMargins(8, 8, 8, 8);
                row.addView(card, params);
            }
        }
        setContentView(grid);
        startTime = SystemClock.elapsedRealtime();
    }

    @Override
    public void onClick(View v) {
        // While a wrong pair is still open, and on the card already turned, a tap does nothing.
        if (second != null || v == first) return;
        Button card = (Button) v;
        turn(card, getResources().getIdentifier((String) card.getTag(), "drawable", getPackageName()));
        if (first == null) {
            first = card;
            return;
        }
        second = card;
        tries++;
        if (first.getTag().equals(second.getTag())) {
            first.setOnClickListener(null);
            second.setOnClickListener(null);
            first = second = null;
            if (--pairsLeft == 0) endGame();
        } else {
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    turn(first, R.drawable.mem_back);
                    turn(second, R.drawable.mem_back);
                    first = second = null;
                }
            }, 1000);
        }
    }

    private void turn(Button card, int drawable) {
        card.startAnimation(new BackgroundAnimator(card, ContextCompat.getDrawable(this, drawable)));
    }

    // Points: 100 for each pair, less 10 for each try beyond the pairs and 1 for each second.
    private void endGame() {
        int pairs = rowsx * rowsy / 2;
        long seconds = (SystemClock.elapsedRealtime() - startTime) / 1000;
        int points = (int) Math.max(0, pairs * 100 - (tries - pairs) * 10 - seconds);
        boolean isNewHighscore = points > sP.getInt("highscore_" + topic, 0);
        SharedPreferences.Editor editor = sP.edit();
        if (isNewHighscore) editor.putInt("highscore_" + topic, points);
        editor.putInt("points", points);
        editor.putInt("tries", tries);
        editor.putString("time", String.format("%d:%02d", seconds / 60, seconds % 60));
        editor.putBoolean("isnewhs", isNewHighscore);
        editor.apply();

        Intent intent = new Intent(this, GameEndActivity.class);
        intent.putExtra("rowsx", rowsx);
        intent.putExtra("rowsy", rowsy);
        startActivity(intent);
        finish();
    }
}
