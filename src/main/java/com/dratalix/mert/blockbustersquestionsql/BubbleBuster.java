/*
 * Runs one synonym round. It picks a word from the current stage's category, loads its synonyms,
 * and shows up to four of them plus two other words from the same category as bubbles in a
 * BubblePicker. Each selection plays a sound, counts wrong picks and recounts the selected
 * synonyms. Once every shown synonym is selected, touches are blocked and, after a delay, the
 * score screen opens with the wrong count clamped to 0–2. Fields such as correctWords, wrongWords,
 * targetWord and playing carry state between onCreate, the listeners and the delayed runnable. On
 * a first visit the intro is recorded and opened instead of the round.
 */
package com.dratalix.mert.blockbustersquestionsql;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.torberia.bubblepicker.BubblePickerListener;
import com.torberia.bubblepicker.model.PickerItem;
import com.torberia.bubblepicker.rendering.BubblePicker;

import java.util.ArrayList;
import java.util.Random;

public class BubbleBuster extends AppCompatActivity {


    BubblePicker bubblePicker;
    String category;
    private String targetWord;
    private String openingFrom;
    /**
     * Only the length of this array is used: it caps the wrong count at length minus one, so three
     * entries give the 0–2 score range.
     */
    String[] scoreLevels = {"SUPER","GOOD", "NOT BAD",};
    /**
     * True from the moment the bubbles are set until the round is won. The touch listener returns
     * its negation, so touches are consumed after the win.
     */
    private boolean playing;
    /**
     * Last touch position on the picker. The touch listener records it, and onBubbleSelected uses
     * it to centre the feedback button on the tapped bubble.
     */
    private int touchX;
    private int touchY;
    SoundPlayer soundPlayer;
    /**
     * Filled by buildBubbleWords with the synonyms actually placed in bubbles and the two extra
     * words. correctWords decides the win, and both arrays are sent to the score screen.
     */
    private String[] correctWords;
    private String[] wrongWords;
    AdView adView;


    /**
     * Takes the next word for the current category from CefWordsDatabase and upper-cases its first
     * character, so "happy" becomes "Happy". category must already be set, as onCreate does before
     * calling this.
     */
    public String pickRandomWord(){
        String targetWord;

        CefWordsDatabase myDbHelper;
        myDbHelper = new CefWordsDatabase(this);
        // The database is refreshed and then opened before the read. A failure here is only
        // printed, and the read below still runs.
        try {
            myDbHelper.refreshDatabase();
            myDbHelper.openDatabase();
        } catch (Exception e) {
            e.printStackTrace();
        }
        targetWord = myDbHelper.getNextWord(category, this, false);


        //Make first letter of the word uppercase
        String capitalized = ""+targetWord.charAt(0);
        capitalized = capitalized.toUpperCase();
        // The rest of the word is copied unchanged, one character at a time.
        for (int i=1;i<targetWord.length();i++){
            capitalized = capitalized + targetWord.charAt(i);
        }

        return capitalized;
    }

    /**
     * Returns the synonym list stored for the given word, using the same refresh-then-open step as
     * pickRandomWord. The caller passes the capitalized word, and onCreate treats a first entry
     * equal to its marker string as no usable synonyms.
     */
    public String[] fetchSynonyms(String targetWord){

        String[] synonyms;

        SynonymsDatabase myDbHelper;
        myDbHelper = new SynonymsDatabase(this);
        try {
            myDbHelper.refreshDatabase();
            myDbHelper.openDatabase();
        } catch (Exception e) {
            e.printStackTrace();
        }

        synonyms = myDbHelper.getSynonyms(targetWord);

        return synonyms;
    }

