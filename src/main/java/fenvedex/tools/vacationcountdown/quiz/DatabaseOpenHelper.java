package fenvedex.tools.vacationcountdown.quiz;

import android.content.Context;

import com.readystatesoftware.sqliteasset.SQLiteAssetHelper;

/**
 * Opens a quiz database shipped as assets/databases/<dbName>; SQLiteAssetHelper copies it into the
 * app's database folder on first use.
 */
public class DatabaseOpenHelper extends SQLiteAssetHelper {
    private static final int DATABASE_VERSION = 1;

    public DatabaseOpenHelper(Context context, String dbName) {
        super(context, dbName, null, DATABASE_VERSION);
    }
}
