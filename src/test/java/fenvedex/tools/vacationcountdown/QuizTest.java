/*
 * Robolectric tests of the quizzes, reached through Entertainment, then the Quizzes list, then one
 * Question activity per question, then ResultActivity. The Globals singleton holds the question
 * count, the correct answers and the question IDs that Question reads and updates. clearScore
 * resets it before each test. The right answer for the question on screen is looked up in the same
 * quiz database through DatabaseOpenHelper. Each following Question is built from the intent the
 * previous one started, with a Question set as its calling activity. Leaving a quiz is expected to
 * start the list again and clear the score.
 */
package fenvedex.tools.vacationcountdown;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.io.File;

import fenvedex.tools.vacationcountdown.quiz.DatabaseOpenHelper;
import fenvedex.tools.vacationcountdown.quiz.Question;
import fenvedex.tools.vacationcountdown.quiz.ResultActivity;

@RunWith(RobolectricTestRunner.class)
public class QuizTest {
    /**
     * The four answer buttons that withText and the flag test search.
     */
    private static final int[] ANSWERS = {R.id.answer1, R.id.answer2, R.id.answer3, R.id.answer4};

    @Before
    public void clearScore() {
        // Globals is a singleton that outlives a single test, so the score is reset here.
        Globals.getInstance().setQCount(0);
        Globals.getInstance().setCorrectAnswers(0);
    }

    @Test
    public void twentyAnswersLeadToTheScoreAndBackToTheList() {
        Question q = pick(R.id.rlgeo);
        Intent next = null;
        for (int n = 1; n <= 20; n++) {
            assertEquals(n + "/20", text(q, R.id.q_number));
            // The next button stays hidden until an answer is given.
            assertEquals(View.INVISIBLE, q.findViewById(R.id.button1).getVisibility());
            Button right = withText(q, correctAnswer("geoquiz.db", "question", text(q, R.id.question)));
            // Every third question (3, 6, …, 18) is answered wrong, with answer2 if the right one
            // is answer1 and answer1 otherwise.
            Button tapped = n % 3 == 0 ? (Button) q.findViewById(right.getId() == R.id.answer1 ? R.id.answer2 : R.id.answer1) : right;
            tapped.performClick();
            right.performClick(); // a second tap does not count again
            // A wrong tap turns red, and the right answer turns green either way.
            assertTrue(shows(tapped, tapped == right ? R.drawable.button_green : R.drawable.button_red));
            assertTrue(shows(right, R.drawable.button_green));
            assertEquals(View.VISIBLE, q.findViewById(R.id.button1).getVisibility());
            q.findViewById(R.id.button1).performClick();
            assertTrue(q.isFinishing());
            next = shadowOf(q).getNextStartedActivity();
            // The intent started after question 20 is kept for the result screen instead of
            // building a 21st question.
            if (n < 20) q = nextQuestion(next);
        }
        assertEquals(ResultActivity.class.getName(), next.getComponent().getClassName());
        ResultActivity result = Robolectric.buildActivity(ResultActivity.class, next).setup().get();
        // Six of the twenty were wrong, so 14 are right.
        assertEquals("14 / 20", text(result, R.id.resultscore));
        result.findViewById(R.id.resultback).performClick();
        assertLeftToTheListCleared(result);
    }

    @Test
    public void cancelOrBackMidQuizAndBackOnTheResultClearTheScore() {
        // Pass 0 leaves with the cancel button, pass 1 with Back.
        for (int way = 0; way < 2; way++) {
            Question q = pick(R.id.rlus);
            withText(q, correctAnswer("us.db", "question", text(q, R.id.question))).performClick();
            // One right answer is counted before leaving, so the check that follows proves the
            // score is cleared.
            assertEquals(1, Globals.getInstance().getCorrectAnswers());
            if (way == 0) q.findViewById(R.id.cancel).performClick();
            else q.onBackPressed();
            assertLeftToTheListCleared(q);
        }
        // The result screen is built from intent extras with a nonzero global score, so Back on it
        // must clear the score.
        Globals.getInstance().setCorrectAnswers(5);
        Intent done = new Intent().putExtra("cAnswers", 5).putExtra("qCount", 20);
        ResultActivity result = Robolectric.buildActivity(ResultActivity.class, done).setup().get();
        result.onBackPressed();
        assertLeftToTheListCleared(result);
    }