    /**
     * Builds the bubble titles: up to four synonyms followed by two more category words, then
     * rotated by a random offset. With six synonyms, n is 4 and there are six bubbles; a start
     * offset of 4 gives the index order 4,5,0,1,2,3, so the two extra words come first. The method
     * also stores correctWords and wrongWords.
     */
    public String[] buildBubbleWords(String[] synonyms){

        int numOfSynonyms = 4;
        int numOfAllBubbles = 6;
        String[] allWords;
        String[] otherWords;
        String[] bubbleWords;

        // Caps the synonym count at four, while a shorter list keeps its own count, so three
        // synonyms give five bubbles.
        if(synonyms.length > 4) {numOfSynonyms = 4;}
        else {numOfSynonyms = synonyms.length;}

        numOfAllBubbles = numOfSynonyms + 2;
        allWords = new String[numOfAllBubbles];

        int[] randIndexes = new int[allWords.length];

        //******* Random index assignments without conflict ******

        int lastRandIndex = new Random().nextInt(allWords.length);

        // The counter wraps to zero after the last slot, so randIndexes holds every index exactly
        // once. No title is lost or repeated by the mix.
        for(int i=0;i<randIndexes.length;i++){
            randIndexes[i] = lastRandIndex;
            if(lastRandIndex < (randIndexes.length - 1)) {lastRandIndex++;}
            else {lastRandIndex = 0;}
        }

        CefWordsDatabase myDbHelper;
        myDbHelper = new CefWordsDatabase(this);
        try {
            myDbHelper.refreshDatabase();
            myDbHelper.openDatabase();
        } catch (Exception e) {
            e.printStackTrace();
        }

        otherWords = new String[2];


        // The two other words come from the same category query that supplied the target word.
        for (int i=0;i<otherWords.length;i++){
            otherWords[i] = myDbHelper.getNextWord(category, this, false);
            Log.i("MYTAG", "Other Words: "+otherWords[i]);

        }

        // wrongWords keeps a reference to this array, and correctWords gets the first
        // numOfSynonyms synonyms; both go to the score screen later.
        wrongWords = otherWords;
        allWords = new String[numOfAllBubbles];
        correctWords = new String[numOfSynonyms];

        // Synonyms fill the front of allWords and the other words fill the last two slots, before
        // the rotation mixes them.
        for(int i=0;i<numOfSynonyms;i++){
            allWords[i] = synonyms[i];
            correctWords[i] = synonyms[i];
        }
        for(int i=0;i<otherWords.length;i++){
            allWords[i+numOfSynonyms] = otherWords[i];

        }

        for(int i=0;i<allWords.length;i++){
            Log.i("MYTAG", "All Words: "+allWords[i]);

        }

        //******** Random index assignments *******

        bubbleWords = new String[numOfAllBubbles];
        // Position i takes the word at randIndexes[i], so the result is allWords rotated by the
        // random start.
        for(int i=0;i<allWords.length;i++){
            bubbleWords[i] = allWords[randIndexes[i]];

        }

        return bubbleWords;
    }

    /**
     * Does not call super, so back opens PlayMenu instead of the default finish of this activity.
     */
    @Override
    public void onBackPressed() {
        Intent i = new Intent(this, PlayMenu.class);
        startActivity(i);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // Without extras, openingFrom stays null, which later sends "BubbleBuster" as the origin
        // to the score screen.
        Bundle extras = getIntent().getExtras();
        if (extras == null) {
            Log.i("MYTAG", "BubbleBuster activity veri olmadan açılmaya çalışılıyor!");
        }
        else {
            openingFrom = extras.getString("opening_from");
        }

        PrefsStore prefs = new PrefsStore(BubbleBuster.this, PrefsStore.getActiveUser(BubbleBuster.this));

        String isIntroPlayed = prefs.readValue(PrefsStore.bubbleIntroKey).getLabel();
        // On the first visit the flag is written before AppIntro starts, and onCreate then returns
        // early. No layout or round is set up, and AppIntro receives openingFrom as "will_open".
        if (!isIntroPlayed.equals("1")) {
            Log.i("MYTAG", "Gonna start bubble intro");
            prefs.writeValue(PrefsStore.bubbleIntroKey, "1");
            Intent i = new Intent(BubbleBuster.this, AppIntro.class);
            i.putExtra("will_open",openingFrom);
            i.putExtra("which_intro","bubble_intro");
            startActivity(i);
            return;
        }


        // The stage value is the category for every word query below.
        category = prefs.readValue(PrefsStore.stageKey).getLabel();

        // Seven colour entries are more than the six bubbles this method can build, so
        // bubbleColors[i] stays in range.
        int[] bubbleColors =
                {
                        super.getResources().getColor(R.color.colorBubble)
                        , super.getResources().getColor(R.color.colorBubble)
                        , super.getResources().getColor(R.color.colorBubble)
                        , super.getResources().getColor(R.color.colorBubble)
                        , super.getResources().getColor(R.color.colorBubble)
                        , super.getResources().getColor(R.color.colorBubble)
                        , super.getResources().getColor(R.color.colorBubble)
                };

        overridePendingTransition(R.anim.fadein, R.anim.fadeout);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_bubble_buster);

        View rootView = findViewById(R.id.containerBubbleBuster);
        LayoutScaler layoutScaler = new LayoutScaler(BubbleBuster.this, rootView);
        layoutScaler.scaleViews();

        PrefsStore activeUserPrefStore = new PrefsStore(BubbleBuster.this, PrefsStore.getActiveUser(BubbleBuster.this));
        String isAdPaid = activeUserPrefStore.readValue(PrefsStore.noAdsKey).getLabel();
        // The ad loads only when the noAds value is not "1".
        if(!isAdPaid.equals("1")) {
            adView = findViewById(R.id.adView);
            // Creates an ad request.
            AdRequest adRequest = new AdRequest.Builder().build();
            adView.loadAd(adRequest);
            adView.bringToFront();
        }

