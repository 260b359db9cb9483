/*
 * Robolectric tests of the packing list: PList opened from MainActivity's list button, and the
 * DatabaseHandler that stores its tasks. Items are added through the EditText and Button found
 * inside the BatRecyclerView. Rows are read back through the inner RecyclerView's view holders,
 * after the main looper has been idled. Each check that follows a reopen builds a fresh PList, so
 * the order and check marks it shows come from storage. Storage is checked after leaving with Back
 * and after leaving by Home.
 */
package fenvedex.tools.vacationcountdown;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.yalantis.beamazingtoday.ui.widget.BatRecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PListTest {

    @Test
    public void packingListKeepsItemsOrderAndChecksAfterBack() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        PList list = open(main);
        for (String item : new String[]{"Passport", "Towel", "Sunscreen"}) {
            find(list, EditText.class).setText(item);
            find(list, Button.class).performClick();
        }
        // Each new item is added at the top, so the three items read in reverse order, all
        // unchecked.
        assertEquals("Sunscreen 0, Towel 0, Passport 0", rows(list));
        // Position 1 is Towel.
        find(row(list, 1), CheckBox.class).performClick();
        list.move(2, 0); // a drag of Passport to the top, as the widget reports it
        list.delete(1); // a swipe on Sunscreen
        // The move gives Passport, Sunscreen, Towel, and deleting position 1 removes Sunscreen;
        // Towel keeps its check.
        assertEquals("Passport 0, Towel 1", rows(list));
        // Both key events are sent because Android acts on Back when the key is released.
        list.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        list.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertTrue(list.isFinishing());

        // The reopened list shows the same order and checks.
        assertEquals("Passport 0, Towel 1", rows(open(main)));

        // Opened directly rather than from the main screen.
        ActivityController<PList> home = Robolectric.buildActivity(PList.class).setup();
        find(home.get(), EditText.class).setText("Hat");
        find(home.get(), Button.class).performClick();
        home.pause().stop(); // left by Home; the process may be killed from here on
        // Hat, added before the activity stopped, is stored and shown first.
        assertEquals("Hat 0, Passport 0, Towel 1", rows(open(main)));
    }

    @Test
    public void databaseReturnsTasksInIdOrderAndDeleteAllEmptiesIt() {
        DatabaseHandler db = new DatabaseHandler(Robolectric.buildActivity(Activity.class).get());
        // IDs are added out of order, and one name contains an apostrophe.
        db.addTask(new VCTask(2, "Hat", 0));
        db.addTask(new VCTask(0, "Kid's shoes", 1));
        db.addTask(new VCTask(1, "Map", 0));
        List<VCTask> tasks = db.getAllTasks();
        assertEquals(3, tasks.size());
        // getAllTasks returns tasks by ID, 0, 1, 2, whatever the insert order, and keeps the
        // apostrophe and checked state intact.
        assertEquals("Kid's shoes", tasks.get(0).getName());
        assertEquals(1, tasks.get(0).isChecked());
        assertEquals("Map", tasks.get(1).getName());
        assertEquals("Hat", tasks.get(2).getName());
        db.deleteAll();
        assertTrue(db.getAllTasks().isEmpty());
    }

    private static PList open(MainActivity main) {
        main.findViewById(R.id.plistbutton).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(PList.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(PList.class, intent).setup().get();
    }

    private static View row(PList list, int position) {
        // Idling runs pending adapter updates and layout so the view holders exist; a position
        // with no laid-out holder yields null here and fails.
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView rv = ((BatRecyclerView) list.findViewById(R.id.bat_recycler_view)).getView();
        return rv.findViewHolderForAdapterPosition(position).itemView;
    }

    private static String rows(PList list) {
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView rv = ((BatRecyclerView) list.findViewById(R.id.bat_recycler_view)).getView();
        StringBuilder s = new StringBuilder();
        for (int i = 0; i < rv.getAdapter().getItemCount(); i++) {
            View row = row(list, i);
            // The name is the first TextView that is not a CheckBox, since a CheckBox is itself a
            // TextView.
            s.append(i > 0 ? ", " : "").append(find(row, TextView.class, CheckBox.class).getText())
                    .append(find(row, CheckBox.class).isChecked() ? " 1" : " 0");
        }
        return s.toString();
    }

    private static <T extends View> T find(Activity activity, Class<T> type) {
        // Searches only inside the list widget, where both the input field and the add button
        // live.
        return find(activity.findViewById(R.id.bat_recycler_view), type);
    }

    private static <T extends View> T find(View view, Class<T> type) {
        return find(view, type, null);
    }

    /** The first view of the given type (but not of the excluded type) in the tree. */
    @SuppressWarnings("unchecked")
    private static <T extends View> T find(View view, Class<T> type, Class<?> not) {
        // A depth-first search that checks a view before its children; it returns null when
        // nothing matches.
        if (type.isInstance(view) && (not == null || !not.isInstance(view))) {
            return (T) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type, not);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
