/*
 * Runs a multiple-choice vocabulary quiz in which a definition is shown and the player picks the
 * matching word from four buttons. loadQuestion opens the word, stage-word and definition
 * databases and picks a word with a usable definition. It then places the answer at a random slot
 * beside three other stage words, and hands off to loadSynonyms and animateChoices to set up the
 * synonym button and slide the choices in. Each choice listener set up in onCreate scores the
 * pick, reveals the continue, speak and bookmark buttons, and advances the stored progress counter
 * through recordStageProgress. The fields currentWord, targetWord, entries and correctIndex carry
 * the shown question from loadQuestion to the click handlers, and the tallies go to PracticeResult
 * on back press.
 */
package com.dratalix.mert.blockbustersquestionsql;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.speech.tts.TextToSpeech;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.util.Locale;
import java.util.Random;

public class Practice extends android.support.v7.app.AppCompatActivity {

    /**
     * Answers scored right and wrong in this session; incremented by the choice listeners and sent
     * to PracticeResult by onBackPressed.
     */
    private int correctCount = 0;
    private int wrongCount = 0;
    SoundPlayer soundPlayer;
    /**
     * Filled in onCreate after the first loadQuestion call, so onClickContinue and the choice
     * listeners may rely on it, while loadQuestion looks its buttons up by id.
     */
    final Button[] choiceButtons = new Button[4];
    AdView adView;
    TextToSpeech tts;
    /**
     * The picked word as returned by the picker; it is spoken and bookmarked.
     */
    private String currentWord;
    /**
     * The definition entry's label saved before the dotless-i substitution; synonym lookups use
     * this spelling.
     */
    private String targetWord;
    /**
     * Stage label from the intent extra, compared with PrefsStore.slotLabels to choose the
     * background and the progress key.
     */
    private String stage;
    private boolean isYds;
    /**
     * Slot 0 to 3 holding the answer; a wrong pick highlights choiceButtons[correctIndex] green.
     */
    private int correctIndex;
    /**
     * Formatted definition of the shown question, kept so onClickSynonym can append it under the
     * synonym list.
     */
    private String definitionText;
    /**
     * Copy of currentWord taken when an answer is scored, read by the delayed speech runnable.
     */
    private String spokenWord;
    /**
     * Definition rows for the current word; entries[0] supplies both the answer label and the
     * definition text.
     */
    LabelValue[] entries;
    CefWordsDatabase stageWordPicker;
    WordDatabaseHelper wordDatabase;
    WordPicker wordPicker;

    /**
     * Strips every newline from the definition, appends one trailing newline, and hands the result
     * to DefinitionFormatter together with currentWord. For example "to run\nfast" becomes "to
     * runfast\n" before formatting, so line breaks from the database never reach the formatter.
     */
    public String formatDefinition(String definition , String word)
    {
        String definitionFiltered="";
        for(int i=0; i<definition.length(); i++)
        {
            String character =String.valueOf(definition.charAt(i));
            if(character.equals("\n") == false)
                definitionFiltered += character;
        }
        definitionFiltered += "\n";
        DefinitionFormatter formatter = new DefinitionFormatter();
        definition =  formatter.formatDefinition(definitionFiltered,currentWord);

        return definition;
    }