        // The picker and then the header are brought forward after the ad, so the header ends on
        // top.
        bubblePicker = findViewById(R.id.picker);
        bubblePicker.bringToFront();

        View headerLayout = findViewById(R.id.headerLayout);
        headerLayout.bringToFront();

/*---------------- BUBBLE BUSTER ALGORITHM -------------------*/
        int i = 0;
        targetWord = pickRandomWord();

        String[] synonyms = fetchSynonyms(targetWord);

        Log.i("MYTAG", "synonyms[0]"+synonyms[0]);

        // Keeps drawing new words while the first synonym equals this marker string, so a round
        // starts only with a word whose first entry differs from it.
        while(synonyms[0].equals("İlgili kelime yok.")){
            targetWord = pickRandomWord();
            synonyms = fetchSynonyms(targetWord);
        }

        Log.i("MYTAG", "Selected word of synonym: "+targetWord);


        TextView textSynonymHeader = findViewById(R.id.textSynonymHeader);
        textSynonymHeader.setText(targetWord);

        String[] bubbleTitles = buildBubbleWords(synonyms);

        ArrayList<PickerItem> items = new ArrayList<>();


        c.a.b_2 effectSource = null;
        // Feedback effect applied to the button when a bubble is selected
        c.a.b_2 builder = effectSource.a(this);
        ContextCompat.getDrawable(getApplicationContext(), R.drawable.background_green);

        // Each title is drawn green if it equals any synonym and red otherwise, using the same
        // comparison as the selection check.
        for(i = 0; i < bubbleTitles.length; i++) {

            boolean isSynonym = false;


            Drawable bubbleDrawable;
            for(int j = 0; j < synonyms.length; j++) {
                if(synonyms[j].equals(bubbleTitles[i])){
                    isSynonym = true;
                }
            }

            if(isSynonym){
                bubbleDrawable = ContextCompat.getDrawable(getApplicationContext(), R.drawable.bubble_green);
            }
            else{
                bubbleDrawable = ContextCompat.getDrawable(getApplicationContext(), R.drawable.bubble_red);
            }

            // Colour comes from bubbleColors[i], which is the same colour for every bubble; only
            // the drawable tells correct from wrong.
            PickerItem bubbleItem = new PickerItem(bubbleTitles[i], Integer.valueOf(bubbleColors[i]), -1, bubbleDrawable);
            items.add(bubbleItem);

            Log.i("MYTAG", "Bubble Title "+i+": "+bubbleTitles[i]);
        }

        bubblePicker.setItems(items);

        playing = true;

