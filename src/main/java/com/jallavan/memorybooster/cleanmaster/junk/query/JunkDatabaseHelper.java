/*
 * Gives read-only access to a rule database shipped as a raw resource. ensureDatabase copies it
 * into the app's databases folder as temp.db when the file is missing, then opens it. The query
 * methods return cursors over its cache, ad_cache and residue_cache tables and need the database
 * opened first. close shuts the database and deletes the file, so the next ensureDatabase copies
 * it again.
 */
package com.jallavan.memorybooster.cleanmaster.junk.query;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Environment;

import com.jallavan.memorybooster.cleanmaster.R;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class JunkDatabaseHelper extends SQLiteOpenHelper {
    /**
     * Static and set by each constructor, so all helpers share the folder computed most recently.
     */
    private static String dbDir;
    private static String dbName = "temp.db";
    private SQLiteDatabase database;
    private final Context context;

    public JunkDatabaseHelper(Context context) {
        super(context, dbName, null, 1);
        this.context = context;
        // The app's databases folder, where the helper opens the file itself.
        dbDir = context.getDatabasePath(dbName).getParent() + "/";
    }

    /**
     * Empty because the tables come from the copied file, not from SQL run here.
     */
    public void onCreate(SQLiteDatabase sqLiteDatabase) {
    }

    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int oldVersion, int newVersion) {
    }

    /**
     * Copies in 8 KB chunks until read returns -1, then closes both streams.
     */
    private void copyStream(InputStream assetsDB, OutputStream dbOut) throws IOException {
        byte[] buffer = new byte[8192];
        BufferedInputStream bufferedInput = new BufferedInputStream(assetsDB);
        int length;
        while ((length = bufferedInput.read(buffer, 0, buffer.length)) != -1) {
            dbOut.write(buffer, 0, length);
        }
        dbOut.close();
        assetsDB.close();
    }

    private boolean databaseExists() {
        return new File(dbDir + dbName).exists();
    }

    /**
     * Errors during the copy are printed, not rethrown, so ensureDatabase goes on to open whatever
     * file exists.
     */
    private void copyFromRaw() throws IOException {
        try {
            InputStream is = this.context.getResources().openRawResource(R.raw.cache);
            copyStreamToFile(is, dbDir + dbName);
            is.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // Copies the bundled database from raw resources on first use, then opens it.
    public void ensureDatabase() {
        if (!databaseExists()) {
            // Opening through the helper first creates the folder and an empty database file,
            // which the copy then overwrites.
            getReadableDatabase();
            try {
                copyFromRaw();
            } catch (IOException e) {
                throw new Error("Error copying database");
            }
        }
        openDatabase();
    }

    public void copyStreamToFile(InputStream inputStream, String outFileName) throws IOException {
        copyStream(inputStream, new FileOutputStream(outFileName));
    }

    public void openDatabase() {
        // Opened read-only, so the queries below cannot change the copied rows.
        this.database = SQLiteDatabase.openDatabase(dbDir + dbName, null, SQLiteDatabase.OPEN_READONLY);
    }

    public Cursor queryCache() {
        return this.database.rawQuery("SELECT * FROM cache", null);
    }

    public synchronized void close() {
        if (this.database != null) {
            this.database.close();
        }
        super.close();
        deleteDatabase();
    }

    public Cursor queryAdCache() {
        return this.database.rawQuery("SELECT * FROM ad_cache", null);
    }

    public Cursor queryResidueCache() {
        return this.database.rawQuery("SELECT * FROM residue_cache", null);
    }

    public void deleteDatabase() {
        new File(dbDir + dbName).delete();
    }
}
