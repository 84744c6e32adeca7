package com.dratalix.mert.blockbustersquestionsql;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Controller class for accessing the Database from the app. Provides several method to query
 * db and return word definitions.
 */
public class WordDatabaseHelper extends SQLiteOpenHelper {

    private SQLiteDatabase database;

    /**
     * The path is static and reset by every constructor, so all instances share the last value
     * set.
     */
    private static String databasePath = "";
    private final Context context;

    /**
     * Static flag for the process. The first prepareDatabase call always overwrites the file with
     * the asset copy. Later calls copy only when the file will not open.
     */
    public static boolean refreshed = false;

    public WordDatabaseHelper(Context context){
        super(context, "english_to_turkish.db" ,null, 1);
        this.context = context;
        databasePath = this.context.getDatabasePath("english_to_turkish.db").toString();
    }

    /**
     * Returns true only if the file opens read-only. Any SQLiteException, including a missing
     * file, counts as unusable.
     */
    private boolean isDatabaseUsable(){

        SQLiteDatabase tmp = null;
        try {
            tmp = SQLiteDatabase.openDatabase(databasePath, null, SQLiteDatabase.OPEN_READONLY);
        } catch (SQLiteException ignored) {}
        if(tmp != null) {
            tmp.close();
            return true;
        }else{
            return false;
        }
    }

    /**
     * Overwrites whatever is at databasePath with the asset, in 1024-byte chunks.
     */
    private void copyDatabase() throws IOException {

        InputStream input = context.getAssets().open("english_to_turkish.db");
        // A fresh install may have no databases folder yet.
        new File(databasePath).getParentFile().mkdirs();
        OutputStream output = new FileOutputStream(databasePath);

        byte[] buffer = new byte[1024];
        int length;
        while ((length = input.read(buffer)) > 0){
            output.write(buffer, 0, length);
        }

        output.flush();
        output.close();
        input.close();
    }

    public void prepareDatabase() {

        boolean dbExists = isDatabaseUsable();

        if(!refreshed) {
            try {
                copyDatabase();
                Log.i("MYTAG", "Refreshing Database Helper DB");
                refreshed = true;
            } catch (IOException e) {
                // The IOException becomes an Error, which catch (Exception) blocks do not catch.
                throw new Error("Error copying database");
            }
        }else {
            if (dbExists) {
                //do nothing - database already exist
                return;
            }

            // Opening through the helper creates the database file and its directory before the
            // asset is copied over it.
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

    /**
     * Queries database with given String word. Returns all the matching definitions of the given word
     * as an LabelValue array. An LabelValue object contains word label and its definition value.
     * If query does not return anything, will return null.
     */
    public LabelValue[] findDefinitions(String word){

        final String sql = "SELECT * FROM Dictionary1 WHERE column_word = ?;";

        SQLiteDatabase db = this.getReadableDatabase();

        Cursor cursor = db.rawQuery(sql, new String[]{String.valueOf(word)});

        cursor.moveToFirst();

        // The first pass only counts matching rows so the array can be sized. An empty cursor is
        // already after last, so counter stays 0.
        int counter = 0;
        while(!cursor.isAfterLast()){
            cursor.moveToNext();
            ++counter;
        }

        if(counter == 0) {
            cursor.close();
            return null;
        }

        LabelValue[] lvs = new LabelValue[counter];
        counter = 0;

        cursor.moveToFirst();
        while(!cursor.isAfterLast()){
            lvs[counter] = new LabelValue();
            lvs[counter].setLabel(cursor.getString(cursor.getColumnIndex("column_word")));
            lvs[counter].setValue(cursor.getString(cursor.getColumnIndex("column_definition")));

            lvs[counter].computeInitial();

            cursor.moveToNext();
            ++counter;
        }
        cursor.close();

        return lvs;
    }

    /**
     * Queries database with given String word. Returns the first definition of the given word as
     * an LabelValue object. An LabelValue object contains word label and its definition as value.
     * If query does not return anything, will return a default LabelValue object.
     */
    public LabelValue findFirstDefinition(String word){

        final String sql = "SELECT * FROM Dictionary1 WHERE column_word = ?;";

        SQLiteDatabase db = this.getReadableDatabase();

        Cursor cursor = db.rawQuery(sql, new String[]{String.valueOf(word)});

        cursor.moveToFirst();

        int counter = 0;
        while(!cursor.isAfterLast()){
            cursor.moveToNext();
            ++counter;
        }

        if(counter == 0) {
            // Unlike findDefinitions, no match gives an empty LabelValue rather than null.
            cursor.close();
            return new LabelValue();
        }

        LabelValue[] lvs = new LabelValue[counter];
        counter = 0;

        cursor.moveToFirst();
        while(!cursor.isAfterLast()){
            lvs[counter] = new LabelValue();
            lvs[counter].setLabel(cursor.getString(cursor.getColumnIndex("column_word")));
            lvs[counter].setValue(cursor.getString(cursor.getColumnIndex("column_definition")));

            lvs[counter].computeInitial();

            cursor.moveToNext();
            ++counter;
        }
        cursor.close();

        // Every row is built, but only the first is returned.
        return lvs[0];
    }

    public void openDatabase(){
        this.database = SQLiteDatabase.openDatabase(databasePath, null, SQLiteDatabase.OPEN_READONLY);
    }

    @Override
    public synchronized void close() {
        if(database != null)
            database.close();
        super.close();
    }

    /**
     * The schema comes from the copied asset, so nothing is created or upgraded here.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {

    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }
}
