/*
 * Runs a timed quiz round: each question shows a definition with its word hidden and four buttons,
 * where one holds the correct label and three hold random words. onCreate reads the intent extras
 * and the stage, sets the time limit, builds a timer, loads the first question and wires the
 * buttons. onResume then replaces that timer with one started from remainingTime. A click stops
 * the timer, grades the answer, adds BONUS_TIME or takes off PENALTY_TIME, starts a fresh timer
 * and loads the next question one second later. The score and current word are static and are read
 * through getScore and getCurrentWord.
 */
package com.dratalix.mert.blockbustersquestionsql;

import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import java.util.Random;

public class Challenge extends AppCompatActivity {

    /**
     * Filled from the "override_word" extra; loadQuestion uses it for the first question only and
     * then clears it, so later questions are drawn at random.
     */
    private String overrideWord;
    /**
     * A nonzero value starts the clock from this many seconds and leaves
     * ChallengeScore.videoWatched untouched; zero starts from the full stage limit and resets that
     * flag.
     */
    private double overrideTime;
    private int overrideScore;
    /**
     * Read from the active user's prefs in onCreate and only logged in this class.
     */
    private int level;

    WordDatabaseHelper wordDatabase;
    CefWordsDatabase wordPicker;
    /**
     * Definitions found for the current word; entry 0 supplies the definition text (value) and the
     * correct button text (label, after the i to ı swap).
     */
    LabelValue[] questionEntries;
    /**
     * Button index 0 to 3 that holds the correct label; the wrong-answer branch uses it to mark
     * the right button green.
     */
    private int correctIndex;
    /**
     * Seconds left on the clock, saved when a click or onPause cancels the timer; onResume builds
     * the new timer from it.
     */
    private double remainingTime;
    ChallengeTimer timer;

    SoundPlayer backgroundMusic;
    SoundPlayer sfxPlayer;

    /**
     * Static, so it can be read through getCurrentWord without an instance; set by loadQuestion
     * before formatDefinition runs.
     */
    private static String currentWord;

    /**
     * Seconds added on a correct answer; the total is capped at timeLimit.
     */
    private final double BONUS_TIME = 4.0;
    /**
     * Seconds taken off on a wrong answer; the result is floored at zero.
     */
    private final double PENALTY_TIME = 3.5;

    /**
     * Set by loadTimeLimit from the stage; because it is static, it keeps its previous value when
     * no stage label matches.
     */
    public static double timeLimit = 0;
    /**
     * Derived in loadTimeLimit as half the limit plus 2 seconds.
     */
    public static double timeThreshold = 0;

    /**
     * Reset to overrideScore in onCreate and raised by one for each correct answer.
     */
    public static int score = 0;

    /**
     * The formatted definition is kept so onClickSynonym can put the related words in front of it
     * without formatting again.
     */
    private String definitionText;
    /**
     * The label captured before the i to ı swap; it is used to hide the word in the definition and
     * to look up synonyms.
     */
    private String correctAnswer;

    public static String getCurrentWord(){
        return currentWord;
    }

    public static int getScore(){
        return score;
    }

    /**
     * Copies the definition one character at a time, skipping newlines, so "a cat\nsits" becomes
     * "a catsits". If the result is longer than 15 characters, every match of the word and of its
     * capitalized form becomes "....."; shorter text keeps the word visible. replaceAll reads the
     * word as a regular expression. A newline is then added, and the text goes to
     * DefinitionFormatter together with currentWord rather than the word parameter.
     */
    public String formatDefinition(String def, String word){

        String defFormatted = "";

        // Delete all new line characters
        for (int i = 0; i < def.length(); i++) {
            // Only '\n' is dropped; carriage returns and other whitespace stay.
            String k = String.valueOf(def.charAt(i));
            if(!k.equals("\n")) {
                defFormatted += k;
            }
        }

        // Hide the word (and its capitalized form) in definitions longer than 15 characters
        if(defFormatted.length() > 15) {
            defFormatted = defFormatted.replaceAll(word, ".....");
            defFormatted = defFormatted.replaceAll(MainActivity.capitalize(word), ".....");
        }

        // Add a trailing new line
        defFormatted = defFormatted+"\n";

        // Format the definition for display
        return new DefinitionFormatter().formatDefinition(defFormatted, currentWord);
    }

