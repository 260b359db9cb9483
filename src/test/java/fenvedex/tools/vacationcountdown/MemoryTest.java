/*
 * Robolectric tests of the memory card game, which starts from the CardGames list, deals cards in
 * Manager and ends on GameEndActivity. startGame clicks a topic tile and builds Manager from the
 * intent that click started. cards reads the grid's buttons row by row. play opens cards in
 * matching pairs by their tag and returns the intent started after the last pair. The default
 * SharedPreferences keep the score, tries, new-high-score flag and per-topic high score from one
 * game to the next within a test. play treats a card that still has a click listener as closed.
 */
package fenvedex.tools.vacationcountdown;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import fenvedex.tools.vacationcountdown.memory.GameEndActivity;
import fenvedex.tools.vacationcountdown.memory.Manager;

@RunWith(RobolectricTestRunner.class)
public class MemoryTest {

    @Before
    public void decodeSounds() {
        // The host has no media decoder: the end screen's cheer is taken as a sound of one second.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo());
    }

    @Test
    public void pickingATopicDealsItsPairsFaceDown() {
        Manager game = startGame(R.id.hawaii);
        assertEquals("hawaii", game.getIntent().getStringExtra("topic"));
        List<Button> cards = cards(game);
        // Twelve buttons means six pairs.
        assertEquals(12, cards.size());
        for (Button card : cards) {
            // Each tag names a drawable of the chosen topic and appears on exactly two cards,
            // which is how play and other find a card's twin.
            assertTrue(((String) card.getTag()).startsWith("mem_hawaii"));
            assertEquals(2, cards.stream().filter(c -> c.getTag().equals(card.getTag())).count());
        }
    }

    @Test
    public void gameEndsOnTheResultScreenWhichStartsANewGame() {
        Manager game = startGame(R.id.rlflags);
        // One wrong pair, whose cards are turned back after one second, then a 20-second wait
        // before every pair is matched.
        Intent end = play(game, 1, 20);
        assertEquals(GameEndActivity.class.getName(), end.getComponent().getClassName());
        assertTrue(game.isFinishing());

        // created only: once the screen is drawn the shake has run its course
        GameEndActivity result = Robolectric.buildActivity(GameEndActivity.class, end).create().get();
        // 6 pairs * 100, less 10 for the one wrong try and 21 seconds (1 s turning back, 20 s waiting)
        assertEquals("569 points", ((TextView) result.findViewById(R.id.pointstxt)).getText().toString());
        // Seven attempts are the one wrong try plus the six matches, and 0:21 is the 1 s turning
        // back plus the 20 s waiting.
        assertEquals("7 attempts in 0:21", ((TextView) result.findViewById(R.id.triestimestxt)).getText().toString());
        // This is the first game this test stores, so it is a new high score.
        assertEquals("Congratulations, new high score!", ShadowToast.getTextOfLatestToast());
        assertNotNull(result.findViewById(R.id.frame).getAnimation());

        result.findViewById(R.id.newGameBtn).performClick();
        // The new-game button goes back to the game list, not straight into a new game.
        assertEquals(CardGames.class.getName(), shadowOf(result).getNextStartedActivity().getComponent().getClassName());
        assertTrue(result.isFinishing());
    }

