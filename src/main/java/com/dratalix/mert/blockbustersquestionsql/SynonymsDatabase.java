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
 * Same asset-copy pattern as the other databases, for the prebuilt "synonyms.db".
 */
public class SynonymsDatabase extends SQLiteOpenHelper {

    private static String dbPath = "";
    // Set once the asset database has been copied in this process.
    public static boolean refreshed = false;
    private final Context context;
    private SQLiteDatabase database;

    public SynonymsDatabase(Context context) {
        // Database Name: synonyms.db, Version: 1
        super(context, "synonyms.db", null, 1);
        this.context = context;
        dbPath = context.getDatabasePath("synonyms.db").toString();
    }

    private boolean databaseExists(){
        SQLiteDatabase tempDB = null;

        try {
            tempDB = SQLiteDatabase.openDatabase(dbPath, null,
                    SQLiteDatabase.OPEN_READONLY);
        } catch (SQLiteException sqLiteException){
            // Database not exists.
        }

        if (tempDB != null){
            tempDB.close();
        }

        return tempDB != null;

    }

    private void copyDatabaseFromAssets() throws IOException {
        // Open synonyms.db in assets folder
        InputStream inputStream = context.getAssets().open("synonyms.db");

        // Send the file to new location in phone.
        // A fresh install may have no databases folder yet.
        new File(dbPath).getParentFile().mkdirs();
        OutputStream outputStream = new FileOutputStream(dbPath);
        byte[] buffer = new byte[1024];
        int size;
        while ((size = inputStream.read(buffer)) > 0){
            outputStream.write(buffer, 0, size);
        }

        outputStream.flush();
        outputStream.close();
        inputStream.close();
    }

    /**
     * The first call per process overwrites the file from assets. Later calls copy only when the
     * file can't be opened.
     */
    public void refreshDatabase() {
        // check if the database file already exists
        boolean dbexist = databaseExists();

        if (!refreshed) {
            // Lets refresh asset's database

            try {
                copyDatabaseFromAssets();
                Log.i("MYTAG", "Refreshing Synonym DB");
                refreshed = true;
            } catch (IOException e) {
                throw new Error("Error copying database");
            }
        } else {
            if (dbexist) {
                // Database is already exits,
                // do nothing and return:
                return;
            } else {
                // Database not exists,
                // copy database from assets folder
                getWritableDatabase();
                // Closed again, so no connection stays on the file the copy overwrites.
                close();

                try {
                    copyDatabaseFromAssets();
                } catch (IOException e){
                    throw new Error("Error copying database");
                }
            }

        }
    }

    /**
     * Matches by prefix with LIKE, so "car" also matches "card", and % or _ in the word act as
     * wildcards. The first row with a non-zero wordID wins. If there is none, wordID stays 0 and
     * synonyms for id 0 are looked up.
     */
    public String[] getSynonyms(String word){
        // Get wordID from TableWords
        int wordID = 0;
        Cursor c = getReadableDatabase().rawQuery("SELECT * FROM TableWords WHERE column_word LIKE ?;",
                new String[] {word + "%"});

        c.moveToFirst();
        int count = 0;
        while (!c.isAfterLast()){
            wordID = c.getInt(c.getColumnIndex("wordID"));
            if (wordID != 0) break;
            c.moveToNext();
        }
        c.close();

        // Now lets get synonyms of that word from TableSynonyms

        c = getReadableDatabase().rawQuery("SELECT * FROM TableSynonyms WHERE wordID = " +
                wordID + ";", null);

        // Find out how many synonym this word have
        c.moveToFirst();
        // The first pass only counts rows so the array can be sized; the second pass fills it.
        count = 0;
        while (!c.isAfterLast()){
            c.moveToNext();
            count++;
        }

        // With no synonyms, callers still get a one-element array holding a placeholder message
        // rather than an empty one.
        if (count == 0){
            // Word doesn't have an synonym
            String noSynonymWord[] = new String[] {"İlgili kelime yok."};
            Log.e("MYTAG", "No Synonyms!");
            c.close();
            return noSynonymWord;
        }

        int index = 0;
        String[] synonyms = new String[count];
        c.moveToFirst();
        while (!c.isAfterLast()){
            synonyms[index] = c.getString(c.getColumnIndex("column_synonym"));
            c.moveToNext();
            index++;
        }

        c.close();

        return synonyms;
    }

    public void openDatabase(){
        // Open it
        database = SQLiteDatabase.openDatabase(dbPath, null,
                SQLiteDatabase.OPEN_READONLY);
    }

    @Override
    public synchronized void close(){
        if (database != null){
            database.close();
        }

        super.close();
    }

    @Override
    public void onCreate(SQLiteDatabase db) {}

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {}
}