    /**
     * Opens both word databases, picks a word that has definitions, draws three distractor words
     * and closes both databases. It then fills the definition and the four buttons, resets the
     * synonym button, hides and re-enables the choices, and slides them back in.
     */
    public void loadQuestion(){

        wordDatabase = new WordDatabaseHelper(this);
        wordPicker = new CefWordsDatabase(this);

        // A failure here is only printed; the lookups below still run on whatever state the
        // helpers are left in.
        try{
            wordPicker.refreshDatabase();
            wordPicker.openDatabase();

            wordDatabase.prepareDatabase();
            wordDatabase.openDatabase();
        }
        catch (Exception e){
            e.printStackTrace();
        }

        // Turns back on the buttons that a choice click turned off.
        new LayoutScaler(this, findViewById(R.id.containerChallenge))
                .setButtonsEnabled(true);

        String randomWord = "";
        LabelValue[] definitions = null;

        // The first pass looks up the empty string; while the lookup returns null, a new random
        // word is drawn and tried, so the loop ends only once some word has definitions.
        do
        {
            definitions = wordDatabase.findDefinitions(randomWord);
            if(definitions == null)
                randomWord = wordPicker.getRandomWord(this);
        }
        while(definitions == null);

        // An override word replaces the word from the loop, and its definitions are looked up
        // again; clearing it makes the next call random.
        if(!overrideWord.equals("")){
            randomWord = overrideWord;
            definitions = wordDatabase.findDefinitions(randomWord);
            overrideWord = "";
        }

        Log.i("MYTAG", "Selected random word: " + randomWord);
        currentWord = randomWord;
        Log.i("MYTAG", "Current Word at Ask: " + currentWord);
        questionEntries = definitions;

        // The three distractors are drawn before wordPicker is closed.
        String e2 = wordPicker.getRandomWord(this);
        String e3 = wordPicker.getRandomWord(this);
        String e4 = wordPicker.getRandomWord(this);
        wordPicker.close();
        wordDatabase.close();

        // Read before the swap below changes the label, so the synonym lookup and word hiding use
        // the stored spelling.
        correctAnswer = questionEntries[0].getLabel();

        // Replace 'i' with the Turkish dotless 'ı' (U+0131)
        questionEntries[0].setLabel(questionEntries[0].getLabel().replaceAll("i", "ı"));
        e2 = e2.replaceAll("i", "ı");
        e3 = e3.replaceAll("i", "ı");
        e4 = e4.replaceAll("i", "ı");

        definitionText = "";

        // Hides correctAnswer (with its plain i) inside the definition text.
        definitionText += formatDefinition(questionEntries[0].getValue(), correctAnswer);

        TextView textDefinition = (TextView) findViewById(R.id.text_definition);

        textDefinition.setText(definitionText);

        // Randomly put question to one of the four buttons, put wrong definitions to others as choices button 0-1-2-3
        // Kept so a wrong answer can mark the right button green. The distractors are drawn
        // independently, so two buttons can show the same text.
        correctIndex = new Random().nextInt(4);

        // Each branch puts the correct label on the button at correctIndex and spreads e2, e3 and
        // e4 over the other three in a fixed order per branch.
        if(correctIndex == 0)
        {
            // Put question to first button
            Button firstButton = (Button) findViewById(R.id.buttonChoice0);
            firstButton.setText(questionEntries[0].getLabel());

            // Put other wrong definitions to remaining buttons as choices
            Button secondButton = (Button)findViewById(R.id.buttonChoice1);
            secondButton.setText(e2);
            Button thirdButton = (Button)findViewById(R.id.buttonChoice2);
            thirdButton.setText(e3);
            Button fourthButton = (Button)findViewById(R.id.buttonChoice3);
            fourthButton.setText(e4);
        }
        else if(correctIndex == 1)
        {
            // Put question to second button
            Button secondButton = (Button) findViewById(R.id.buttonChoice1);
            secondButton.setText(questionEntries[0].getLabel());

            // Put other wrong definitions to remaining buttons as choices
            Button firstButton = (Button) findViewById(R.id.buttonChoice0);
            firstButton.setText(e2);
            Button thirdButton = (Button) findViewById(R.id.buttonChoice2);
            thirdButton.setText(e3);
            Button fourthButton = (Button) findViewById(R.id.buttonChoice3);
            fourthButton.setText(e4);
        }
        else if(correctIndex == 2)
        {
            // Put question to third button
            Button thirdButton = (Button) findViewById(R.id.buttonChoice2);
            thirdButton.setText(questionEntries[0].getLabel());

            // Put other wrong definitions to remaining buttons as choices
            Button secondButton = (Button) findViewById(R.id.buttonChoice1);
            secondButton.setText(e2);
            Button firstButton = (Button) findViewById(R.id.buttonChoice0);
            firstButton.setText(e3);
            Button fourthButton = (Button) findViewById(R.id.buttonChoice3);
            fourthButton.setText(e4);
        }
        else if(correctIndex == 3)
        {
            // Put question to fourth button
            Button fourthButton = (Button) findViewById(R.id.buttonChoice3);
            fourthButton.setText(questionEntries[0].getLabel());

            // Put other wrong definitions to remaining buttons as choices
            Button secondButton = (Button) findViewById(R.id.buttonChoice1);
            secondButton.setText(e2);
            Button thirdButton = (Button) findViewById(R.id.buttonChoice2);
            thirdButton.setText(e3);
            Button firstButton = (Button) findViewById(R.id.buttonChoice0);
            firstButton.setText(e4);
        }

        // Must come after correctAnswer is set, since the synonym lookup uses it.
        updateSynonymButton();

        // Each button is hidden, given the neutral background (clearing the green or red from the
        // last answer) and enabled; animateButtons makes the buttons visible again.
        Button firstButton = ((Button) findViewById(R.id.buttonChoice0));
        firstButton.setVisibility(View.INVISIBLE);
        firstButton.setBackgroundResource(R.drawable.button_choice);
        firstButton.setEnabled(true);

        Button secondButton = ((Button)findViewById(R.id.buttonChoice1));
        secondButton.setVisibility(View.INVISIBLE);
        secondButton.setBackgroundResource(R.drawable.button_choice);
        secondButton.setEnabled(true);

        Button thirdButton = ((Button)findViewById(R.id.buttonChoice2));
        thirdButton.setVisibility(View.INVISIBLE);
        thirdButton.setBackgroundResource(R.drawable.button_choice);
        thirdButton.setEnabled(true);

        Button fourthButton = ((Button)findViewById(R.id.buttonChoice3));
        fourthButton.setVisibility(View.INVISIBLE);
        fourthButton.setBackgroundResource(R.drawable.button_choice);
        fourthButton.setEnabled(true);

        // Mode 0: slide in animation, mode 1: slide left to right animation
        animateButtons(0);
    }

