/*
 * Serves English words by CEF level from a prebuilt SQLite file in the app's assets, copied to the
 * app's database path. refreshDatabase must run before queries. In each process its first call
 * copies the asset over any existing file, and later calls copy only when the file cannot be
 * opened. The six tables A1 to C2 map in order to PrefsStore.slotLabels. getRandomWord picks a
 * random row for the user's current stage, getNextWord walks a level sequentially from a stored
 * index or picks randomly, and findWordLevel finds the easiest table holding a word. Row counts
 * come from sqlite_sequence, so _id values are assumed to run from 1 to that number.
 */
package com.dratalix.mert.blockbustersquestionsql;

import android.app.Activity;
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
import java.util.Random;

public class CefWordsDatabase extends SQLiteOpenHelper {

    /**
     * Static so every instance and openDatabase share it; each constructor call rewrites it with
     * the same path.
     */
    private static String dbPath = "";
    // Set once the asset database has been copied in this process.
    public static boolean refreshed = false;
    private final Context context;
    /**
     * Set only by openDatabase. Queries use the helper's own connection instead.
     */
    private SQLiteDatabase database;

    public CefWordsDatabase(Context context) {
        // Database Name: cef_words.db, Version: 1
        super(context, "cef_words.db", null, 1);
        this.context = context;
        dbPath = context.getDatabasePath("cef_words.db").toString();
    }

    /**
     * Existence is probed by trying a read-only open: an SQLiteException means no usable file, and
     * a successful handle is closed at once.
     */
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