    @Test
    public void flagQuestionsShowTheFlagOfTheRightAnswer() {
        Question q = pick(R.id.rlflags);
        // Flag questions share one fixed question text, and the flag image tells them apart.
        assertEquals("This is the flag of.... ?", text(q, R.id.question));
        ImageView image = q.findViewById(R.id.qIMG);
        Button flagged = null;
        for (int id : ANSWERS) {
            Button b = q.findViewById(id);
            // Each answer's flag drawable is named "flag_" plus the answer text in lower case.
            int res = q.getResources().getIdentifier("flag_" + b.getText().toString().toLowerCase(), "drawable", q.getPackageName());
            // Drawables loaded from the same resource share a constant state, which is how the
            // shown image is matched to a button.
            if (image.getDrawable().getConstantState() == ContextCompat.getDrawable(q, res).getConstantState()) {
                // Exactly one answer may match the shown flag, and it must be the right one.
                assertEquals(null, flagged);
                flagged = b;
            }
        }
        flagged.performClick();
        assertTrue(shows(flagged, R.drawable.button_green));
        // After answering, the magnifier is shown and tapping the image opens a popup.
        assertEquals(View.VISIBLE, q.findViewById(R.id.lupe).getVisibility());
        image.performClick();
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().isShowing());
    }

    @Test
    @Config(qualifiers = "de-rDE")
    public void geographyAndHawaiiQuizzesSpeakGerman() {
        for (int tile : new int[]{R.id.rlgeo, R.id.rlhawaii}) {
            Question q = pick(tile);
            String db = tile == R.id.rlgeo ? "geoquiz.db" : "hawaii.db";
            Button right = withText(q, correctAnswer(db, "question_lang2", text(q, R.id.question)));
            right.performClick();
            assertTrue(shows(right, R.drawable.button_green));
            // Back leaves the quiz before the next tile is tried.
            q.onBackPressed();
        }
    }

    @Test
    public void quizListOpensWhenTheDatabaseCopyFails() {
        // The quiz list wraps its application context so that copying the database fails, yet a
        // tile tap still starts a quiz.
        Quizzes list = Robolectric.buildActivity(CopyFailsQuizzes.class).setup().get();
        list.findViewById(R.id.rlgeo).performClick();
        assertEquals(Question.class.getName(), shadowOf(list).getNextStartedActivity().getComponent().getClassName());
    }

    /** Its database copy cannot write the file, as on a full or failing disk. */
    public static class CopyFailsQuizzes extends Quizzes {
        @Override
        public Context getApplicationContext() {
            return copyFails(super.getApplicationContext());
        }
    }

    static Context copyFails(Context base) {
        // The counter belongs to this wrapper, and each getApplicationContext call in the
        // subclasses returns a new wrapper, so its first path lookup is always the failing one.
        return new ContextWrapper(base) {
            int calls;
            @Override
            public File getDatabasePath(String name) { // the copy target first, then the database itself
                // A path under "/nonexistent" has no parent folder, so writing the copy there
                // fails.
                return calls++ == 0 ? new File("/nonexistent", name) : super.getDatabasePath(name);
            }
        };
    }

    private Question pick(int tile) {
        Entertainment hub = Robolectric.buildActivity(Entertainment.class).setup().get();
        hub.findViewById(R.id.quizzes).performClick();
        // The list is built from the intent the Entertainment quizzes tile started.
        Quizzes list = Robolectric.buildActivity(Quizzes.class, shadowOf(hub).getNextStartedActivity()).setup().get();
        list.findViewById(tile).performClick();
        return Robolectric.buildActivity(Question.class, shadowOf(list).getNextStartedActivity()).setup().get();
    }

    // Question reads the number of the next question only when another Question started it for a result.
    private Question nextQuestion(Intent intent) {
        ActivityController<Question> c = Robolectric.buildActivity(Question.class, intent);
        // With a calling activity of Question, the new activity reads the next question's number.
        shadowOf(c.get()).setCallingActivity(new ComponentName(c.get(), Question.class));
        return c.setup().get();
    }

    // The correct answer, in the language of the given question column, read from the quiz database.
    private String correctAnswer(String db, String questionColumn, String question) {
        // "question" maps to "answer" and "question_lang2" to "answer_lang2", so the answer comes
        // in the same language.
        String answer = questionColumn.replace("question", "answer");
        DatabaseOpenHelper helper = new DatabaseOpenHelper(RuntimeEnvironment.getApplication(), db);
        // Joins each answer to its question by questionID and keeps the one marked correct for the
        // given text.
        try (Cursor c = helper.getReadableDatabase().rawQuery("SELECT " + answer + " FROM answers JOIN questions USING (questionID)"
                + " WHERE " + questionColumn + " = ? AND correct = '1'", new String[]{question})) {
            // The question text is the failure message, so a missing answer names its question.
            assertTrue(question, c.moveToFirst());
            return c.getString(0);
        } finally {
            // The helper is closed even when the assertion fails.
            helper.close();
        }
    }

    private static Button withText(Activity a, String text) {
        for (int id : ANSWERS) {
            Button b = a.findViewById(id);
            if (b.getText().toString().equals(text)) return b;
        }
        // Fails the test when no answer button shows the text.
        throw new AssertionError("no answer " + text);
    }

    private static boolean shows(View v, int drawable) {
        Drawable d = ContextCompat.getDrawable(v.getContext(), drawable);
        // Compares constant states because each getDrawable call returns a new Drawable object.
        return v.getBackground().getConstantState() == d.getConstantState();
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static void assertLeftToTheListCleared(Activity a) {
        Intent started = shadowOf(a).getNextStartedActivity();
        assertNotNull(started);
        assertEquals(Quizzes.class.getName(), started.getComponent().getClassName());
        assertTrue(a.isFinishing());
        assertEquals(0, Globals.getInstance().getCorrectAnswers());
        assertEquals(0, Globals.getInstance().getQCount());
        // The cleared state also covers the stored question ID at slot 1.
        assertEquals(0, Globals.getInstance().getQuestionID(1));
    }
}
