/*
 * Runs one vocabulary quiz round: it draws a random word that has stored definitions, shows its
 * definition, and puts that word and three more randomly drawn words on four choice buttons in a
 * random order. A countdown timer runs against the player, and its remaining seconds are kept in
 * roundSeconds across onStop and onResume. Tapping a choice stops the countdown and, after a short
 * delay, either records a correct answer and opens the map screen, or records a wrong answer and
 * starts a short timer for the AI's turn. Four joker handlers each spend a count stored in the
 * active user's preferences and change the round: reveal the answer, remove two wrong choices,
 * stop the clock, or show related words. The onCreate method must set the timer budget and AI
 * accuracy before startRound, because startRound builds the first timer from them.
 */
package com.dratalix.mert.blockbustersquestionsql;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.Random;

public class MainActivity extends AppCompatActivity {
    /**
     * Public and static, so it is one flag for the whole process rather than per activity; set
     * true in onResume and false in onPause.
     */
    public static boolean isResumed;
    /**
     * Set false in onCreate and true as soon as any choice button is tapped.
     */
    public static boolean answered;

    /**
     * Taken from the "difficulty_of_block" intent extra, or "Block_Easy" when the activity is
     * opened without extras.
     */
    private String difficulty;
    /**
     * Read from the active user's preferences in onCreate.
     */
    private int level;

    /**
     * Replaced in startRound, in onResume and after a wrong answer; callers read getSecondsLeft
     * before cancel so the remaining time is kept.
     */
    AiCountdownTimer roundTimer;
    /**
     * Definitions found for the drawn word; only element 0 is used, and startRound rewrites its
     * label to the dotless-i spelling.
     */
    LabelValue[] words;

    /**
     * Label of words[0] before the dotless-i rewrite, used to mask the definition and to look up
     * synonyms.
     */
    private String correctWord;
    /**
     * Button slot, 0 to 3, that holds the right answer; also passed to every timer.
     */
    private int correctIndex;
    /**
     * The formatted definition as first shown; the synonym joker prepends to it without changing
     * this field.
     */
    private String definitionText;
    /**
     * Starts at the AI player's budget and is overwritten with the seconds left whenever the
     * countdown is stopped.
     */
    private int roundSeconds;
    // Set when an answer or a joker stops the round's countdown for good, so onResume starts no
    // new one; cleared when the AI's turn after a wrong answer starts its own.
    private boolean timerStopped;
    private double aiAccuracy;
    /**
     * Raw word returned by the word picker, used by DefinitionFormatter and saved to the
     * wrong-words list.
     */
    private String currentWord;
    WordDatabaseHelper wordDatabase;
    CefWordsDatabase wordPicker;

    /**
     * Rejects labels of two characters or fewer and entries whose value contains "bak."; for
     * example a label "ev" returns false.
     */
    public static boolean isValidWord(LabelValue possibleWord) {
        if (possibleWord.getLabel().length() <= 2) {
            Log.i("MYTAG", possibleWord.getLabel() + " is less than 3 letters.");
            return false;
        }
        // The value is lower-cased first, so "Bak." is rejected as well.
        if (possibleWord.getValue().toLowerCase().contains("bak.")) {
            Log.i("MYTAG", possibleWord.getLabel() + " contains bak.");
            return false;
        }
        return true;
    }

    /**
     * Strips newline characters, masks the answer in longer text, adds one trailing newline and
     * hands the result to DefinitionFormatter together with the currentWord field, not the
     * currentValue parameter, so currentWord must be set before this is called.
     */
    public String formatDefinition(String rawDefinition, String currentValue) {

        String clean = "";
        // Removes only '\n' characters, one at a time; "a\nb" becomes "ab", while '\r' is kept.
        for(int i = 0; i < rawDefinition.length(); i++) {
            String currentChar = String.valueOf(rawDefinition.charAt(i));
            if(!currentChar.equals("\n")) clean += currentChar;
        }

        // Hide the answer inside longer definitions
        if(clean.length()>15) {
            // The stored spelling is used as a regular expression pattern. Definitions of 15
            // characters or fewer are left whole.
            clean = clean.replaceAll(currentValue, ".....").replaceAll(capitalize(currentValue), ".....");
        }
        // The newline is added after masking, so it cannot affect the length test above.
        clean += "\n";

        DefinitionFormatter formatter = new DefinitionFormatter();
        clean = formatter.formatDefinition(clean, currentWord);

        return clean;
    }