    /**
     * Builds one question and writes views directly, so it runs on the UI thread. Each database is
     * refreshed and opened before use and closed once the four words are known. An exception while
     * opening is only printed, and the method carries on.
     */
    public void loadQuestion()    {

        wordDatabase = new WordDatabaseHelper(this);
        wordPicker = new WordPicker(this);
        stageWordPicker = new CefWordsDatabase(this);
        try {
            wordPicker.refreshDatabase();
            wordPicker.openDatabase();
            stageWordPicker.refreshDatabase();
            stageWordPicker.openDatabase();
            wordDatabase.prepareDatabase();
            wordDatabase.openDatabase();
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Unblock all choice buttons
        LayoutScaler layoutScaler = new LayoutScaler(this, this.findViewById(R.id.containerPractice));
        // The choices are enabled again here because the choice listener disabled them through the
        // same helper.
        layoutScaler.setButtonsEnabled(true);

        // This lookup result is replaced on the first pass of the loop below.
        LabelValue[] result = wordDatabase.findDefinitions("");

        String selectedWord ="";
        String word_a = "";
        String word_b="";
        String word_c="";
        boolean isAnyWordFound= false;
        // isFirstRun keeps the first pick from advancing stored progress. Each later pass means
        // the previous word had no usable definition, so recordStageProgress moves past it before
        // the next pick.
        boolean isFirstRun = true;

        do
        {
            Log.i("MYTAG",  "No word match. Word is =" + selectedWord);
            if(isYds)
            {
                if(isFirstRun==false)
                    {
                        recordStageProgress();
                    }

                // YDS mode draws from the general word picker; stage mode passes the stage label
                // to the stage picker.
                selectedWord = wordPicker.getNextWord(this,true);
            }
            else
                {
                    if(isFirstRun==false)
                        recordStageProgress();

                    selectedWord = stageWordPicker.getNextWord(stage,this,true);
                }
            result = wordDatabase.findDefinitions(selectedWord);
            // A null lookup leaves isAnyWordFound unchanged, but the loop condition also tests
            // result for null. Only a non-null result whose first entry passes
            // MainActivity.isValidWord ends the loop.
            if(result!=null)
                isAnyWordFound = MainActivity.isValidWord(result[0]);
            isFirstRun = false;
        }
        while (isAnyWordFound == false || result == null);
        Log.i("MYTAG",  "Selected random word: " + selectedWord);
        currentWord = selectedWord;
        entries = result;

        // Pick other answer choices
            word_a = stageWordPicker.getNextWord(stage,this, false);
            word_b = stageWordPicker.getNextWord(stage,this, false);
            word_c = stageWordPicker.getNextWord(stage,this, false);
            wordPicker.close();
            stageWordPicker.close();
            wordDatabase.close();

        // Saved before the label is altered, so the synonym lookup uses the stored spelling.
        targetWord = entries[0].getLabel();
        // Every ASCII i in the answer label and in the three distractors becomes dotless ı. The
        // choice listener compares button text with entries[0].getLabel(), so both sides need the
        // same substitution or a correct pick would score as wrong.
        entries[0].setLabel( entries[0].getLabel().replaceAll("i","ı"));
        word_a = word_a.replaceAll("i","ı");
        word_b = word_b.replaceAll("i","ı");
        word_c = word_c.replaceAll("i","ı");

            // Reset before concatenating so the previous question's definition is not carried
            // over.
            definitionText = "";
            definitionText += formatDefinition(entries[0].getValue(),entries[0].getLabel());

            // Apply to the definition text
            TextView definitionView = (TextView)findViewById(R.id.text_definition);
            definitionView.setText(definitionText);

            Random generator = new Random();
            // nextInt(4) yields 0 to 3, the slot for the answer.
            correctIndex= generator.nextInt(4);

            // The answer takes slot correctIndex, and the distractor that would normally sit there
            // moves to slot 0. For correctIndex 2 the buttons read word_b, word_a, answer, word_c.
            if(correctIndex == 0) {
                ((Button)findViewById(R.id.buttonChoice0)).setText(entries[0].getLabel());
                ((Button)findViewById(R.id.buttonChoice1)).setText(word_a);
                ((Button)findViewById(R.id.buttonChoice2)).setText(word_b);
                ((Button)findViewById(R.id.buttonChoice3)).setText(word_c);
            } else if (correctIndex == 1){
                ((Button)findViewById(R.id.buttonChoice1)).setText(entries[0].getLabel());
                ((Button)findViewById(R.id.buttonChoice0)).setText(word_a);
                ((Button)findViewById(R.id.buttonChoice2)).setText(word_b);
                ((Button)findViewById(R.id.buttonChoice3)).setText(word_c);
            } else if (correctIndex == 2){
                ((Button)findViewById(R.id.buttonChoice2)).setText(entries[0].getLabel());
                ((Button)findViewById(R.id.buttonChoice1)).setText(word_a);
                ((Button)findViewById(R.id.buttonChoice0)).setText(word_b);
                ((Button)findViewById(R.id.buttonChoice3)).setText(word_c);
            } else if (correctIndex == 3){
                ((Button)findViewById(R.id.buttonChoice3)).setText(entries[0].getLabel());
                ((Button)findViewById(R.id.buttonChoice1)).setText(word_a);
                ((Button)findViewById(R.id.buttonChoice2)).setText(word_b);
                ((Button)findViewById(R.id.buttonChoice0)).setText(word_c);

                wordDatabase = null;
                wordPicker = null;
            }

        // The synonym button state depends on targetWord, so this call comes after targetWord is
        // set.
        loadSynonyms();

        // Animate buttons
        Button button = (Button) findViewById(R.id.buttonChoice0);
        // Buttons start invisible; animateChoices makes each one visible as its animation starts.
        button.setVisibility(View.INVISIBLE);
        button.setEnabled(true);

        Button buttonB = (Button) findViewById(R.id.buttonChoice1);
        buttonB.setVisibility(View.INVISIBLE);
        buttonB.setEnabled(true);

        Button buttonC = (Button) findViewById(R.id.buttonChoice2);
        buttonC.setVisibility(View.INVISIBLE);
        buttonC.setEnabled(true);

        Button buttonD = (Button) findViewById(R.id.buttonChoice3);
        buttonD.setVisibility(View.INVISIBLE);
        buttonD.setEnabled(true);

        // Mode 0 selects the slide-in animation.
        animateChoices(0);
    }
    /**
     * Plays the whip sound, then posts a task to the main looper that schedules one runnable per
     * choice button at index*150 ms, so the buttons appear at 0, 150, 300 and 450 ms. Each
     * runnable starts the slide-in animation for mode 0 or the left-to-right one for mode 1, then
     * makes its button visible; any other mode only makes it visible. setFillAfter keeps each
     * button at the animation's end position.
     */
    public void animateChoices(final int mode)
    {
        // Play ANIMATION SOUND
        soundPlayer = new SoundPlayer(Practice.this);
        soundPlayer.load(R.raw.whip,false);
        soundPlayer.play();
        // Animate buttons
        //start the animation with delay
        new Handler().postDelayed(new Runnable()
        {
            @Override
            public void run()
            {
                for(int i = 0 ; i<4; i++)
                {
                    final int index = i;
                    //start each button's animation 150 ms after the previous one
                    new Handler().postDelayed(new Runnable()
                    {
                        @Override
                        public void run()
                        {
                            // The id is resolved by name, so the layout ids must stay
                            // buttonChoice0 to buttonChoice3.
                            String buttonName = "buttonChoice" +String.valueOf(index);
                            int btnId = getResources().getIdentifier(buttonName, "id",
                                    getPackageName());
                            Button btn  = (Button) findViewById(btnId);
                            if(mode == 0) {
                                Animation animBounce = AnimationUtils.loadAnimation(getApplicationContext(),
                                        R.anim.choice_buttons_slide_in);
                                animBounce.setFillAfter(true);
                                btn.startAnimation(animBounce);
                            }
                            if(mode == 1) {
                                Animation animBounce = AnimationUtils.loadAnimation(getApplicationContext(),
                                        R.anim.slide_left_to_right);
                                animBounce.setFillAfter(true);
                                btn.startAnimation(animBounce);
                            }
                            btn.setVisibility(View.VISIBLE);
                        }
                    },index*150);
                }
            }
        }, 0);
    }

    /**
     * Resets the synonym button for a new question. It turns green and enabled when targetWord has
     * synonyms, and red and disabled when the first returned entry is the database's no-synonym
     * text. It reads synonyms[0], so it expects getSynonyms to return at least one element.
     */
    public void loadSynonyms() {
        SynonymsDatabase synonymsDatabase = new SynonymsDatabase(this);
        try {
            synonymsDatabase.refreshDatabase();
            synonymsDatabase.openDatabase();
        } catch (Exception e) {
            e.printStackTrace();
        }

        Button synonymLens = (Button)findViewById(R.id.buttonSynonym);
        synonymLens.setBackgroundResource(R.drawable.synonym_icon_green);
        synonymLens.setEnabled(true);

        String[] synonyms = synonymsDatabase.getSynonyms(targetWord);

        if(synonyms[0].equals("İlgili kelime yok.")) {
            synonyms[0] = "NO SYNONYMS!";
            Log.e("MYTAG","No Synonyms!");
            synonymLens.setBackgroundResource(R.drawable.synonym_icon_red);
            synonymLens.setEnabled(false);
        }
        else {
            synonymLens.setEnabled(true);
            // bringToFront raises the enabled button above its sibling views.
            synonymLens.bringToFront();
        }
    }

    /**
     * Adds one to the active user's stored word counter: the YDS counter in YDS mode, otherwise
     * the counter whose slotLabels entry equals stage, with indexes 0 to 5 mapped to the A1
     * through C2 keys. A stored 41 becomes 42, and a stage matching no label writes nothing. It
     * runs after every scored answer and for each word loadQuestion skips.
     */
    public void recordStageProgress()
    {
        PrefsStore preferenceStore = new PrefsStore(this,PrefsStore.getActiveUser(this));

        if(isYds == true)
        {
            int lastWordNo = preferenceStore.readValue(PrefsStore.lastWordYdsKey).getValue();
            lastWordNo++;
            preferenceStore.writeIntValue(PrefsStore.lastWordYdsKey, lastWordNo);
        }
        else
        {
            if(stage.equals(PrefsStore.slotLabels[0])==true)
            {
                int lastWordNo = preferenceStore.readValue(PrefsStore.lastWordA1Key).getValue();
                lastWordNo++;
                preferenceStore.writeIntValue(PrefsStore.lastWordA1Key, lastWordNo);
            }
            if(stage.equals(PrefsStore.slotLabels[1])==true)
            {
                int lastWordNo = preferenceStore.readValue(PrefsStore.lastWordA2Key).getValue();
                lastWordNo++;
                preferenceStore.writeIntValue(PrefsStore.lastWordA2Key, lastWordNo);
            }
            if(stage.equals(PrefsStore.slotLabels[2])==true)
            {
                int lastWordNo = preferenceStore.readValue(PrefsStore.lastWordB1Key).getValue();
                lastWordNo++;
                preferenceStore.writeIntValue(PrefsStore.lastWordB1Key, lastWordNo);
            }
            if(stage.equals(PrefsStore.slotLabels[3])==true)
            {
                int lastWordNo = preferenceStore.readValue(PrefsStore.lastWordB2Key).getValue();
                lastWordNo++;
                preferenceStore.writeIntValue(PrefsStore.lastWordB2Key, lastWordNo);
            }
            if(stage.equals(PrefsStore.slotLabels[4])==true)
            {
                int lastWordNo = preferenceStore.readValue(PrefsStore.lastWordC1Key).getValue();
                lastWordNo++;
                preferenceStore.writeIntValue(PrefsStore.lastWordC1Key, lastWordNo);
            }
            if(stage.equals(PrefsStore.slotLabels[5])==true)
            {
                int lastWordNo = preferenceStore.readValue(PrefsStore.lastWordC2Key).getValue();
                lastWordNo++;
                preferenceStore.writeIntValue(PrefsStore.lastWordC2Key, lastWordNo);
            }
        }
    }

    /**
     * Does not call the superclass; instead it opens PracticeResult with both tallies and the
     * practiced stage, labelled YDS in YDS mode.
     */
    @Override
    public void onBackPressed() {
        String message = this.stage;
        if(isYds == true)
            message = "YDS";
        Intent intent = new Intent(Practice.this, PracticeResult.class);
        intent.putExtra("total_words_correct", correctCount);
        intent.putExtra("total_words_wrong", wrongCount);
        intent.putExtra("stage_practiced", message);
        startActivity(intent);
    }
    /**
     * Appends a comma and currentWord to the active user's favourites string, so "apple" becomes
     * "apple,book". The button is then disabled until the next answer, limiting each question to
     * one append; the same word in a later question is appended again.
     */
    public void onClickAddWord(View v)
    {
        // Play BUTTON SOUND
        soundPlayer = new SoundPlayer(this);
        soundPlayer.load(R.raw.pen_click,false);
        soundPlayer.play();

        PrefsStore prefsStore = new PrefsStore(this,PrefsStore.getActiveUser(this));
        String savedBookmark  =  prefsStore.readValue(PrefsStore.favoriteWordsKey).getLabel();
        savedBookmark+= ","+currentWord;
        prefsStore.writeValue(PrefsStore.favoriteWordsKey, savedBookmark);

        Button addWordButton = (Button)findViewById(R.id.buttonAddWord);
        addWordButton.setEnabled(false);

        Toast.makeText(this, "\"" + currentWord + "\"" + getResources().getString(R.string.added_to_favorite_words) + ".", Toast.LENGTH_SHORT).show();
    }

    /**
     * animateChoices(1) is queued before loadQuestion refills the buttons and queues its own
     * mode-0 animation. The lines after restore the between-questions state: continue, speak and
     * bookmark are disabled and hidden, and every choice background returns to the default
     * drawable, clearing the last answer's green and red marks.
     */
    public void onClickContinue(View v)
    {
        animateChoices(1);
        loadQuestion();

        Button nextButton = (Button)findViewById(R.id.buttonContinue);
        Button speakButton = (Button)findViewById(R.id.buttonSpeak);
        Button bookmarkButton = (Button)findViewById(R.id.buttonAddWord);

        // Go back to default states
        nextButton.setEnabled(false);
        speakButton.setEnabled(false);
        bookmarkButton.setEnabled(false);

        nextButton.setVisibility(View.INVISIBLE);
        speakButton.setVisibility(View.INVISIBLE);
        bookmarkButton.setVisibility(View.INVISIBLE);

        choiceButtons[0].setBackgroundResource(R.drawable.button_choice);
        choiceButtons[1].setBackgroundResource(R.drawable.button_choice);
        choiceButtons[2].setBackgroundResource(R.drawable.button_choice);
        choiceButtons[3].setBackgroundResource(R.drawable.button_choice);
    }

    /**
     * QUEUE_FLUSH drops any utterance still playing, so repeated taps restart the word.
     */
    public void onClickSpeak(View v)
    {
        tts.speak(currentWord, TextToSpeech.QUEUE_FLUSH, null);
    }

    /**
     * Spends the synonym hint: the button turns red and disabled, and loadSynonyms or the answer
     * listener enables it again. The definition view becomes the related-words heading, then the
     * synonyms joined by comma and space with a blank line after the last, then definitionText.
     * Synonyms a and b give heading, newline, "a, b", two newlines, definition. An empty array
     * adds nothing between heading and definition.
     */
    public void onClickSynonym(View v)
    {
        SynonymsDatabase synonymsDatabase = new SynonymsDatabase(this);
        try {
            synonymsDatabase.refreshDatabase();
            synonymsDatabase.openDatabase();
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Play BUTTON SOUND
        soundPlayer = new SoundPlayer(this);
        soundPlayer.load(R.raw.joker_click,false);
        soundPlayer.play();

        Button synonymLens = (Button)findViewById(R.id.buttonSynonym);
        synonymLens.setEnabled(false);
        synonymLens.setBackgroundResource(R.drawable.synonym_icon_red);

        String[] synonyms = synonymsDatabase.getSynonyms(targetWord);

        TextView definitionView = (TextView)findViewById(R.id.text_definition);
        String definitionViewString = "";
        definitionViewString += getResources().getString(R.string.related_words) + "\n";

        for(int j = 0; j < synonyms.length; j++)
        {
            if(j != synonyms.length - 1)
                definitionViewString += synonyms[j] + ", ";
            else
                definitionViewString += synonyms[j] + "\n\n";
        }
        definitionViewString += definitionText;
        definitionView.setText(definitionViewString);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        this.overridePendingTransition(R.anim.zoom_in_activity,
                R.anim.zoom_out_activity);

        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(R.layout.activity_practice);

        LayoutScaler layoutScaler = new LayoutScaler(this, this.findViewById(R.id.containerPractice));
        layoutScaler.scaleViews();

        // Reklam varsa tablicek icinde (PreferenceStore'dan oku)
        PrefsStore prefsStore = new PrefsStore(this,PrefsStore.getActiveUser(this));
        String adsRemoved = prefsStore.readValue(PrefsStore.noAdsKey).getLabel();

        if(adsRemoved.equals("1") == false)
        {
            // Implement Banner AD
            adView = (AdView)findViewById(R.id.adView);
            AdRequest adRequest = new AdRequest.Builder().build();
            adView.loadAd(adRequest);
        }

        // Both extras are written by PracticeIntro.onClickBasla. stage must be present because the
        // background selection below calls equals on it.
        Bundle extras = getIntent().getExtras();
        if (extras == null) {
            Log.e("MYTAG", "Pracitce için veri yok!");
        }
        else
        {
            isYds = extras.getBoolean("is_yds");
            stage = extras.getString("stage");
            Log.i("MYTAG", "YDS Mode: " + isYds + ", Stage: " + stage);
        }

        // Set Background
        View gradientBack = this.findViewById(R.id.containerPractice);

        // Each of the six slot labels has its own background; YDS mode overrides it below.
        if (stage.equals( PrefsStore.slotLabels[0]))
        {
            gradientBack.setBackgroundResource(R.drawable.background_hexagon_blue);
        }
        else if (stage.equals(PrefsStore.slotLabels[1]))
        {
            gradientBack.setBackgroundResource(R.drawable.background_hexagon_purple);
        }
        else if (stage.equals(PrefsStore.slotLabels[2]))
        {
            gradientBack.setBackgroundResource(R.drawable.background_hexagon_green);
        }
        else if (stage.equals(PrefsStore.slotLabels[3]))
        {
            gradientBack.setBackgroundResource(R.drawable.background_hexagon_yellow);
        }
        else if (stage.equals(PrefsStore.slotLabels[4]))
        {
            gradientBack.setBackgroundResource(R.drawable.background_hexagon_orange);
        }
        else if (stage.equals(PrefsStore.slotLabels[5]))
        {
            gradientBack.setBackgroundResource(R.drawable.background_hexagon_red);
        }

        // Add Word text
        String currentStageText = stage;
        if(isYds)
        {
            gradientBack.setBackgroundResource(R.drawable.background_osym);
            currentStageText ="YDS";
        }
        TextView wordAsk = (TextView)findViewById(R.id.text_word);
        String textToDraw = getResources().getString(R.string.whichWord) + " ("+currentStageText+")";
        wordAsk.setText(""+ textToDraw);

        // Speech synthesis initialize
        tts = new TextToSpeech(this, new TextToSpeech.OnInitListener() {
            @Override
            public void onInit(int status) {
                if(status != TextToSpeech.ERROR) {
                    tts.setLanguage(Locale.US);
                    tts.setSpeechRate(0.65f);
                }
            }});

        // The first question is built before choiceButtons is filled, which works because
        // loadQuestion finds the buttons by id.
        loadQuestion();

        // Automate answering logic
        for(int i=0; i<choiceButtons.length; i++)
        {
            String buttonName = "buttonChoice" + i;
            int btnId = getResources().getIdentifier(buttonName, "id", this.getPackageName());
            choiceButtons[i] = (Button) findViewById(btnId);

            final int index = i;

            // The text is compared with entries[0].getLabel() at click time, so each click checks
            // against the question currently shown.
            choiceButtons[i].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    boolean isCorrect = false;
                    Button clickedButton = choiceButtons[index];

                    // Check buttons
                    if(clickedButton.getText().toString().equals(entries[0].getLabel()))
                        isCorrect = true;

                    // Appliy the changes
                    final boolean isCorrectFinal = isCorrect;

                    // Stop all choice buttons
                    LayoutScaler layoutScaler = new LayoutScaler(Practice.this, Practice.this.findViewById(R.id.containerPractice));
                    // Choices are disabled at once so further taps cannot score this question
                    // again; loadQuestion enables them for the next one.
                    layoutScaler.setButtonsEnabled(false);

                    // Enable the next, synthesize and bookmark buttons
                    Button nextButton = (Button)findViewById(R.id.buttonContinue);
                    Button speakButton = (Button)findViewById(R.id.buttonSpeak);
                    Button bookmarkButton = (Button)findViewById(R.id.buttonAddWord);
                    Button synonymLens = (Button)findViewById(R.id.buttonSynonym);

                    nextButton.setEnabled(true);
                    speakButton.setEnabled(true);
                    bookmarkButton.setEnabled(true);
                    synonymLens.setEnabled(true);
                    nextButton.setVisibility(View.VISIBLE);
                    speakButton.setVisibility(View.VISIBLE);
                    bookmarkButton.setVisibility(View.VISIBLE);

                    // Apply the changes
                    new Handler().postDelayed( new Runnable()
                    {
                        @Override
                        public void run()
                        {
                            if(isCorrectFinal == true) {
                                choiceButtons[index].setBackgroundResource(R.drawable.button_choice_green);

                                //  Play Sound
                                soundPlayer = new SoundPlayer(Practice.this);
                                soundPlayer.load(R.raw.correct,false);
                                soundPlayer.setVolume(80);
                                soundPlayer.play();
                                correctCount++;
                            } else
                            {
                                choiceButtons[index].setBackgroundResource(R.drawable.button_choice_red);
                                choiceButtons[correctIndex].setBackgroundResource(R.drawable.button_choice_green);

                                //  Play Sound
                                soundPlayer = new SoundPlayer(Practice.this);
                                soundPlayer.load(R.raw.wrong,false);
                                soundPlayer.setVolume(80);
                                soundPlayer.play();
                                wrongCount++;
                            }

                            // spokenWord is captured now so the speech 600 ms later says this
                            // question's word; no speech is scheduled when
                            // SoundPlayer.soundEnabled is false.
                            spokenWord = currentWord;
                            if(SoundPlayer.soundEnabled == true) {
                                new Handler().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        tts.speak(spokenWord, TextToSpeech.QUEUE_FLUSH, null);
                                    }
                                },600);
                            }

                            // Every answered word advances the stored stage or YDS counter by one,
                            // whether right or wrong.
                            recordStageProgress();
                        }
                    },0);
                }
            });
        }
    }
    @Override
    protected void onStart() {
        super.onStart();
    }
    @Override
    protected void onResume() {
        super.onResume();
    }
    @Override
    protected void onPause() {
        super.onPause();
    }
    @Override
    protected void onStop() {
        super.onStop();
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the speech engine created in onCreate.
        tts.shutdown();
    }
}
