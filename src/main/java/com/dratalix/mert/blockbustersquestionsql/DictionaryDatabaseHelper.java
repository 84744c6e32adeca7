/*
 * Copies the bundled english_to_turkish.db asset over the app's database file and lets callers
 * open that file read-only. prepareDatabase must run before openDatabase. The first
 * prepareDatabase call in a process always overwrites the file, and later calls copy only when the
 * file cannot be opened. The static refreshed flag and databasePath are shared by every instance,
 * so a second helper in the same process skips the forced copy.
 */
package com.dratalix.mert.blockbustersquestionsql;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

// Creates empty database on the system and rewrites it with your own database.
public class DictionaryDatabaseHelper extends SQLiteOpenHelper {

    private SQLiteDatabase database;

    private static String databasePath = "";
    private static String databaseName = "english_to_turkish.db";
    private final Context context;
    public static boolean refreshed = false;

    public DictionaryDatabaseHelper(Context context){
        super(context, databaseName ,null, 1);
        this.context = context;
        databasePath = this.context.getDatabasePath(databaseName).toString();
    }

    /**
     * Reports whether the file at databasePath opens read-only; a missing or unreadable file
     * throws SQLiteException, which is swallowed and yields false.
     */
    private boolean isDatabaseUsable(){

        SQLiteDatabase tmp = null;
        try {
            tmp = SQLiteDatabase.openDatabase(databasePath, null, SQLiteDatabase.OPEN_READONLY);
        } catch (SQLiteException ignored){}
        if(tmp != null) {
            tmp.close();
            return true;
        }else{
            return false;
        }
    }

    private void copyDatabase() throws IOException {

        InputStream input = context.getAssets().open(databaseName);
        // A fresh install may have no databases folder yet.
        new File(databasePath).getParentFile().mkdirs();
        OutputStream output = new FileOutputStream(databasePath);

        byte[] buffer = new byte[1024];
        int length;
        // read returns -1 at end of stream, which ends the loop; the last partial chunk is written
        // with its real length.
        while ((length = input.read(buffer)) > 0){
            output.write(buffer, 0, length);
        }

        output.flush();
        output.close();
        input.close();
    }

    public void prepareDatabase() {

        boolean dbExists = this.isDatabaseUsable();

        if(!refreshed) {
            try {
                copyDatabase();
                Log.i("MYTAG", "Refreshing Dictionary DB...");
                refreshed = true;
            } catch (IOException e) {
                throw new Error("Error copying database");
            }
        }else {
            if (dbExists) {
                //do nothing - database already exist
                return;
            }
            // Opens or creates the database through the helper at version 1; since onCreate does
            // nothing, a missing file becomes an empty database before the copy replaces it.
            this.getWritableDatabase();
            // Closed again, so no connection stays on the file the copy overwrites.
            this.close();
            try {
                copyDatabase();
            } catch (IOException e) {
                throw new Error("Error copying database");
            }
        }
    }

    public void openDatabase(){
        this.database = SQLiteDatabase.openDatabase(databasePath, null, SQLiteDatabase.OPEN_READONLY);
    }

    /**
     * Closes the connection opened by openDatabase as well as any the helper itself holds.
     */
    @Override
    public synchronized void close() {
        if(database != null)
            database.close();
        super.close();
    }

    @Override
    public void onCreate(SQLiteDatabase db) {

    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }
}
