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
 * Same asset-copy pattern as the word database, for the prebuilt "maps.db".
 */
public class MapsDatabase extends SQLiteOpenHelper {
    /**
     * Static, so it is shared by all instances and set by the latest constructor.
     */
    private static String dbPath = "";
    // Set once the asset database has been copied in this process.
    public static boolean refreshed = false;
    private final Context context;
    private SQLiteDatabase database;

    public MapsDatabase(Context context) {
        // Database Name: maps.db, Version: 1
        super(context, "maps.db", null, 1);
        this.context = context;
        dbPath = context.getDatabasePath("maps.db").toString();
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
        // Open maps.db in assets folder
        InputStream inputStream = context.getAssets().open("maps.db");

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
    public void refreshDatabase(){
        boolean dbexist = databaseExists();

        if (!refreshed) {
            // Lets refresh asset's database

            try {
                copyDatabaseFromAssets();
                Log.i("MYTAG", "Refreshing Map DB");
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
     * Returns a fixed 25-slot array indexed by each row's _id. Ids must lie in 0..24, or the store
     * throws ArrayIndexOutOfBoundsException, and slots with no row stay null.
     */
    public BoardCell[] loadHexagons(int mapNum){
        // Load hexagon from database into an array
        Cursor cursor = getReadableDatabase().rawQuery("SELECT * FROM Hexagons WHERE mapNum = "
                + mapNum + ";", null);

        // For a mapNum with no rows, moveToFirst fails, isAfterLast is true, and every slot stays
        // null.
        cursor.moveToFirst();
        BoardCell[] hexagons = new BoardCell[25];
        int id, type, difficulty;

        while (!cursor.isAfterLast()){
            id = cursor.getInt(cursor.getColumnIndex("_id"));
            type = cursor.getInt(cursor.getColumnIndex("type"));
            difficulty = cursor.getInt(cursor.getColumnIndex("difficulty"));

            hexagons[id] = new BoardCell(id, type, difficulty);

            cursor.moveToNext();
        }

        cursor.close();

        return hexagons;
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