    /**
     * Plays the whip sound, then posts one runnable per choice button at 0, 150, 300 and 450 ms.
     * Each runnable finds its button by name, starts the slide-in (mode 0) or left-to-right (mode
     * 1) animation with fill-after, and makes the button visible. Any other mode only makes the
     * buttons visible.
     */
    public void animateButtons(final int mode){

        sfxPlayer = new SoundPlayer(this);
        sfxPlayer.load(R.raw.whip, false);
        sfxPlayer.play();

        Handler layoutAnimationHandler = new Handler();
        layoutAnimationHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                for (int i = 0; i < 4; i++) {
                    final int finalI = i;
                    Handler timerHandler = new Handler();
                    timerHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            String buttonName = "buttonChoice" + finalI;
                            // Resolves "buttonChoice0" to "buttonChoice3" to view ids at run time.
                            int resID = getResources().getIdentifier(buttonName, "id", getPackageName());
                            final Button buttonChoice = ((Button) findViewById(resID));

                            if(mode==0) {
                                Animation choiceButtonsAnimation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.choice_buttons_slide_in);
                                choiceButtonsAnimation.setFillAfter(true);
                                buttonChoice.startAnimation(choiceButtonsAnimation);
                            }

                            if (mode==1) {
                                Animation choiceButtonsAnimation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.slide_left_to_right);
                                choiceButtonsAnimation.setFillAfter(true);
                                buttonChoice.startAnimation(choiceButtonsAnimation);
                            }