    /**
     * Overwrites the whole target file with the asset in 1 KB chunks. The loop ends when read
     * returns -1.
     */
    private void copyDatabaseFromAssets() throws IOException {
        // Open cef_words.db in assets folder
        InputStream inputStream = context.getAssets().open("cef_words.db");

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
     * The user's stored stage label picks the table. A label matching none of the six slot labels
     * leaves tableName empty.
     */
    public String getRandomWord(Activity activity){
        PrefsStore prefsStore = new PrefsStore(activity, PrefsStore.getActiveUser(activity));
        String stageLabel = prefsStore.readValue(PrefsStore.stageKey).getLabel();
        String tableName = "";
        String word = "";

        if (stageLabel.equals(PrefsStore.slotLabels[0])) {
            tableName = "A1";
        } else if (stageLabel.equals(PrefsStore.slotLabels[1])){
            tableName = "A2";
        } else if (stageLabel.equals(PrefsStore.slotLabels[2])){
            tableName = "B1";
        } else if (stageLabel.equals(PrefsStore.slotLabels[3])){
            tableName = "B2";
        } else if (stageLabel.equals(PrefsStore.slotLabels[4])) {
            tableName = "C1";
        } else if (stageLabel.equals(PrefsStore.slotLabels[5])){
            tableName = "C2";
        }

        Log.i("MYTAG", "Table: " + tableName);

        // Get number of words in this table
        SQLiteDatabase database = getReadableDatabase();
        Cursor infoCursor;
        int count = 0;

        // This is where we are searching
        String getNumberOfWordsQuery = "SELECT * FROM sqlite_sequence WHERE name = \"" + tableName + "\";";
        infoCursor = database.rawQuery(getNumberOfWordsQuery, null);
        infoCursor.moveToFirst();

        // With no sequence row, count stays 0.
        if (infoCursor != null && infoCursor.moveToFirst()){
            count = Integer.parseInt(infoCursor.getString(infoCursor.getColumnIndex("seq")));

            // Close the info cursor
            infoCursor.close();

        } else {
            Log.e("MYTAG", "Cursor null!");
            infoCursor.close();
        }

        Log.i("MYTAG", "Max Word count at this stage: " + count);

        Random random = new Random();
        // Gives an _id from 1 to count. For example, count 500 yields 1 to 500.
        int randomNum = random.nextInt(count) + 1;


        Log.i("MYTAG", "Word is being asked from Number: " + randomNum);

        // Search randomNum index in the table
        String searchString = "SELECT * FROM " + tableName + " WHERE _id = " + randomNum + ";";

        Cursor c = database.rawQuery(searchString, null);
        c.moveToFirst();
        // Takes column_word from the first matching row.
        word = c.getString(c.getColumnIndex("column_word"));
        c.close();

        return word;
    }

    /**
     * Tables are checked from A1 up to C2, and the first one holding the word decides. A word
     * listed in both A2 and B1 therefore reports A2's label. The word is bound as a query argument
     * rather than pasted into the SQL.
     */
    public String findWordLevel(String word, Activity activity){
        PrefsStore prefsStore = new PrefsStore(activity, PrefsStore.getActiveUser(activity));
        SQLiteDatabase sqLiteDatabase = getReadableDatabase();
        String wordLevel;
        Cursor infoCursor;
        String searchQuery;
        String[] searchArgs = new String[] {word};

        // Search A1
        wordLevel = PrefsStore.slotLabels[0];
        searchQuery = "SELECT * FROM A1 WHERE column_word = ?;";
        infoCursor = sqLiteDatabase.rawQuery(searchQuery, searchArgs);
        // Any match counts; the row contents are not read.
        if (infoCursor != null && infoCursor.getCount() > 0) {
            Log.e("MYTAG", "Requested word is A1");

            infoCursor.close();

            return wordLevel;
        }

        infoCursor.close();

        // Search A2
        wordLevel = PrefsStore.slotLabels[1];
        searchQuery = "SELECT * FROM A2 WHERE column_word = ?;";
        infoCursor = sqLiteDatabase.rawQuery(searchQuery, searchArgs);
        if (infoCursor != null && infoCursor.getCount() > 0) {
            Log.e("MYTAG", "Requested word is A2");

            infoCursor.close();

            return wordLevel;
        }

        infoCursor.close();

        // Search B1
        wordLevel = PrefsStore.slotLabels[2];
        searchQuery = "SELECT * FROM B1 WHERE column_word = ?;";
        infoCursor = sqLiteDatabase.rawQuery(searchQuery, searchArgs);
        if (infoCursor != null && infoCursor.getCount() > 0) {
            Log.e("MYTAG", "Requested word is B1");

            infoCursor.close();

            return wordLevel;
        }

        infoCursor.close();

        // Search B2
        wordLevel = PrefsStore.slotLabels[3];
        searchQuery = "SELECT * FROM B2 WHERE column_word = ?;";
        infoCursor = sqLiteDatabase.rawQuery(searchQuery, searchArgs);
        if (infoCursor != null && infoCursor.getCount() > 0) {
            Log.e("MYTAG", "Requested word is B2");

            infoCursor.close();

            return wordLevel;
        }

        infoCursor.close();

        // Search C1
        wordLevel = PrefsStore.slotLabels[4];
        searchQuery = "SELECT * FROM C1 WHERE column_word = ?;";
        infoCursor = sqLiteDatabase.rawQuery(searchQuery, searchArgs);
        if (infoCursor != null && infoCursor.getCount() > 0) {
            Log.e("MYTAG", "Requested word is C1");

            infoCursor.close();

            return wordLevel;
        }

        infoCursor.close();

        // Search C2
        wordLevel = PrefsStore.slotLabels[5];
        searchQuery = "SELECT * FROM C2 WHERE column_word = ?;";
        infoCursor = sqLiteDatabase.rawQuery(searchQuery, searchArgs);
        if (infoCursor != null && infoCursor.getCount() > 0) {
            Log.e("MYTAG", "Requested word is C2");

            infoCursor.close();

            return wordLevel;
        }

        infoCursor.close();
        // An empty string means the word is in none of the six tables.
        return "";
    }

    /**
     * With getNextWord true, the row index comes from the level's stored last-word key. With
     * false, a random row is chosen as in getRandomWord. The label is passed in rather than read
     * from the stage, so any level can be practised.
     */
    public String getNextWord(String label, Activity activity, boolean getNextWord){
        PrefsStore prefsStore = new PrefsStore(activity, PrefsStore.getActiveUser(activity));
        String tableName = "";
        String word = "";
        int randomNum = 0;

        if (label.equals(PrefsStore.slotLabels[0])) {
            tableName = "A1";

            if (getNextWord) {
                // The stored index is used as is. This method writes it back only when it wraps
                // past the end.
                randomNum = prefsStore.readValue(PrefsStore.lastWordA1Key).getValue();
            }
        } else if (label.equals(PrefsStore.slotLabels[1])){
            tableName = "A2";

            if (getNextWord) {
                randomNum = prefsStore.readValue(PrefsStore.lastWordA2Key).getValue();
            }
        } else if (label.equals(PrefsStore.slotLabels[2])){
            tableName = "B1";

            if (getNextWord) {
                randomNum = prefsStore.readValue(PrefsStore.lastWordB1Key).getValue();
            }
        } else if (label.equals(PrefsStore.slotLabels[3])){
            tableName = "B2";

            if (getNextWord) {
                randomNum = prefsStore.readValue(PrefsStore.lastWordB2Key).getValue();
            }
        } else if (label.equals(PrefsStore.slotLabels[4])) {
            tableName = "C1";

            if (getNextWord) {
                randomNum = prefsStore.readValue(PrefsStore.lastWordC1Key).getValue();
            }
        } else if (label.equals(PrefsStore.slotLabels[5])){
            tableName = "C2";

            if (getNextWord) {
                randomNum = prefsStore.readValue(PrefsStore.lastWordC2Key).getValue();
            }
        }

        Log.i("MYTAG", "Table: " + tableName);

        // Get number of words in this table
        SQLiteDatabase database = getReadableDatabase();
        Cursor infoCursor;
        int count = 0;

        // This is where we are searching
        String getNumberOfWordsQuery = "SELECT * FROM sqlite_sequence WHERE name = \"" + tableName + "\";";
        infoCursor = database.rawQuery(getNumberOfWordsQuery, null);
        infoCursor.moveToFirst();

        if (infoCursor != null && infoCursor.moveToFirst()){
            count = Integer.parseInt(infoCursor.getString(infoCursor.getColumnIndex("seq")));

            // Close the info cursor
            infoCursor.close();

        } else {
            Log.e("MYTAG", "Cursor null!");
            infoCursor.close();
        }

        Log.i("MYTAG", "Max Word count at this stage: " + count);

        // Random mode ignores the stored index completely.
        if (!getNextWord) {
            Random random = new Random();
            randomNum = random.nextInt(count) + 1;
        }


        Log.i("MYTAG", "Word is being asked from Number: " + randomNum);

        // Sequential mode wraps once the stored index passes count. For example, with count 300 a
        // stored 301 resets to 1. Each wrap marks the level completed, resets the index, shows the
        // dialog, awards 150 and unlocks the achievement again.
        if (randomNum > count && getNextWord){
            Log.i("MYTAG", "Row num is greater than word count. Returning to the beginnig.");
            // Empty defaults remain if the label matches none of the six slots.
            String[] lastWordCompletedKey = new String[0];
            String[] lastWordKey = new String[0];

            if (label.equals(PrefsStore.slotLabels[0])){
                lastWordCompletedKey = PrefsStore.lastWordCompletedA1Key;
                lastWordKey = PrefsStore.lastWordA1Key;
            } else if (label.equals(PrefsStore.slotLabels[1])){
                lastWordCompletedKey = PrefsStore.lastWordCompletedA2Key;
                lastWordKey = PrefsStore.lastWordA2Key;
            } else if (label.equals(PrefsStore.slotLabels[2])){
                lastWordCompletedKey = PrefsStore.lastWordCompletedB1Key;
                lastWordKey = PrefsStore.lastWordB1Key;
            } else if (label.equals(PrefsStore.slotLabels[3])){
                lastWordCompletedKey = PrefsStore.lastWordCompletedB2Key;
                lastWordKey = PrefsStore.lastWordB2Key;
            } else if (label.equals(PrefsStore.slotLabels[4])){
                lastWordCompletedKey = PrefsStore.lastWordCompletedC1Key;
                lastWordKey = PrefsStore.lastWordC1Key;
            } else if (label.equals(PrefsStore.slotLabels[5])){
                lastWordCompletedKey = PrefsStore.lastWordCompletedC2Key;
                lastWordKey = PrefsStore.lastWordC2Key;
            }

            // Marks the level finished and stores the restart index, both as the string "1".
            prefsStore.writeValue(lastWordCompletedKey, "1");
            prefsStore.writeValue(lastWordKey, "1");

            // Show a dialog to give a level.
            new MessageDialog(activity, activity.getResources().getString(R.string.congrats_to_finish_practice_words));

            // Awards 150 points for completing the level's word list.
            new LevelThresholds(activity).addPoints(150);

            new AchievementNotifier(activity).unlockAchievement(activity.getResources().getString(R.string.
                    achievement_pratik_ustasi));

            // And last, return to beginning
            randomNum = 1;
        }

        // A stored index of 0 or less, such as an unset value, is raised to the first row.
        if (randomNum <= 0) randomNum = 1;


        // Search randomNum index in the table
        String searchString = "SELECT * FROM " + tableName + " WHERE _id = " + randomNum + ";";

        infoCursor.moveToFirst();
        Cursor c = database.rawQuery(searchString, null);
        c.moveToFirst();
        // Reads the word from the row whose _id equals the chosen index.
        word = c.getString(c.getColumnIndex("column_word"));
        c.close();

        return word;
    }

    /**
     * The static refreshed flag makes the first call in each process replace the on-disk file with
     * the asset copy, even if the file already exists. Any copy failure becomes an Error, which
     * ends the app instead of leaving a missing or partial database.
     */
    public void refreshDatabase(){
        // check if the database file already exists
        boolean dbexist = databaseExists();

        if (!refreshed) {
            // Lets refresh asset's database
            Log.i("MYTAG", "Refreshing CEF DB 1");

            try {
                copyDatabaseFromAssets();
                Log.i("MYTAG", "Refreshing CEF DB");
                refreshed = true;
            } catch (IOException e) {
                throw new Error("Error copying database");
            }
        } else {
            Log.i("MYTAG", "Not Refreshing CEF DB");

            if (dbexist) {
                // Database already exists, nothing to do.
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
     * Opens a separate read-only handle into the database field. The query methods do not use it.
     */
    public void openDatabase(){
        // Open it
        database = SQLiteDatabase.openDatabase(CefWordsDatabase.dbPath, null,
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