    @Test
    public void tapsAreIgnoredWhileAWrongPairIsOpenAndOnlyABetterGameIsANewHighScore() {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
        // A perfect, immediate game: no wrong pair and no waiting scores 6 * 100 = 600 points and
        // sets the new-high-score flag.
        play(startGame(R.id.rlflags), 0, 0);
        assertTrue(prefs.getBoolean("isnewhs", false));
        int best = prefs.getInt("points", 0);
        assertEquals(600, best);

        Manager game = startGame(R.id.rlflags);
        List<Button> cards = cards(game);
        // a is the first card, b is a card that does not match it, and c is a's twin.
        Button a = cards.get(0), b = other(cards, a, false), c = other(cards, a, true);
        a.performClick();
        b.performClick();
        c.performClick(); // ignored: the wrong pair is still open
        // Half a second after the wrong pair opened, a still shows its own drawable and c, tapped
        // meanwhile, still shows the back.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertEquals(game.getResources().getIdentifier((String) a.getTag(), "drawable", game.getPackageName()), shown(a));
        assertEquals(R.drawable.mem_back, shown(c));
        // Another half second makes one second in all, and the wrong pair has been turned back.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertEquals(R.drawable.mem_back, shown(a));
        a.performClick();
        c.performClick();
        a.performClick(); // ignored: a matched card stays open
        // The game is finished with no more wrong pairs and no wait, so play opens only the pairs
        // whose cards still listen for taps.
        play(game, 0, 0);
        // The two ignored taps are not counted: one wrong try plus six matches makes 7.
        assertEquals(7, prefs.getInt("tries", 0));
        // 600 - 10 for the wrong try - 1 for the one second it stayed open = 589.
        assertEquals(589, prefs.getInt("points", 0));
        assertFalse(prefs.getBoolean("isnewhs", true));
        // 589 is below the stored 600, so the flag is cleared and the flags high score keeps 600.
        assertEquals(best, prefs.getInt("highscore_flags", 0));

        // Europe has no stored high score yet, so 600 - 30 - 3 = 567 is still a new high score for
        // that topic.
        play(startGame(R.id.europe), 3, 0);
        assertTrue(prefs.getBoolean("isnewhs", false));
    }

    @Test
    public void gameListOpensWhenTheDatabaseCopyFails() {
        // The card-game list wraps its application context so that copying the database fails, yet
        // a tile tap still starts the game.
        CardGames games = Robolectric.buildActivity(CopyFailsCardGames.class).setup().get();
        games.findViewById(R.id.rlflags).performClick();
        assertEquals(Manager.class.getName(), shadowOf(games).getNextStartedActivity().getComponent().getClassName());
    }

    /** Its database copy cannot write the file, as on a full or failing disk. */
    public static class CopyFailsCardGames extends CardGames {
        @Override
        public Context getApplicationContext() {
            return QuizTest.copyFails(super.getApplicationContext());
        }
    }

    private Manager startGame(int topic) {
        CardGames games = Robolectric.buildActivity(CardGames.class).setup().get();
        games.findViewById(topic).performClick();
        // Manager must be built from the intent the tile started, because that intent carries the
        // "topic" extra.
        return Robolectric.buildActivity(Manager.class, shadowOf(games).getNextStartedActivity()).setup().get();
    }

    private List<Button> cards(Manager game) {
        List<Button> cards = new ArrayList<>();
        // The first child of the content view is the grid, and each of its children is one row of
        // card buttons.
        ViewGroup grid = (ViewGroup) ((ViewGroup) game.findViewById(android.R.id.content)).getChildAt(0);
        for (int y = 0; y < grid.getChildCount(); y++) {
            ViewGroup row = (ViewGroup) grid.getChildAt(y);
            for (int x = 0; x < row.getChildCount(); x++) cards.add((Button) row.getChildAt(x));
        }
        return cards;
    }

    private int shown(Button card) {
        // The resource ID the card's current background was created from, either the back or the
        // card's own picture.
        return shadowOf(card.getBackground()).getCreatedFromResId();
    }

    private Button other(List<Button> cards, Button card, boolean same) {
        // The first card other than the given one whose tag matches it (same true) or differs from
        // it (same false); it throws if there is none.
        return cards.stream().filter(c -> c != card && c.getTag().equals(card.getTag()) == same).findFirst().get();
    }

    // Turns wrong pairs first (each turned back after a second), waits, then opens every pair still
    // closed; returns the intent of the end screen.
    private Intent play(Manager game, int wrongPairs, int waitSeconds) {
        List<Button> cards = cards(game);
        for (int i = 0; i < wrongPairs; i++) {
            cards.get(i).performClick();
            other(cards, cards.get(i), false).performClick();
            // Idling one second lets the wrong pair turn face down again before the next pair is
            // opened.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        }
        // Time idled here adds to the elapsed time, and the score loses points for it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(waitSeconds));
        for (Button card : cards) {
            // A matched card no longer has a click listener, so only closed pairs are opened here,
            // each card followed by its twin.
            if (card.hasOnClickListeners()) {
                card.performClick();
                other(cards, card, true).performClick();
            }
        }
        return shadowOf(game).getNextStartedActivity();
    }
}