        // Stores the touch coordinates for the selection listener below, which fires for the same
        // tap.
        bubblePicker.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                touchX = (int)event.getX();
                touchY = (int)event.getY();
                // Touches pass through while the stage is played and are consumed once it is won
                return (!playing);
            }
        });

        final Button button = findViewById(R.id.button);
        button.setVisibility(View.INVISIBLE);
        // A final copy lets the anonymous listener read the synonym list.
        final String[] synonymsCopy = synonyms;

        bubblePicker.setListener(new BubblePickerListener() {
            // Lives in the listener instance, so it counts every wrong selection made during this
            // round.
            int numOfTotalWrongs = 0;
            @Override
            public void onBubbleSelected(PickerItem selectedItem) {

                Log.i("MYTAG", "Bubble Size: "+bubblePicker.getBubbleSize());
                Log.i("MYTAG", "Button Size: "+button.getWidth()+", "+button.getHeight());

                // Centres the button on the last touch: a touch at (300, 500) with a 100×40 button
                // gives x 250, y 480.
                button.setX(touchX - (button.getWidth()/2));
                button.setY(touchY - (button.getHeight()/2));

                // Compares against the full synonym list, so any shown synonym counts as correct.
                boolean isSynonym = false;
                for(int i = 0; i < synonymsCopy.length; i++) {
                    if(selectedItem.getTitle().equals(synonymsCopy[i])){
                        isSynonym = true;
                    }
                }

                if(isSynonym){
                    Log.i("MYTAG", "CORRECT!");
                    button.setBackgroundColor(Color.GREEN);
                    builder.a(button);
                    soundPlayer = new SoundPlayer(BubbleBuster.this);
                    soundPlayer.load(R.raw.bubble_correct,false);
                    soundPlayer.play();
                }
                else{
                    Log.i("MYTAG", "WRONG!");
                    button.setBackgroundColor(Color.RED);
                    builder.a(button);
                    numOfTotalWrongs++;
                    soundPlayer = new SoundPlayer(BubbleBuster.this);
                    soundPlayer.load(R.raw.bubble_wrong,false);
                    soundPlayer.play();
                }


                // Recounts from the picker's current selection. The inner loop compares only the
                // first correctWords.length synonyms, which are exactly the ones shown; four shown
                // synonyms with three of them and one other selected give 3 and 1, not yet a win.
                int numOfTotal = bubblePicker.getSelectedItems().toArray().length;
                int numOfAllSynonyms = correctWords.length;
                Log.i("MYTAG", "Selected Total Bubble Count: " + numOfTotal);

                int numOfSynonyms = 0, numOfOthers = 0;
                for(int i=0;i<numOfTotal;i++){
                    String bubb = bubblePicker.getSelectedItems().get(i).getTitle();
                    boolean flag = false;
                    for(int j = 0; j< correctWords.length; j++){
                        if(synonymsCopy[j].equals(bubb) ) {
                            numOfSynonyms++;
                            flag = true;
                        }
                    }
                    if(!flag) {numOfOthers++;}
                }

                Log.i("MYTAG", "Selected Num Of Synonyms: "+numOfSynonyms);
                Log.i("MYTAG", "Selected Num Of Others: "+numOfOthers);
                Log.i("MYTAG", "numOfAllSynonyms: "+numOfAllSynonyms);

                // The round is won once every shown synonym is selected; selected wrong bubbles do
                // not block the win.
                if (numOfSynonyms == numOfAllSynonyms){
                    Log.i("MYTAG", "YOU WIN!");

                    playing = false;
                    Log.i("MYTAG", "Num OF Wrong in Total: "+numOfTotalWrongs);
                    int wrongsForScore = numOfTotalWrongs;
                    // Clamps to scoreLevels.length − 1 = 2, so four wrongs become 2 and pick the
                    // not_bad voice and score.
                    if(wrongsForScore>=scoreLevels.length){wrongsForScore = scoreLevels.length-1;}

                    int voiceFile = 0;
                    if (wrongsForScore == 0) {
                        voiceFile = R.raw.excellent;
                    }
                    else if (wrongsForScore == 1) {
                        voiceFile = R.raw.good;
                    }
                    else if (wrongsForScore == 2) {
                        voiceFile = R.raw.not_bad;
                    }
                    final int finalNumOfTotalWrongs = wrongsForScore;
                    final int resId = voiceFile;

                    // After 1500 ms, plays the rating voice and then opens the score screen.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // Actions to do after 1.5 seconds
                            soundPlayer = new SoundPlayer(BubbleBuster.this);
                            soundPlayer.load(resId,false);
                            soundPlayer.play();

                            String openingFromString;

                            Intent i;
                            //Start score activity with opening
                            if(openingFrom != null) {
                                Log.i("MYTAG", "askedSynonyms: "+correctWords);
                                Log.i("MYTAG", "askedSynonyms: "+wrongWords);

                                if(openingFrom.equals("Map")) {
                                    i = new Intent(BubbleBuster.this, BubbleBusterScore.class);
                                    openingFromString = "Map";
                                }
                                else{
                                    bubblePicker = null;
                                    return;
                                }
                            }
                            //Start score activity without any opening
                            else {
                                Log.i("MYTAG", "askedSynonyms: "+correctWords);
                                Log.i("MYTAG", "askedSynonyms: "+wrongWords);
                                i = new Intent(BubbleBuster.this, BubbleBusterScore.class);
                                openingFromString = "BubbleBuster";
                            }

                            // The score screen receives the clamped count, both word lists and the
                            // target word.
                            i.putExtra("opening_from", openingFromString);
                            i.putExtra("num_of_wrongs", finalNumOfTotalWrongs);
                            i.putExtra("correct_bubbles", correctWords);
                            i.putExtra("wrong_bubbles", wrongWords);
                            i.putExtra("word", targetWord);
                            startActivity(i);
                            // Clearing bubblePicker makes later onPause and onResume calls skip
                            // the picker.
                            bubblePicker = null;

                        }
                    }, 1500);

                }

            }


            @Override
            public void onBubbleDeselected(PickerItem deselectedItem) {

            }
        });


    }

    @Override
    protected void onPause() {
        super.onPause();
        // The null check is needed because bubblePicker is cleared once the round ends.
        if (bubblePicker != null) {
            bubblePicker.onPause();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (bubblePicker != null) {
            bubblePicker.onResume();
        }
        // The intro sound plays on every resume, including the first start and any return from
        // another screen.
        soundPlayer = new SoundPlayer(BubbleBuster.this);
        soundPlayer.load(R.raw.bubble_intro,false);
        soundPlayer.play();
        // System.gc only requests a collection; it does not force one.
        System.gc();

    }

    @Override
    protected void onStop() {
        super.onStop();
        Log.e("MYTAG", "STOPPING and CLEARING");
    }

}
