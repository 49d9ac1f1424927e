package rd.ifscmicrcodes.database;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

// Sqlite database handling class for the bundled banks database

public class DatabaseHelper extends SQLiteOpenHelper {

    PrefsStore prefs;
    private SQLiteDatabase db;
    static Context context;
    // Database Version
    private static final int DATABASE_VERSION = 1;
    // Database Name
    private static final String DATABASE_NAME = "banks.db";

    //Constructor
    public DatabaseHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
        this.context=context;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        try {
            // check if need to copy data
            boolean need_refresh = context.getSharedPreferences(
                    "ifsccode", Context.MODE_PRIVATE).getInt("db_version", 1) < DATABASE_VERSION ? true : false;
            // With DATABASE_VERSION 1 and a stored default of 1, need_refresh is false, so only a
            // missing file triggers the copy.
            File dbFile = context.getDatabasePath(DATABASE_NAME);
            if (!dbFile.exists() || need_refresh) {
                // make the databases folder; opening the database here would create the empty
                // file (and run onCreate on it) before the copy below
                dbFile.getParentFile().mkdirs();
                // check if has data bundled with app or just create empty one
                InputStream is = context.getAssets().open(DATABASE_NAME);
                // Only zero versus nonzero matters here: an empty bundled asset means an empty
                // banks table is created instead of copying.
                int available_bytes = is.available();
                is.close();
                if (available_bytes > 0) {
                    copyDatabase(dbFile);
                } else db.execSQL("CREATE TABLE banks (BANK ,IFSC ,MICR ,BRANCH ,ADDRESS ,CONTACT,"+
                            "CITY , DISTRICT , STATE"+")");
            }
        } catch (Exception ignored) {
        }
        // Kept so close() can close it; assigned even when the block above threw, because the
        // exception is swallowed.
        this.db = db;
    }

    /**
     * Overwrites destDbPath with the bundled asset in 1024-byte chunks, then records the version.
     */
    private void copyDatabase(File destDbPath) throws IOException {

        InputStream src = context.getAssets().open(DATABASE_NAME);
        OutputStream dest = new FileOutputStream(destDbPath);
        // transfer bytes from the inputfile to the outputfile
        byte[] buffer = new byte[1024];
        int length;
        while ((length = src.read(buffer)) > 0) {
            dest.write(buffer, 0, length);
        }
        // Storing DATABASE_VERSION makes need_refresh false on later onCreate checks.
        SharedPreferences.Editor editor = context.getSharedPreferences(
                "ifsccode", Context.MODE_PRIVATE).edit();
        editor.putInt("db_version", DATABASE_VERSION);
        editor.commit();
        // close the streams
        dest.flush();
        dest.close();
        src.close();
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Drops banks, then onCreate decides again whether to copy the asset or create an empty
        // table.
        db.execSQL("DROP TABLE IF EXISTS banks");
        // Upgrade with this
        onCreate(db);
    }

    @Override
    public synchronized void close() {
        // Closes the database handed to onCreate while it is still open, then the one this
        // helper opened for queries.
        if (db != null && db.isOpen()) {
            db.close();
        }
        super.close();
    }

    /**
     * whr is appended right after "FROM banks ", so it must be empty or a full clause such as
     * "WHERE STATE='X'". Returns 0 when the cursor has no rows.
     */
    public int countRows(String whr) {
        int int_Count = 0;
        String countQuery = "SELECT COUNT(*) FROM banks "+whr;
        SQLiteDatabase dbr = this.getWritableDatabase();
        Cursor cursor = dbr.rawQuery(countQuery, null);
        if (cursor != null && cursor.getCount() > 0) {
            cursor.moveToFirst();
            int_Count = cursor.getInt(0);
        }
        cursor.close();
        return int_Count;
    }

    /**
     * whr is appended right after "FROM banks ", as in countRows. Each row holds the nine columns
     * in the order BANK, IFSC, MICR, BRANCH, ADDRESS, CONTACT, CITY, DISTRICT, STATE.
     */
    public List<String[]> getRows(String whr) {
        List<String[]> rows = new ArrayList<String[]>();
        String selectQuery = "SELECT BANK, IFSC, MICR, BRANCH, ADDRESS, CONTACT, CITY, DISTRICT, STATE FROM banks "+whr;
        SQLiteDatabase dbr = this.getReadableDatabase();
        Cursor cursor = dbr.rawQuery(selectQuery, null);
        while (cursor.moveToNext()) {
            String[] row = new String[cursor.getColumnCount()];
            for (int i = 0; i < row.length; i++) {
                row[i] = cursor.getString(i);
            }
            rows.add(row);
        }
        cursor.close();
        return rows;
    }

    public List<String> getDistinctValues(String field, String cond) {

        List<String> values = new ArrayList<String>();
        SQLiteDatabase db = this.getReadableDatabase();
        // The query always contains "where", so cond must be a nonempty condition; "1=1" selects
        // every row. field must be a plain column name, since it is also looked up in the result.
        String selectQuery = "SELECT DISTINCT " + field + " FROM banks where " +
                cond +
                " order by " + field;
        Cursor cursor = db.rawQuery(selectQuery, null);
        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            String value = cursor.getString(cursor.getColumnIndex(field));
            values.add(value);
            cursor.moveToNext();
        }
        cursor.close();
        return values;
    }
}