    /**
     * Removes each picked entry from fill, so the caller's list shrinks; with the fifty joker's
     * three wrong slots and quantity 2, the first pass picks from three entries and the second
     * from two, then count reaches 2 and the loop stops.
     */
    public ArrayList<Integer> pickRandomIndices(int quantity, ArrayList<Integer> fill) {
        ArrayList<Integer> picked = new ArrayList<Integer>();
        int count = 0;
        for(int j = 0; j < fill.size(); j++) {
            // Each pick is a uniform draw over the entries still left in fill.
            int index = new Random().nextInt(fill.size());
            picked.add(fill.get(index));
            fill.remove(index);
            count++;
            if(count == quantity) break;
        }
        return picked;
    }

    /**
     * Opens the word and definition databases, draws a word until one has definitions, fills the
     * four buttons, animates them in and wires the answer listeners; the countdown it builds is
     * started by onResume, not here.
     */
    public void startRound() {
        wordDatabase = new WordDatabaseHelper(this);
        wordPicker = new CefWordsDatabase(this);

        // Exceptions are printed and swallowed, so the round goes on to the queries below either
        // way.
        try {
            wordPicker.refreshDatabase();
            wordPicker.openDatabase();
            wordDatabase.prepareDatabase();
            wordDatabase.openDatabase();
        } catch (Exception exception) { exception.printStackTrace(); }

        // Keep drawing random words until one has definitions
        boolean keepLooking = true;
        // Because returnedWords starts as null, the word drawn before the loop is always replaced
        // by one drawn inside it; the loop ends at the first non-null result from findDefinitions.
        LabelValue[] returnedWords = null;
        String word = wordPicker.getRandomWord(this);
        while (keepLooking) {
            if(returnedWords != null) keepLooking = false;
            else {
                word = wordPicker.getRandomWord(this);
                returnedWords = wordDatabase.findDefinitions(word);
            }
        }

        Log.i("MYTAG", "Selected random word: " + word);

        currentWord = word;
        words = returnedWords;

        String fake1;
        String fake2;
        String fake3;

        // The three extra words are drawn independently; nothing here compares them with the
        // answer or with each other.
        fake1 = wordPicker.getRandomWord(this);
        fake2 = wordPicker.getRandomWord(this);
        fake3 = wordPicker.getRandomWord(this);
        // Both databases are closed only after the last query of the round.
        wordPicker.close();
        wordDatabase.close();

        // Captured before the label rewrite below, so masking and synonym lookup use the stored
        // spelling.
        correctWord = words[0].getLabel();

        // Show the choices with the dotless i
        words[0].setLabel(words[0].getLabel().replaceAll("i", "ı"));
        // The same rewrite is applied to all four labels so they look alike, and the tap check
        // compares button text with the rewritten words[0] label.
        fake1 = fake1.replaceAll("i", "ı");
        fake2 = fake2.replaceAll("i", "ı");
        fake3 = fake3.replaceAll("i", "ı");

        definitionText = "";
        definitionText += formatDefinition(words[0].getValue(), correctWord);

        ((TextView)findViewById(R.id.text_definition)).setText(definitionText);
        // nextInt(4) yields 0 to 3, one value for each branch below.
        correctIndex = new Random().nextInt(4);

        // Built but not started here; onResume cancels it and starts a new timer from
        // roundSeconds.
        roundTimer = new AiCountdownTimer(roundSeconds * 1000, 1000, this, correctIndex, 1, aiAccuracy);

        // The answer takes slot correctIndex and the three extra words fill the others; with
        // correctIndex 2, slot 2 gets the answer, slot 1 fake1, slot 0 fake2 and slot 3 fake3.
        if(correctIndex == 0) {
            ((Button) findViewById(R.id.buttonChoice0)).setText(words[0].getLabel());
            ((Button) findViewById(R.id.buttonChoice1)).setText(fake1);
            ((Button) findViewById(R.id.buttonChoice2)).setText(fake2);
            ((Button) findViewById(R.id.buttonChoice3)).setText(fake3);
        } else if(correctIndex == 1) {
            ((Button) findViewById(R.id.buttonChoice1)).setText(words[0].getLabel());
            ((Button) findViewById(R.id.buttonChoice0)).setText(fake1);
            ((Button) findViewById(R.id.buttonChoice2)).setText(fake2);
            ((Button) findViewById(R.id.buttonChoice3)).setText(fake3);
        } else if(correctIndex == 2) {
            ((Button) findViewById(R.id.buttonChoice2)).setText(words[0].getLabel());
            ((Button) findViewById(R.id.buttonChoice1)).setText(fake1);
            ((Button) findViewById(R.id.buttonChoice0)).setText(fake2);
            ((Button) findViewById(R.id.buttonChoice3)).setText(fake3);
        } else if(correctIndex == 3) {
            ((Button) findViewById(R.id.buttonChoice3)).setText(words[0].getLabel());
            ((Button) findViewById(R.id.buttonChoice1)).setText(fake1);
            ((Button) findViewById(R.id.buttonChoice2)).setText(fake2);
            ((Button) findViewById(R.id.buttonChoice0)).setText(fake3);
        }

        // Called after correctWord is set, since it looks up synonyms for that word.
        updateSynonymButton();

        ((Button)findViewById(R.id.buttonChoice0)).setVisibility(View.INVISIBLE);
        ((Button)findViewById(R.id.buttonChoice1)).setVisibility(View.INVISIBLE);
        ((Button)findViewById(R.id.buttonChoice2)).setVisibility(View.INVISIBLE);
        ((Button)findViewById(R.id.buttonChoice3)).setVisibility(View.INVISIBLE);

        // Each button is made visible as its slide starts, at 0, 200, 400 and 600 ms for buttons 0
        // to 3.
        android.os.Handler buttonsEntryAnimationHandler = new android.os.Handler();
        buttonsEntryAnimationHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                for(int i = 0; i < 4; i++) {


                    final int finalI = i;
                    android.os.Handler animationHandler = new android.os.Handler();
                    animationHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {

                            final String buttonId = "buttonChoice" + finalI;
                            // The id is resolved by name, so the layout ids must follow the
                            // "buttonChoice" plus index pattern.
                            final int buttonResourceId = getResources().getIdentifier(buttonId, "id", getPackageName());
                            final Button choiceButton = (Button) findViewById(buttonResourceId);
                            Animation slideIn = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.choice_buttons_slide_in);
                            // setFillAfter keeps each button at the animation's end state.
                            slideIn.setFillAfter(true);
                            choiceButton.startAnimation(slideIn);
                            choiceButton.setVisibility(View.VISIBLE);
                        }
                    }, finalI * 200);
                }
            }
        }, 0);

        // Listeners capture this array and their own index, so each click knows which slot was
        // tapped.
        final Button[] buttons = new  Button[4];
        for(int i = 0; i< buttons.length; i++) {
            String buttonId = "buttonChoice"+i;
            int buttonResourceId = getResources().getIdentifier(buttonId, "id", getPackageName());
            buttons[i] = (Button) findViewById(buttonResourceId);

            final int choice = i;
            buttons[i].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Remaining time is saved first. The countdown is over, so a later onResume
                    // starts only the AI's turn that a wrong answer brings.
                    roundSeconds = roundTimer.getSecondsLeft();
                    roundTimer.cancel();
                    timerStopped = true;
                    // Orange marks the pending choice until the verdict appears.
                    buttons[choice].setBackgroundResource(R.drawable.button_choice_orange);
                    soundPlayer = new SoundPlayer(MainActivity.this);
                    soundPlayer.load(R.raw.choice_click, false);
                    soundPlayer.play();
                    // tickPlayer stays null until onResume has started the tick sound.
                    if(tickPlayer != null) tickPlayer.fadeOut(0);
                    LayoutScaler util = new LayoutScaler(MainActivity.this, findViewById(R.id.containerMainActivity));
                    util.setButtonsEnabled(false);
                    answered = true;

                    // Text comparison means any button whose text equals the answer's label counts
                    // as correct.
                    final boolean isCorrect = buttons[choice].getText().toString().equals(words[0].getLabel());

                    // The verdict shows 1500 ms after the tap, and a correct answer opens the map
                    // 750 ms after that, 2250 ms in all.
                    final int waitForButton = 1500;
                    final int waitForActivity = 750;

                    final android.os.Handler soundHandler = new android.os.Handler();
                    soundHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {

                            if(isCorrect) {
                                buttons[choice].setBackgroundResource(R.drawable.button_choice_green);
                                soundPlayer = new SoundPlayer(MainActivity.this);
                                soundPlayer.load(R.raw.correct, false);
                                soundPlayer.play();
                                // The total-correct counter is read, raised by one and written
                                // back for the active user.
                                PrefsStore prefsStore = new PrefsStore(MainActivity.this, PrefsStore.getActiveUser(MainActivity.this));
                                int totalCorrects = prefsStore.readValue(PrefsStore.totalCorrectsKey).getValue();
                                prefsStore.writeIntValue(PrefsStore.totalCorrectsKey, ++totalCorrects);

                                android.os.Handler nextActivityHandler = new android.os.Handler();
                                nextActivityHandler.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        Intent nextActivity = new Intent(MainActivity.this, Map.class);
                                        // Map receives "who_is_true" set to "user_is_true" after a
                                        // correct answer.
                                        nextActivity.putExtra("who_is_true", "user_is_true");
                                        startActivity(nextActivity);
                                    }
                                }, waitForActivity);
                            }
                            else {
                                buttons[choice].setBackgroundResource(R.drawable.button_choice_red);
                                // correctIndex indexes the same button array, so the right slot
                                // turns green next to the red choice.
                                buttons[correctIndex].setBackgroundResource(R.drawable.button_choice_green);
                                ((TextView) findViewById(R.id.text_word)).setVisibility(View.INVISIBLE);
                                TextView lateTextView = ((TextView)findViewById(R.id.text_late));
                                lateTextView.setText(getResources().getString(R.string.wrong_ai_will_try));
                                lateTextView.setVisibility(View.VISIBLE);
                                soundPlayer = new SoundPlayer(MainActivity.this);
                                soundPlayer.load(R.raw.wrong, false);
                                soundPlayer.play();
                                // All four choices are disabled so no further tap is handled while
                                // the AI's turn runs.
                                for(int i = 0; i < 4; i++) {
                                    buttons[i].setEnabled(false);
                                }

                                PrefsStore prefsStore = new PrefsStore(MainActivity.this, PrefsStore.getActiveUser(MainActivity.this));
                                // The word is saved only when the stored unlock label is exactly
                                // "1".
                                if(prefsStore.readValue(PrefsStore.autoWrongSaveUnlockKey).getLabel().equals("1")) {
                                    String wrongWords = prefsStore.readValue(PrefsStore.wrongWordsKey).getLabel();
                                    // Words are joined with commas; a stored value "a" becomes
                                    // "a,b" when currentWord is "b".
                                    wrongWords = wrongWords + "," + currentWord;
                                    prefsStore.writeValue(PrefsStore.wrongWordsKey, wrongWords);
                                    Toast.makeText(MainActivity.this, "\""+currentWord+"\"" + getResources().getString(R.string.added_to_wrong_words) + ".", Toast.LENGTH_SHORT).show();
                                }

                                // The total-wrong counter is read, raised by one and written back
                                // like the correct counter.
                                int totalWrongs = prefsStore.readValue(PrefsStore.totalWrongsKey).getValue();
                                prefsStore.writeIntValue(PrefsStore.totalWrongsKey, ++totalWrongs);

                                // Let the AI take its turn
                                roundTimer = new AiCountdownTimer(2500, 1000, MainActivity.this, correctIndex, choice, aiAccuracy);
                                timerStopped = false;
                                // The AI's turn runs for 2500 ms with 1000 ms ticks.
                                roundTimer.start();
                            }
                        }
                    }, waitForButton);
                }
            });
        }
    }

    /**
     * Resets the synonym button to green and enabled, then turns it red and disables it when the
     * first entry returned for correctWord equals the fixed no-match text it is compared against.
     */
    public void updateSynonymButton() {
        SynonymsDatabase synonymsDatabase;
        synonymsDatabase = new SynonymsDatabase(this);
        try {
            // Exceptions are printed and swallowed, so the lookup below runs either way.
            synonymsDatabase.refreshDatabase();
            synonymsDatabase.openDatabase();
        } catch (Exception exception) { exception.printStackTrace(); }

        ImageButton synonymButton = (ImageButton) findViewById(R.id.imageButtonSynonym);
        synonymButton.setBackgroundResource(R.drawable.synonym_icon_green);
        synonymButton.setEnabled(true);
        String[] synonyms = synonymsDatabase.getSynonyms(correctWord);
        synonymsDatabase.close();
        if(synonyms[0].equals("İlgili kelime yok.")) {
            synonyms[0] = "NO SYNONYMS!";
            Log.e("MYTAG", "No Synonyms!");
            synonymButton.setBackgroundResource(R.drawable.synonym_icon_red);
            synonymButton.setEnabled(false);
        }
    }

    /**
     * A new player is created for every one-shot sound, replacing the previous one.
     */
    SoundPlayer soundPlayer;
    /**
     * Looping tick sound, created in onResume and faded out on pause, stop, an answer or the pause
     * joker.
     */
    SoundPlayer tickPlayer;

    /**
     * Turns the buttons in the main container off through LayoutScaler, the same call the answer
     * listener makes.
     */
    public void refreshContainer() {
        LayoutScaler util = new LayoutScaler(this, findViewById(R.id.containerMainActivity));
        util.setButtonsEnabled(false);
    }

    /**
     * Back does not close the activity directly; DeleteWordsHelper.confirmExit handles it.
     */
    @Override
    public void onBackPressed() {
        DeleteWordsHelper helper = new DeleteWordsHelper(this);
        helper.confirmExit();
    }

    /**
     * Does nothing when no answer jokers remain; otherwise it stops the countdown like an answer,
     * marks the right slot green, opens the map 1500 ms later and spends one joker, without
     * touching the total-correct counter.
     */
    public void onClickImageButtonCorrect(View view) {
        PrefsStore prefsStore = new PrefsStore(this, PrefsStore.getActiveUser(this));
        int jokerCorrect = prefsStore.readValue(PrefsStore.jokerCorrectKey).getValue();
        if(jokerCorrect <= 0) return;
        roundSeconds = roundTimer.getSecondsLeft();
        roundTimer.cancel();
        timerStopped = true;
        soundPlayer = new SoundPlayer(MainActivity.this);
        soundPlayer.load(R.raw.correct, false);
        soundPlayer.play();
        int id = 0;
        // Maps the answer slot to its view id; correctIndex always comes from nextInt(4), so one
        // case always matches.
        switch(correctIndex) {
            case 0: id = R.id.buttonChoice0; break;
            case 1: id = R.id.buttonChoice1; break;
            case 2: id = R.id.buttonChoice2; break;
            case 3: id = R.id.buttonChoice3; break;
        }
        ((Button)findViewById(id)).setBackgroundResource(R.drawable.button_choice_green);

        final int waitForActivity = 1500;

        android.os.Handler nextActivityHandler = new android.os.Handler();
        nextActivityHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                Intent nextActivity = new Intent(MainActivity.this, Map.class);
                nextActivity.putExtra("who_is_true", "user_is_true");
                startActivity(nextActivity);
            }
        }, waitForActivity);
        // The decremented count is stored and shown before the delayed map launch runs.
        jokerCorrect = jokerCorrect - 1;
        prefsStore.writeIntValue(PrefsStore.jokerCorrectKey, jokerCorrect);
        ((TextView)findViewById(R.id.textHeader)).setText(""+jokerCorrect);
        ((ImageButton)findViewById(R.id.imageButtonCorrect)).setEnabled(false);
    }

    /**
     * Does nothing when no fifty jokers remain; otherwise it marks two of the three wrong slots
     * red, disables them and slides them out, while the countdown keeps running.
     */
    public void onClickImageButtonFifty(View view) {
        PrefsStore prefsStore = new PrefsStore(this, PrefsStore.getActiveUser(this));
        int joker50 = prefsStore.readValue(PrefsStore.jokerFiftyKey).getValue();
        if(joker50 <= 0) return;
        soundPlayer = new SoundPlayer(MainActivity.this);
        soundPlayer.load(R.raw.whip, false);
        soundPlayer.play();
        final ArrayList<Integer> wrongIndices = new ArrayList<Integer>();
        final ArrayList<Integer> tempIndices = new ArrayList<Integer>();
        tempIndices.add(0);
        tempIndices.add(1);
        tempIndices.add(2);
        tempIndices.add(3);
        // remove(int) removes by position, and because the list holds 0 to 3 in order, the
        // position equals the slot; with correctIndex 2 the list becomes [0, 1, 3].
        tempIndices.remove(correctIndex);
        wrongIndices.addAll(pickRandomIndices(2, tempIndices));

        // A zero delay still runs the animations on a later pass of the main thread's queue.
        final int waitForAnimation = 0;

        final Handler exitHandler = new Handler();
        exitHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                for(int i = 0; i < wrongIndices.size(); i ++) {
                    String buttonId = "buttonChoice" + wrongIndices.get(i);
                    int buttonResourceId = getResources().getIdentifier(buttonId, "id", getPackageName());
                    Button wrongButton = (Button) findViewById(buttonResourceId);
                    wrongButton.setBackgroundResource(R.drawable.button_choice_red);
                    // The slide only moves the drawing, so the button is also disabled.
                    wrongButton.setEnabled(false);

                    Animation slideout;
                    // The first picked slot slides left to right and the second right to left; any
                    // further slot would only be marked and disabled.
                    if(i == 0) {
                        Context context = getApplicationContext();
                        slideout = AnimationUtils.loadAnimation(context, R.anim.slide_left_to_right);
                    } else if(i == 1) {
                        Context context = getApplicationContext();
                        slideout = AnimationUtils.loadAnimation(context, R.anim.slide_right_to_left);
                    } else {
                        continue;
                    }

                    slideout.setFillAfter(true);
                    wrongButton.startAnimation(slideout);
                }
            }
        }, waitForAnimation);

        // One joker is spent and the fifty button is disabled for the rest of this activity.
        joker50 = joker50 - 1;
        prefsStore.writeIntValue(PrefsStore.jokerFiftyKey, joker50);
        ((TextView)findViewById(R.id.textFifty)).setText(""+joker50);
        ((ImageButton)findViewById(R.id.imageButtonFifty)).setEnabled(false);
    }

    /**
     * Does nothing when no pause jokers remain; otherwise it silences the tick, stops the
     * countdown through cancelTimer and sets timerStopped so onResume does not restart it.
     */
    public void onClickImageButtonPause(View view) {
        PrefsStore prefsStore = new PrefsStore(this, PrefsStore.getActiveUser(this));
        int jokerStop = prefsStore.readValue(PrefsStore.jokerPauseKey).getValue();
        if(jokerStop <= 0) return;
        soundPlayer = new SoundPlayer(MainActivity.this);
        soundPlayer.load(R.raw.joker_click, false);
        soundPlayer.play();
        if(tickPlayer != null) tickPlayer.fadeOut(0);
        roundTimer.cancelTimer();
        timerStopped = true;
        jokerStop = jokerStop - 1;
        prefsStore.writeIntValue(PrefsStore.jokerPauseKey, jokerStop);
        ((TextView)findViewById(R.id.textPause)).setText(""+jokerStop);
        ((ImageButton)findViewById(R.id.imageButtonPause)).setEnabled(false);
    }

    /**
     * Does nothing when no synonym jokers remain; otherwise it shows the related words above the
     * definition and disables the button.
     */
    public void onClickImageButtonSynonym(View view) {
        PrefsStore prefsStore = new PrefsStore(this, PrefsStore.getActiveUser(this));
        int jokerSynonym = prefsStore.readValue(PrefsStore.jokerSynonymKey).getValue();
        if(jokerSynonym <= 0) return;
        soundPlayer = new SoundPlayer(MainActivity.this);
        soundPlayer.load(R.raw.joker_click, false);
        soundPlayer.play();
        SynonymsDatabase synonymsDatabase;
        synonymsDatabase = new SynonymsDatabase(this);
        try {
            // Exceptions are printed and swallowed, so the lookup below runs either way.
            synonymsDatabase.refreshDatabase();
            synonymsDatabase.openDatabase();
        } catch (Exception exception) { exception.printStackTrace(); }

        ImageButton synonymButton = (ImageButton) findViewById(R.id.imageButtonSynonym);
        synonymButton.setEnabled(false);
        synonymButton.setBackgroundResource(R.drawable.synonym_icon_red);

        String[] synonyms = synonymsDatabase.getSynonyms(correctWord);
        synonymsDatabase.close();

        TextView definitionTextView = ((TextView)findViewById(R.id.text_definition));

        String synonymDefinition = getResources().getString(R.string.related_words)+"\n";

        // Entries are comma-separated and the last is followed by a blank line; for ["a", "b"] the
        // text is the header, a newline, "a, b", two newlines, then the definition.
        for(int i = 0; i < synonyms.length; i++) {
            if(i != synonyms.length - 1) synonymDefinition += synonyms[i]+", ";
            else synonymDefinition += synonyms[i]+"\n\n";
        }

        // Built from definitionText, so the definition below the list is the one first shown.
        synonymDefinition += definitionText;
        definitionTextView.setText(synonymDefinition);

        // The count is stored with one fewer, and the label shows the new number.
        jokerSynonym = jokerSynonym - 1;
        prefsStore.writeIntValue(PrefsStore.jokerSynonymKey, jokerSynonym);

        ((TextView)findViewById(R.id.textSynonym)).setText(""+jokerSynonym);
    }

    /**
     * Sets up the full-screen layout, reads the difficulty, level and stage, sets the timer budget
     * and AI accuracy, shows the joker counts, then starts the round.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The full-screen flag is set before setContentView.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_main);
        LayoutScaler layoutScaler = new LayoutScaler(this, findViewById(R.id.containerMainActivity));
        layoutScaler.scaleViews();
        ImageView processingImageView = (ImageView) findViewById(R.id.imageProcessing);
        // Glide loads the processing drawable into its image view.
        com.bumptech.glide.Glide.with(this).load(Integer.valueOf(R.drawable.processing_white)).into(processingImageView);

        Bundle parcelData = getIntent().getExtras();
        if(parcelData == null) {
            Log.i("MYTAG", "Main activity veri olmadan açılmaya çalışılıyor!");
            difficulty = "Block_Easy";
        }
        else {
            difficulty = parcelData.getString("difficulty_of_block");
        }

        PrefsStore prefsStore = new PrefsStore(this, PrefsStore.getActiveUser(this));
        level = prefsStore.readValue(PrefsStore.levelKey).getValue();

        TextView textWord = ((TextView) findViewById(R.id.text_word));
        // The stage label is shown in the header and also chooses the AI player's budget and
        // accuracy.
        String blockDifficulty = prefsStore.readValue(PrefsStore.stageKey).getLabel();
        String whichWord = getResources().getString(R.string.whichWord) + " (" + blockDifficulty + ")";
        textWord.setText(""+whichWord);
        answered = false;
        Log.i("MYTAG", "Current Level at MainAcrivity: "+level);

        AiPlayer aiPlayer = new AiPlayer(blockDifficulty);
        // roundSeconds and aiAccuracy must be set before startRound, which builds the first
        // timer from them.
        roundSeconds = aiPlayer.getBudget();
        aiAccuracy = aiPlayer.getAccuracy();
        prefsStore = new PrefsStore(this, PrefsStore.getActiveUser(this));
        String remains;

        TextView textView = ((TextView)findViewById(R.id.textFifty));
        remains = prefsStore.readValue(PrefsStore.jokerFiftyKey).getLabel();
        // An empty stored label is shown as "0"; this only affects the display, since the joker
        // handlers read the numeric value.
        if(remains.equals("")) remains = "0";
        textView.setText(""+remains);

        textView = ((TextView)findViewById(R.id.textPause));
        remains = prefsStore.readValue(PrefsStore.jokerPauseKey).getLabel();
        if(remains.equals("")) remains = "0";
        textView.setText(""+remains);

        textView = ((TextView)findViewById(R.id.textSynonym));
        remains = prefsStore.readValue(PrefsStore.jokerSynonymKey).getLabel();
        if(remains.equals("")) remains = "0";
        textView.setText(""+remains);

        textView = ((TextView)findViewById(R.id.textHeader));
        remains = prefsStore.readValue(PrefsStore.jokerCorrectKey).getLabel();
        if(remains.equals("")) remains = "0";
        textView.setText(""+remains);
        // Runs last, so roundTimer exists before the first onResume uses it.
        startRound();
    }

    /**
     * Upper-cases only the first character; "kitap" becomes "Kitap", and null or empty input is
     * returned unchanged.
     */
    public static String capitalize(String word) {
        String capitalized = "";
        if(word != null && !word.equals("")) {
            for(int i = 0; i < word.length(); i++) {
                // toUpperCase without a locale follows the device locale, so under a Turkish
                // locale a leading "i" becomes dotted "İ".
                if(i == 0) capitalized += String.valueOf(word.charAt(i)).toUpperCase();
                else capitalized += word.charAt(i);
            }
        } else return word;

        return capitalized;
    }

    /**
     * Only clears the flag and fades the tick; the countdown itself is cancelled in onStop.
     */
    @Override
    protected void onPause() {
        super.onPause();
        isResumed = false;
        if(tickPlayer != null) tickPlayer.fadeOut(2000);
    }

    @Override
    protected void onResume() {
        super.onResume();
        isResumed = true;

        // roundTimer is always set here because onCreate runs startRound before the first
        // onResume. The new timer resumes from roundSeconds, the value saved on stop; with 12
        // seconds left it runs 12000 ms. A countdown that an answer or a joker stopped stays so.
        roundTimer.cancel();
        Log.i("MYTAG", "On Resume");
        // Returning here also skips the tick sound, so nothing ticks after an answer or a joker
        // has stopped the clock.
        if(timerStopped) return;
        roundTimer = new AiCountdownTimer(roundSeconds * 1000, 1000, this, correctIndex, 1, aiAccuracy);
        roundTimer.start();

        // A new looping tick player is made on each resume that restarts the countdown.
        tickPlayer = new SoundPlayer(MainActivity.this);
        tickPlayer.load(R.raw.tick_tock, true);
        tickPlayer.play();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // The seconds left are read before cancel, so onResume can continue from the same point.
        roundSeconds = roundTimer.getSecondsLeft();
        roundTimer.cancel();
        if(tickPlayer != null) tickPlayer.fadeOut(2000);
    }
}
