package fenvedex.tools.vacationcountdown.memory;

import android.content.Context;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class DataBaseHelper extends SQLiteOpenHelper {

    private static String DB_NAME = "flagmemory.db";

    //The app's database folder, taken from the context in the constructor.
    private final String DB_PATH;

    private SQLiteDatabase myDataBase;
    private final Context myContext;

    /* version control */
    private final int currentVersion;
    private final int newVersion;


    /**
     * Constructor
     * Takes and keeps a reference of the passed context in order to access to the application assets and resources.
     *
     * @param context
     */
    public DataBaseHelper(Context context, int version, int newVersion) {

        // The schema version passed to the helper is fixed at 1, so onUpgrade is not reached by
        // the version and newVersion values kept here.
        super(context, DB_NAME, null, 1);

        this.myContext = context;
        DB_PATH = context.getDatabasePath(DB_NAME).getParent() + "/";
        /* version control */
        this.newVersion = newVersion;
        this.currentVersion = version;


    }

    /**
     * checks if the database already exists to avoid re-copying the file each time you open the application.
     *
     * @return true if it exists, false if it doesn't
     */
    private boolean checkDataBase() {

        SQLiteDatabase checkDB = null;

        try {
            String myPath = DB_PATH + DB_NAME;
            // Opening read-only is used only as an existence probe; a missing or unreadable file
            // throws and leaves checkDB null.
            checkDB = SQLiteDatabase.openDatabase(myPath, null, SQLiteDatabase.OPEN_READONLY);

        } catch (SQLiteException e) {

            //database doesn't exist yet.
        }

        if (checkDB != null) {

            checkDB.close();

        }
        // True only when the file could be opened; the probe handle is already closed by this
        // point.
        return checkDB != null;
    }

    /**
     * Copies your database from your local assets-folder to the just created empty database in the
     * system folder, from where it can be accessed and handled.
     * This is done by transfering bytestream.
     */
    private void copyDataBase() throws IOException {

        //Open your local db as the input stream
        InputStream myInput = myContext.getAssets().open(DB_NAME);

        // Path to the just created empty db
        String outFileName = DB_PATH + DB_NAME;

        //Open the empty db as the output stream
        OutputStream myOutput = new FileOutputStream(outFileName);

        //transfer bytes from the inputfile to the outputfile
        byte[] buffer = new byte[1024];
        int length;

        try {
            // Copies in 1024-byte chunks until read reports end of stream.
            while ((length = myInput.read(buffer)) > 0) {

                myOutput.write(buffer, 0, length);
            }

            myOutput.flush();
        } finally {
            //Close the streams
            myOutput.close();
            myInput.close();
        }

    }

    @Override
    public synchronized void close() {
        if (myDataBase != null) {
            myDataBase.close();
        }
        super.close();
    }

    @Override
    public void onCreate(SQLiteDatabase db) {

    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }

    // Copies the bundled database from the assets if none exists yet.
    // Returns whether the database was already present.
    public boolean createDataBase() throws IOException {

        boolean dbExists = checkDataBase();

        if (!dbExists) {

            //Creates a new database in the local directory, only if there is no one present.

            getReadableDatabase();
            try {
                copyDataBase();
            } catch (IOException e) {

                throw new IOException("Error copying database", e);
            }

        }
        // Closes any handle opened above so the copied file is not held open; openDataBase must be
        // called afterwards to read it.
        close();
        return dbExists;
    }



    public void openDataBase() throws SQLException {

        //Open the database
        String myPath = DB_PATH + DB_NAME;
        // The opened handle is kept in myDataBase and released by close().
        myDataBase = SQLiteDatabase.openDatabase(myPath, null, SQLiteDatabase.OPEN_READONLY);
    }

}