                            buttonChoice.setVisibility(View.VISIBLE);
                        }
                    }, i * 150);
                }
            }
        }, 0);
    }

    /**
     * Sets the synonym button back to green and enabled for each new question, then looks up
     * synonyms of correctAnswer. If the first entry is the no-synonyms sentinel, the button turns
     * red and is disabled, so a word without synonyms offers no hint.
     */
    public void updateSynonymButton(){
        SynonymsDatabase synonymDb = new SynonymsDatabase(this);

        try{
            synonymDb.refreshDatabase();
            synonymDb.openDatabase();
        }catch (Exception e){
            e.printStackTrace();
        }

        Button synonymButton = ((Button)findViewById(R.id.buttonSynonym));
        synonymButton.setBackgroundResource(R.drawable.synonym_icon_green);
        synonymButton.setEnabled(true);

        String[] synonyms = synonymDb.getSynonyms(correctAnswer);
        synonymDb.close();
        // This compares against the exact sentinel string the synonyms database returns when a
        // word has no related words.
        if(synonyms[0].equals("İlgili kelime yok.")){
            // Words that doesn't have at least one synonym will have only "İlgili kelime yok."
            synonyms[0] = "NO SYNONYMS!";
            Log.e("MYTAG", "No Synonyms!");
            // Close synonym button.
            synonymButton.setBackgroundResource(R.drawable.synonym_icon_red);
            synonymButton.setEnabled(false);
            return;
        }

        synonymButton.setEnabled(true);
        // Keeps the enabled button drawn above overlapping views.
        synonymButton.bringToFront();
    }

    /**
     * Maps the active user's stage label to a limit in seconds, from 21 for slotLabels[0] down to
     * 12 for slotLabels[5].
     */
    public void loadTimeLimit(){
        PrefsStore levelPrefs = new PrefsStore(this, PrefsStore.getActiveUser(this));
        String stage = levelPrefs.readValue(PrefsStore.stageKey).getLabel();

        if(stage.equals(PrefsStore.slotLabels[0]))
            timeLimit = 21;
        else if(stage.equals(PrefsStore.slotLabels[1]))
            timeLimit = 19;
        else if(stage.equals(PrefsStore.slotLabels[2]))
            timeLimit = 17;
        else if(stage.equals(PrefsStore.slotLabels[3]))
            timeLimit = 16;
        else if(stage.equals(PrefsStore.slotLabels[4]))
            timeLimit = 14;
        else if(stage.equals(PrefsStore.slotLabels[5]))
            timeLimit = 12;

        // Uses double division, so a 17 s limit gives 8.5 + 2 = 10.5 and a 12 s limit gives 8.
        timeThreshold = timeLimit/2 + 2;
    }

    @Override
    public void onBackPressed() {
        // Back does not finish the activity directly; DeleteWordsHelper asks for confirmation.
        new DeleteWordsHelper(this).confirmExit();
    }

    /**
     * Uses the hint once per question: it plays a click, disables the button and turns it red,
     * then shows the related words above the kept definition. For synonyms {"a","b"} the text is
     * the related_words string, a newline, "a, b", a blank line and then definitionText. The next
     * loadQuestion replaces this text and re-enables the button.
     */
    public void onClickSynonym(View v) {
        SynonymsDatabase synonymDb = new SynonymsDatabase(this);

        try{
            synonymDb.refreshDatabase();
            synonymDb.openDatabase();
        }catch (Exception e){
            e.printStackTrace();
        }

        // Sfx
        sfxPlayer = new SoundPlayer(this);
        sfxPlayer.load(R.raw.joker_click, false);
        sfxPlayer.play();

        Button synonymButton = ((Button)findViewById(R.id.buttonSynonym));
        // Close synonym button.
        synonymButton.setEnabled(false);
        synonymButton.setBackgroundResource(R.drawable.synonym_icon_red);

        String[] synonyms = synonymDb.getSynonyms(correctAnswer);
        synonymDb.close();
        TextView textDefinition = (TextView)findViewById(R.id.text_definition);
        String relatedWords = getResources().getString(R.string.related_words) + "\n";
        // Every entry but the last is followed by ", "; the last is followed by two newlines to
        // separate it from the definition.
        for(int i=0; i<synonyms.length; i++){
            if(i!=synonyms.length-1)
                relatedWords += synonyms[i]+", ";
            else
                relatedWords += synonyms[i]+"\n\n";
        }
        textDefinition.setText(relatedWords + definitionText);
    }

    /**
     * The order here matters: loadTimeLimit must run before the timer is built from timeLimit, and
     * score must be set before loadQuestion. Listeners are attached after the first question is
     * loaded. Each click reads questionEntries and correctIndex at the moment it is handled, so it
     * always grades against the question currently shown.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        overridePendingTransition(R.anim.zoom_in_activity, R.anim.zoom_out_activity);

        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(R.layout.activity_challenge);

        LayoutScaler scaler = new LayoutScaler(this, findViewById(R.id.containerChallenge));
        scaler.scaleViews();

        Bundle extras = getIntent().getExtras();

        overrideTime = 0.0;
        overrideWord = "";
        overrideScore = 0;

        // Without extras, the defaults above stand: no override word, full time and score 0.
        if (extras != null) {
            overrideWord = extras.getString("override_word");
            overrideTime = extras.getDouble("override_time");
            overrideScore = extras.getInt("override_score");
        }

        PrefsStore levelPrefs = new PrefsStore(this, PrefsStore.getActiveUser(this));
        level = levelPrefs.readValue(PrefsStore.levelKey).getValue();

        TextView textQuestion = (TextView)findViewById(R.id.text_word);
        String stage = levelPrefs.readValue(PrefsStore.stageKey).getLabel();
        // The stage label is shown in parentheses after the question prompt.
        textQuestion.setText(getResources().getString(R.string.whichWord) + " ("+stage+")");

        loadTimeLimit(); // Time limit according to stage

        PrefsStore coinPrefs = new PrefsStore(this, PrefsStore.getActiveUser(this));
        int currentCoins = coinPrefs.readValue(PrefsStore.coinsKey).getValue();
        TextView textMoney = (TextView)findViewById(R.id.textCoins);
        textMoney.setText(""+currentCoins);

        Log.i("MYTAG", "Current Level at ChallengeAcrivity: " + level);

        // Connect progress bar
        final ProgressBar progressBar = (ProgressBar)findViewById(R.id.progressBar);

        Log.i("MYTAG", "Override Word: "+overrideWord);
        Log.i("MYTAG", "Override Time: "+overrideTime);
        Log.i("MYTAG", "Override Score: "+overrideScore);

        // Create timer
        double timerTime;
        // Only a run started without an override time resets the rewarded-video flag, so a run
        // resumed with an override time cannot offer the video again.
        if (overrideTime != 0.0) {
            timerTime = overrideTime;
        } else {
            timerTime = Challenge.timeLimit;
            ChallengeScore.videoWatched = false;
        }
        remainingTime = timerTime;
        // The cast applies after the multiplication, so 12.5 s becomes 12500 ms.
        // This timer is not started here; onResume cancels it and starts a new one.
        timer = new ChallengeTimer((long)(timerTime*1000), 11, 100, this);

        // A run resumed with an override score continues from that score; otherwise it starts at
        // 0.
        score = overrideScore;

        TextView textChallengeScore = (TextView) findViewById(R.id.textChallengePoint);
        String strScore = getResources().getString(R.string.score_c) + " " + score;
        textChallengeScore.setText(strScore);

        // Load question
        loadQuestion();

        // Connect choice buttons
        final Button[] choiceButtons = new Button[4];
        // finalI captures the loop index so each listener knows which button it belongs to.
        for(int i=0; i<choiceButtons.length; i++){
            final String buttonName = "buttonChoice"+i;
            choiceButtons[i] = ((Button) findViewById(getResources().getIdentifier(buttonName, "id", getPackageName())));
            final int finalI = i;
            choiceButtons[i].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Pause the active timer and check the answer
                    remainingTime = timer.getRemainingSeconds();
                    timer.cancel();

                    // Check answer
                    final boolean isCorrect = choiceButtons[finalI].getText().toString().equals(questionEntries[0].getLabel());

                    // Disable all buttons while operating
                    new LayoutScaler(Challenge.this, findViewById(R.id.containerChallenge))
                            .setButtonsEnabled(false);

                    Handler delayHandler = new Handler();
                    // A delay of 0 posts the grading to the message queue, so it runs after this
                    // click handler returns.
                    delayHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {

                            if(isCorrect){
                                choiceButtons[finalI].setBackgroundResource(R.drawable.button_choice_green);
                                // Play sound
                                sfxPlayer = new SoundPlayer(Challenge.this);
                                sfxPlayer.load(R.raw.correct, false);
                                sfxPlayer.play();

                                animateButtons(1);

                                int levelCoins = 0;
                                int currentCoins = 0;

                                // Give some coins to user
                                PrefsStore moneyPrefs = new PrefsStore(Challenge.this, PrefsStore.getActiveUser(Challenge.this));
                                currentCoins = moneyPrefs.readValue(PrefsStore.coinsKey).getValue();
                                currentCoins += levelCoins;
                                moneyPrefs.writeValue(PrefsStore.coinsKey, String.valueOf(currentCoins));
                                TextView textMoney = (TextView)findViewById(R.id.textCoins);
                                textMoney.setText(""+currentCoins);

                                // Increase Score
                                TextView textChallengeScore = (TextView)findViewById(R.id.textChallengePoint);
                                // Static, so ChallengeScore and other code read the updated value
                                // through getScore.
                                score++;
                                String strScore = getResources().getString(R.string.score_c) + " " + score;
                                textChallengeScore.setText(strScore);

                                // Increase correct answer in total
                                int totalCorrects = moneyPrefs.readValue(PrefsStore.totalCorrectsKey).getValue();
                                totalCorrects += 1;
                                moneyPrefs.writeIntValue(PrefsStore.totalCorrectsKey, totalCorrects);

                                // Increase time
                                double newTime = timer.getRemainingSeconds();
                                newTime += BONUS_TIME;
                                if(newTime > timeLimit)
                                    newTime = timeLimit;

                                int progress = (int)(newTime/timeLimit *100);

                                // The cast keeps the fraction, so 13.7 s runs as 13700 ms. The new
                                // timer starts now, so the clock runs through the 1 s reveal
                                // delay.
                                timer = new ChallengeTimer((long)(newTime*1000), 1, progress, Challenge.this);
                                timer.start();

                                // Load next question
                                Handler loadQuestionHandler = new Handler();
                                // After one second, the clicked button's background is reset and
                                // the next question replaces the board.
                                loadQuestionHandler.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        choiceButtons[finalI].setBackgroundResource(R.drawable.button_choice);
                                        loadQuestion();
                                    }
                                }, 1000);
                            }
                            else {
                                // The clicked button turns red and the correct one green, so both
                                // stay visible during the one-second pause.
                                choiceButtons[finalI].setBackgroundResource(R.drawable.button_choice_red);
                                choiceButtons[correctIndex].setBackgroundResource(R.drawable.button_choice_green);
                                // Play sound
                                sfxPlayer = new SoundPlayer(Challenge.this);
                                sfxPlayer.load(R.raw.wrong, false);
                                sfxPlayer.play();

                                animateButtons(1);

                                // Decrease time
                                double remainingTime = timer.getRemainingSeconds();
                                double newTime = remainingTime - PENALTY_TIME;
                                // The result is clamped at zero. With 5.0 s left, the penalty
                                // leaves 1.5 s (1500 ms, progress 9 of a 16 s limit). With 2.0 s
                                // left, the timer gets 0 ms.
                                newTime = newTime >= 0.0 ? newTime : 0.0;

                                int progress = (int)(newTime/timeLimit *100);

                                timer = new ChallengeTimer((long)(newTime*1000), 1, progress, Challenge.this);
                                timer.start();

                                // Load next question
                                Handler loadQuestionHandler = new Handler();
                                loadQuestionHandler.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        choiceButtons[finalI].setBackgroundResource(R.drawable.button_choice);
                                        loadQuestion();
                                    }
                                }, 1000);

                                // When the auto-save unlock label is "1", the word is appended
                                // with a leading comma, so "cat" becomes "cat,dog" and an empty
                                // list becomes ",dog". Duplicates are not checked.
                                PrefsStore wrongWordsPrefs = new PrefsStore(Challenge.this, PrefsStore.getActiveUser(Challenge.this));
                                // If saving wrong words automatically is enabled
                                if(wrongWordsPrefs.readValue(PrefsStore.autoWrongSaveUnlockKey).getLabel().equals("1")){
                                    String updatedWrongWords = wrongWordsPrefs.readValue(PrefsStore.wrongWordsKey).getLabel();
                                    updatedWrongWords += "," + currentWord;
                                    wrongWordsPrefs.writeValue(PrefsStore.wrongWordsKey, updatedWrongWords);
                                    String toastText = "\"" + currentWord + "\"" + getResources().getString(R.string.added_to_wrong_words) + ".";
                                    Toast.makeText(Challenge.this, toastText, Toast.LENGTH_SHORT).show();
                                }

                                // Increase wrong answer in total
                                int totalWrongs = wrongWordsPrefs.readValue(PrefsStore.totalWrongsKey).getValue();
                                totalWrongs += 1;
                                wrongWordsPrefs.writeIntValue(PrefsStore.totalWrongsKey, totalWrongs);
                            }
                        }
                    }, 0);
                }
            });
        }
    }

    /**
     * Stores the seconds left and stops the clock, so time does not run while the screen is away;
     * onResume restarts it from remainingTime.
     */
    @Override
    protected void onPause() {
        super.onPause();
        // Save the progress off the time
        // Pause the active timer and get the remaining time
        remainingTime = timer.getRemainingSeconds();
        timer.cancel();

        // Stop background music
        if(backgroundMusic != null)
            backgroundMusic.fadeOut(2000);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // After onCreate is executed. onResume is getting called immediately.
        // To cancel it here and restart the timer with last time. This should be the first thing as below line.
        timer.cancel();

        // Progress is the share of the stage limit left, so 8.5 s of a 17 s limit gives 50; on the
        // first resume, remainingTime equals timerTime.
        int progress = (int)(remainingTime/timeLimit *100);
        timer = new ChallengeTimer((long)(remainingTime*1000), 1, progress, Challenge.this);
        timer.start();

        // Start background music again
        backgroundMusic = new SoundPlayer(this);
        // The second argument is true here and false for the one-shot effects, so the background
        // track is loaded in that mode.
        backgroundMusic.load(R.raw.tech_live, true);
        backgroundMusic.play();

        // Reward source for ads
        AdManager.rewardSource = "UnityChallenge";
    }

    @Override
    protected void onStop() {
        // Fades the music again on stop, the same way as onPause.
        super.onStop();

        // Stop background music
        if(backgroundMusic != null)
            backgroundMusic.fadeOut(2000);
    }
}
