/*
 * Searchable word list backed by a bundled SQLite table. On creation it loads every row into a
 * word-to-definition map, copies it into parallel word and definition lists, and shows them in a
 * RecyclerView. Each search keystroke filters those lists by substring, moves an exact match to
 * the top and swaps in a new adapter. The currently selected word lives in a static field on
 * WordListAdapter; the speak and add buttons read it, and onStop clears it.
 */
package com.dratalix.mert.blockbustersquestionsql;

import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.speech.tts.TextToSpeech;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.view.View;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;

public class Dictionary extends android.support.v7.app.AppCompatActivity {

    //LIST VIEW
    private RecyclerView recyclerView;
    private RecyclerView.LayoutManager layoutManager;
    public RecyclerView.Adapter adapter;
    /**
     * Static and appended to by loadWords, so onCreate must give it a new list first or entries
     * would pile up across openings.
     */
    public static ArrayList<DictionaryItem> words;
    DictionaryDatabaseHelper dbHelper;
    /**
     * Linked map keeps the cursor's row order; a repeated word keeps its first position but takes
     * the definition of its last row.
     */
    LinkedHashMap<String,String> wordMap;
    /**
     * wordList and definitionList share indexes: entry i of one belongs to entry i of the other,
     * and the search relies on that pairing.
     */
    ArrayList<String> wordList;
    ArrayList<String> definitionList;
    SearchView searchView;
    TextToSpeech tts;
    /**
     * Defaults to empty so the back handler takes the PracticeMenu path when no extras were
     * passed.
     */
    String openingFrom = "";
    SoundPlayer soundPlayer;

    public void loadWords() {

        //OPEN DATABASE
        dbHelper = new DictionaryDatabaseHelper(this);
        try {
            dbHelper.prepareDatabase();
            dbHelper.openDatabase();
        }
        catch (Exception e) {
            e.printStackTrace();
        }

        //ADD WORDS TO MAP
        wordMap = new LinkedHashMap<>();

        SQLiteDatabase db = dbHelper.getReadableDatabase();
        String tableName = "Dictionary1";
        // Reads every column and row of the table with no filter or sort order.
        Cursor cursor = db.query(tableName,null,null,null,null,null,null);

        int indexWord = cursor.getColumnIndex("column_word");

        wordList = new ArrayList<>();
        definitionList = new ArrayList<>();

        while (cursor.moveToNext()) {
            wordMap.put(cursor.getString(indexWord), cursor.getString(cursor.getColumnIndex("column_definition")));
        }
        cursor.close();
        // The database is closed here; searching afterwards uses only the in-memory lists.
        dbHelper.close();

        // CONFIGURE ORDER
        for (Map.Entry e : wordMap.entrySet()) {
            wordList.add(String.valueOf(e.getKey()));
            // The "- " prefix is stored in the list itself, so search results show it too.
            definitionList.add("- " + e.getValue());
        }


        for (int i=0; i<wordList.size(); i++) {
            words.add(new DictionaryItem(wordList.get(i), definitionList.get(i)));
        }

        // specify an adapter
        adapter = new WordListAdapter(words, this);
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void onBackPressed() {

        Intent intent;

        // Leaving from the favourites list returns to WordCards in its favourite-cards mode; every
        // other opener returns to PracticeMenu. The default back behaviour is not invoked.
        if (openingFrom.equals("WordCards")) {
            intent = new Intent(this, WordCards.class);
            intent.putExtra("word_card_type", "favorite_cards");
        }else
            intent = new Intent(this, PracticeMenu.class);
        startActivity(intent);
    }

    public void onClickAddToWord(View view) {

        soundPlayer = new SoundPlayer(this);
        soundPlayer.play(R.raw.pen_click, false);
        soundPlayer.release();

        // A null or empty selection shows a prompt and stops before anything is added.
        if (WordListAdapter.selectedWord == null || WordListAdapter.selectedWord.equals("")) {
            new MessageDialog(this, getResources().getString(R.string.need_to_choose_word));
            return;
        }

        DeleteWordsHelper deleteWordsHelper = new DeleteWordsHelper(this);
        deleteWordsHelper.addSelectedWord();
    }

    public void onClickSpeak(View view) {
        String text = WordListAdapter.selectedWord;
        if (text != null) {
            // 0.65 is slower than the normal rate of 1.0; QUEUE_FLUSH drops any utterance still
            // playing so only the latest word is heard.
            tts.setSpeechRate(0.65f);
            tts.speak(text, TextToSpeech.QUEUE_FLUSH , null);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dictionary);

        recyclerView = (RecyclerView) findViewById(R.id.my_recycler_view);
        // use this setting to improve performance if you know that changes
        // in content do not change the layout size of the RecyclerView
        recyclerView.setHasFixedSize(true);

        //CONNECTION TO DATABASE
        dbHelper = new DictionaryDatabaseHelper(this);

        searchView = (SearchView) findViewById(R.id.searchView);
        searchView.setQueryHint(getResources().getString(R.string.search_here));
        searchView.setQueryRefinementEnabled(true);

        // use a linear layout manager
        layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);

        // this is data for recycler view
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        // Created before loadWords, which adds the items into this list.
        words = new ArrayList<>();
        loadWords();

        Bundle bundle = getIntent().getExtras();

        if (bundle != null) {
            openingFrom = bundle.getString("opening_from");
        }

        //TTS
        tts = new TextToSpeech(this, new TextToSpeech.OnInitListener() {
            @Override
            public void onInit(int status) {
                // Sets US English only when the engine initialised without an error.
                if (status != TextToSpeech.ERROR)
                    tts.setLanguage(Locale.US);
            }
        });

        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String s) {
                return false;
            }

            @Override
            public boolean onQueryTextChange(String s) {
                // Lowercasing both sides makes the match case-insensitive; an empty query is
                // contained in every word, so the full list comes back.
                s = s.toLowerCase();
                int i;

                ArrayList<DictionaryItem> wordsTemp = new ArrayList<>();
                // Stays 0 when no exact match is found, so the move below then puts item 0 back in
                // its own place and order is unchanged.
                int exactMatchIndex = 0;

                for (i = 0; i < wordList.size(); i++) {
                    String wordString = wordList.get(i).toLowerCase();
                    if (wordString.contains(s)) {
                        wordsTemp.add(new DictionaryItem(wordList.get(i), definitionList.get(i)));

                        //If word is perfectly founded it will be first element
                        if (wordString.equals(s)) {
                            // If several words equal the query ignoring case, the last one found
                            // wins.
                            exactMatchIndex = wordsTemp.size() - 1 ;
                        }

                    }

                }

                //If it is not perfectly founded there will be a list and perfectly founded
                //element will be first in that case
                if (wordsTemp.size() > 1) {
                    // Example: query "cat" over "bobcat", "cat", "catch" matches all three with
                    // the exact match at index 1; it is removed and reinserted at 0, giving "cat",
                    // "bobcat", "catch".
                    DictionaryItem item = wordsTemp.get(exactMatchIndex);
                    wordsTemp.remove(item);
                    wordsTemp.add(0, item);
                }

                // A fresh adapter is built for each keystroke instead of updating the existing
                // one.
                adapter = new WordListAdapter(wordsTemp, Dictionary.this);
                recyclerView.setAdapter(adapter);

                return true;
            }
        });

    }

    @Override
    protected void onStop() {
        super.onStop();
        // Clearing the static selection keeps the speak and add buttons from acting on a stale
        // word on a later screen.
        WordListAdapter.selectedWord = null;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Frees the speech engine created in onCreate.
        tts.shutdown();
    }
}
