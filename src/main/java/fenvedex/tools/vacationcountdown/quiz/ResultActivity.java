/*
 * Reads the selected countdown and the three theme preferences, lets Utils.getBackgroundTheme pick
 * a drawable resource from them and lays it behind the score layout. The score comes from the
 * cAnswers and qCount extras, which default to 0, so a launch without them shows "0 / 0". The
 * button and Back both end in goToQuizzes, so every way out runs the same reset.
 */
package fenvedex.tools.vacationcountdown.quiz;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import fenvedex.tools.vacationcountdown.CenterCropDrawable;
import fenvedex.tools.vacationcountdown.Globals;
import fenvedex.tools.vacationcountdown.Quizzes;
import fenvedex.tools.vacationcountdown.R;
import fenvedex.tools.vacationcountdown.Utils;

/**
 * Shows the score of a finished quiz (extras cAnswers of qCount). Leaving it, by its button or by
 * Back, clears the quiz state in Globals and returns to the quiz list.
 */
public class ResultActivity extends Activity {
    Context context;
    Activity activity = this;
    SharedPreferences sP;
    int bg, activeCD, themeID, themeCD2, themeCD3;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.result);
        context = this;
        sP = PreferenceManager.getDefaultSharedPreferences(this);
        activeCD = sP.getInt("selectedCD", 0);
        themeID = sP.getInt("theme", 0);
        themeCD2 = sP.getInt("themeCD2", 0);
        themeCD3 = sP.getInt("themeCD3", 0);
        // bg still holds its default 0 when passed in; only the returned resource id is used, and
        // the next line loads it.
        bg = Utils.getBackgroundTheme(activity, context, bg, activeCD, themeID, themeCD2, themeCD3);
        Drawable drawable = ContextCompat.getDrawable(context, bg);
        // android.R.id.content is the frame holding the inflated layout, so the wrapped image sits
        // behind all of it.
        findViewById(android.R.id.content).setBackground(new CenterCropDrawable(drawable));

        int cAnswers = getIntent().getIntExtra("cAnswers", 0);
        int qCount = getIntent().getIntExtra("qCount", 0);
        TextView score = findViewById(R.id.resultscore);
        // For example, 7 correct answers out of 10 questions show "7 / 10".
        score.setText(cAnswers + " / " + qCount);

        Button back = findViewById(R.id.resultback);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goToQuizzes();
            }
        });
    }

    @Override
    public void onBackPressed() {
        // The default finish is not called here, so Back also clears Globals and reopens the quiz
        // list.
        goToQuizzes();
    }

    /**
     * Clears the count, question ids and score as Question's cancel does, then opens the quiz list.
     */
    private void goToQuizzes() {
        Globals.getInstance().setQCount(0);
        Globals.getInstance().deleteQIDs();
        Globals.getInstance().setCorrectAnswers(0);
        startActivity(new Intent(this, Quizzes.class));
        // Finishing takes the score screen off the back stack, so Back from the quiz list does not
        // return to it.
        finish();
    }
}
