/*
 * Stores packing list tasks as rows of one table and rebuilds them as VCTask objects. addTask
 * inserts one row per call, getAllTasks reads every row back sorted by the id column, and
 * deleteAll empties the table.
 */
package fenvedex.tools.vacationcountdown;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the packing list tasks in the table "tasks" (id, name, checked) of the app's database.
 */
public class DatabaseHandler extends SQLiteOpenHelper {

    private static final int DATABASE_VERSION = 1;
    private static final String DATABASE_NAME = "tasksManager";
    private static final String TABLE_TASKS = "tasks";
    private static final String KEY_ID = "id";
    private static final String KEY_NAME = "name";
    private static final String KEY_CHECKED = "checked";

    public DatabaseHandler(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Runs only when the database file is first created. The id column has no key or
        // uniqueness, so inserting a task with an existing id adds a second row rather than
        // replacing one.
        db.execSQL("CREATE TABLE " + TABLE_TASKS + " (" + KEY_ID + " INTEGER, "
                + KEY_NAME + " TEXT, " + KEY_CHECKED + " INTEGER)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public void addTask(VCTask task) {
        ContentValues values = new ContentValues();
        values.put(KEY_ID, task.id);
        values.put(KEY_NAME, task.getName());
        values.put(KEY_CHECKED, task.isChecked());
        // Each call gets the database through the helper, and on first use that also runs
        // onCreate.
        getWritableDatabase().insert(TABLE_TASKS, null, values);
    }

    /**
     * Every task, ordered by id (the place it was saved at).
     */
    public List<VCTask> getAllTasks() {
        List<VCTask> tasks = new ArrayList<>();
        Cursor cursor = getReadableDatabase().query(TABLE_TASKS,
                new String[]{KEY_ID, KEY_NAME, KEY_CHECKED}, null, null, null, null, KEY_ID);
        while (cursor.moveToNext()) {
            // Columns are read by position in the order of the projection array: 0 is id, 1 is
            // name and 2 is checked, read as an int.
            tasks.add(new VCTask(cursor.getInt(0), cursor.getString(1), cursor.getInt(2)));
        }
        cursor.close();
        return tasks;
    }

    public void deleteAll() {
        getWritableDatabase().delete(TABLE_TASKS, null, null);
    }
}
