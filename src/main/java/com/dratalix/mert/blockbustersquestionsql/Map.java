/*
 * Runs a campaign board of 25 hexagon cells, loaded from MapsDatabase for the player's current
 * level, on which the user and an AI take turns capturing cells. Ownership, whose turn it is, the
 * last picked cell and whether that pick still waits for an answer live in static fields, so they
 * survive while this screen is left for a question screen and a Map is started again. Each
 * onCreate first applies the outcome passed in the who_is_true extra, then highlights cells the
 * user may pick and repaints ownership; on the AI's turn it lets the AI pick and opens the
 * question screen. Capturing a cell of type 3 opens Result with the winner. Until the intro flag
 * is set, a campaign intro is launched instead of the board.
 */
package com.dratalix.mert.blockbustersquestionsql;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageButton;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

public class Map extends android.support.v7.app.AppCompatActivity {

    /**
     * Cell data for this board, indexed 0 to 24 in the same order as the views imageButton0 to
     * imageButton24.
     */
    BoardCell[] blocks;
    ImageButton[] blockButtons;

    /**
     * Static ownership flags, one per cell. They are cleared only when a Map opens without extras,
     * so they carry the game across recreations. Each capture clears the other side's flag for
     * that cell.
     */
    public static boolean[] userBlocks = new boolean[25];
    public static boolean[] aiBlocks = new boolean[25];

    /**
     * True while the user may pick; set from the who_is_true extra, or true on a launch without
     * extras.
     */
    private static boolean userTurn;
    /**
     * While awaitingAnswer is true, selectedIndex is the user's pick, until its right answer is
     * paid. When it is false, selectedIndex is the AI's pick or a pick already paid.
     */
    private static int selectedIndex;
    private static boolean awaitingAnswer;

    /**
     * onResume sets it true and onPause false; the AI turn's delayed launch checks it, so no
     * question screen opens while this one is in the background.
     */
    public static boolean resumed;

    AdManager interstitialAd;
    SoundPlayer introMusic;
    SoundPlayer blockClickSound;

    /**
     * Turned off as soon as a pick is made, so a second tap during the 1.2 s wait cannot start
     * another question.
     */
    private boolean inputEnabled;

    private AdView bannerAd;

    @Override
    public void onBackPressed() {

        // The user already owns at least one block.
        for (int i = 0; i < userBlocks.length; i++) {
            if (userBlocks[i] == true) {
                DeleteWordsHelper q = new DeleteWordsHelper(Map.this);
                q.confirmExit();
                return;
            }
        }

        // No blocks owned yet: return to the play menu.
        Intent intent = new Intent(this,PlayMenu.class);
        // super is not called, so this Map stays on the back stack beneath the play menu.
        startActivity(intent);

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        overridePendingTransition(R.anim.zoom_in_activity,R.anim.zoom_out_activity);

        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        PrefsStore t = new PrefsStore(this,PrefsStore.getActiveUser(this));
        String introWatched = t.readValue(t.campaignIntroKey).getLabel();

        // The intro flag is "1" once the intro has been started; any other value sends the user to
        // the intro instead of drawing the board.
        if (introWatched.equals("1")) {

            setContentView(R.layout.activity_map);

            PrefsStore p = new PrefsStore(this,PrefsStore.getActiveUser(this));
            String noAds = p.readValue(p.noAdsKey).getLabel();

            // The banner loads unless the no-ads setting is exactly "1".
            if (!noAds.equals("1")) {
                bannerAd = (AdView) findViewById(R.id.adView);

                AdRequest adRequest = new AdRequest.Builder().build();
                bannerAd.loadAd(adRequest);
            }

            // Reuses the ad manager that MainMenu keeps in a static field, so it is null if no
            // MainMenu has been created in this process.
            interstitialAd = MainMenu.interstitialAd;

            blockButtons = new ImageButton[25];

            LayoutScaler l = new LayoutScaler(this, findViewById(R.id.containerMap));
            l.scaleViews();

            PrefsStore store = new PrefsStore(this,PrefsStore.getActiveUser(this));

            int levelRead = store.readValue(store.levelKey).getValue();
            int mapNumber = 0;

            // Level 100 is clamped to board 99. For example, level 5 loads board 5 and shows
            // chapter 6, while level 100 loads board 99 and shows chapter 100.
            if (levelRead == 100) {
                mapNumber = levelRead -1;
            } else {
                mapNumber = levelRead;
            }

            TextView blockMap = (TextView)findViewById(R.id.textBlockMap);
            TextView stageMap = (TextView)findViewById(R.id.textStage);
            String blockNo = getResources().getString(R.string.chapter) + "\n" + (mapNumber + 1);
            String stageNo = store.readValue(store.stageKey).getLabel();
            blockMap.setText(blockNo);
            stageMap.setText(stageNo);

            Log.i("MYTAG","Current Level at Map: " + levelRead);
            Log.i("MYTAG","Map DI: " + mapNumber);

            blocks = new BoardCell[25];

            MapsDatabase db = new MapsDatabase(this);
            // A failure to refresh or open the database is only printed; loadHexagons still runs
            // afterwards.
            try {

                db.refreshDatabase();
                db.openDatabase();

            } catch (Exception e) {

                e.printStackTrace();
            }

            blocks = db.loadHexagons(mapNumber);

            final AiPlayer aiPlayer = new AiPlayer(blocks);

            // Looks up each cell's view by the name imageButton plus its index. Type 3 cells turn
            // green and group 1 cells purple, with purple winning when both apply because it is
            // set second. Type 0 cells are hidden and so cannot be tapped.
            for (int i = 0; i < blockButtons.length; i++) {

                String imageSelect = "imageButton" + i;

                int resID = getResources().getIdentifier(imageSelect, "id", getPackageName());
                blockButtons[i] = (ImageButton)findViewById(resID);

                if (blocks[i].getType() == 3) {
                    blockButtons[i].setBackgroundResource(R.drawable.hexagon_green);
                }

                if (blocks[i].getGroup() == 1) {
                    blockButtons[i].setBackgroundResource(R.drawable.hexagon_purple);
                }

                int blockType = blocks[i].getType();
                if (blockType == 0) {
                    blockButtons[i].setVisibility(View.INVISIBLE);
                }
            }

            PrefsStore coinTaker = new PrefsStore(this,PrefsStore.getActiveUser(this));
            int coinCount = coinTaker.readValue(coinTaker.coinsKey).getValue();
            TextView coinCountText = (TextView)findViewById(R.id.textCoins);
            coinCountText.setText("" + coinCount);

            Bundle b = getIntent().getExtras();
            if (b == null) { // Map ilk kez acildiginda
                Log.i("MYTAG","Map activity ilk açılış");

                inputEnabled = true;

                userTurn = true;
                // Clears both static ownership arrays, which would otherwise still hold the
                // previous game's cells.
                for (int i = 0; i < userBlocks.length; i++) {
                    userBlocks[i] = false;
                    aiBlocks[i] = false;
                    aiPlayer.setStartSelected(i, false); // Reset blocks when map launches
                }
            } else {

                String whoIsTrue = b.getString("who_is_true");
                if (whoIsTrue != null) {
                    if (whoIsTrue.equals("user_is_true")) {
                        userTurn = true;
                        inputEnabled = true;

                        // Pays only for the user's own pick, since awaitingAnswer is true only
                        // after a user tap. The cell is taken from the AI if it held it, and 10
                        // coins are added: for example, 40 stored coins become 50 and the label
                        // shows 50.
                        if (awaitingAnswer) {

                            blockButtons[selectedIndex].setBackgroundResource(R.drawable.hexagon_blue);
                            aiBlocks[selectedIndex] = false;
                            aiPlayer.setStartSelected(selectedIndex, false);
                            userBlocks[selectedIndex] = true;

                            PrefsStore coinGiver = new PrefsStore(this,PrefsStore.getActiveUser(this));
                            int coinCountGet = coinGiver.readValue(coinGiver.coinsKey).getValue();
                            int coinCountGiven = coinCountGet + 10;
                            coinGiver.writeIntValue(coinGiver.coinsKey, coinCountGiven);

                            TextView coinCounts = (TextView)findViewById(R.id.textCoins);
                            coinCounts.setText("" + coinCountGiven);
                            // Paid once: a recreated map does not pay for the same answer again.
                            awaitingAnswer = false;

                            if (blocks[selectedIndex].getType() == 3) { // If user captures any of last blocks:

                                Log.i("MYTAG","YOU WIN!");

                                Intent intent = new Intent (this,Result.class);
                                intent.putExtra("who_wins","user_wins");
                                startActivity(intent);

                            }

                        }

                    } else if (whoIsTrue.equals("ai_is_true")) {

                        userTurn = false;
                        inputEnabled = false;

                        TextView textBlockMap = (TextView)findViewById(R.id.textBlockMap);
                        textBlockMap.setText(getResources().getString(R.string.ai_will_choose));
                        textBlockMap.setTextColor(Color.RED);

                        TextView textCoins = (TextView)findViewById(R.id.textCoins);
                        textCoins.setVisibility(View.INVISIBLE);
                        findViewById(R.id.imageView7).setVisibility(View.INVISIBLE);
                        TextView textStage = (TextView)findViewById(R.id.textStage);
                        textStage.setVisibility(View.INVISIBLE);

                        // An ai_is_true outcome while a user pick is still pending changes no cell
                        // and only passes the turn. Otherwise selectedIndex is the AI's pick from
                        // its last turn, and that cell is captured.
                        if (!awaitingAnswer) {

                            aiPlayer.currentStart = selectedIndex;
                            blockButtons[selectedIndex].setBackgroundResource(R.drawable.hexagon_orange);
                            aiBlocks[selectedIndex] = true;
                            aiPlayer.setStartSelected(selectedIndex, true);
                            userBlocks[selectedIndex] = false;

                            if (blocks[selectedIndex].getType() == 3) { // If AI captures any of last blocks:

                                Log.i("MYTAG","AI WINS!");
                                Intent intent = new Intent (this,Result.class);
                                intent.putExtra("who_wins","ai_wins");
                                startActivity(intent);
                                // Returning here skips the highlight, repaint and AI-turn steps
                                // below; the user's win above does not return, so those steps
                                // still run.
                                return;

                            }

                        }

                    }
                } else {
                    // Extras without who_is_true give the turn to the user and leave ownership as
                    // it is.
                    userTurn = true;
                    inputEnabled = true;
                }

            }

            // After 750 ms, pulses each cell the user does not own that is either a visible
            // neighbour of a user cell or special. With no owned cells, as at the start, only
            // special cells pulse.
            if (userTurn) {

                for (int userBlockIndex = 0; userBlockIndex < blocks.length; userBlockIndex++) {
                    for (int i = 0; i < userBlocks.length; i++) {

                        if (
                                (userBlocks[i] == true &&
                                        blocks[userBlockIndex].isNeighbor(i) == true &&
                                        blocks[userBlockIndex].getType() != 0 && !userBlocks[userBlockIndex]) ||
                                        (blocks[userBlockIndex].isSpecial() == true &&
                                                !userBlocks[userBlockIndex])
                                ) {

                            final int blockIndex = userBlockIndex;

                            Handler animateHandler = new Handler();
                            animateHandler.postDelayed(new Runnable() {
                                @Override
                                public void run() {

                                    Animation rotation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.clockwise_hexagon);
                                    blockButtons[blockIndex].bringToFront();
                                    blockButtons[blockIndex].startAnimation(rotation);

                                }
                            }, 750);

                        }

                    }
                }

            }

            // Views are looked up again and painted from the static flags: blue for user cells,
            // orange for AI cells, with the user colour taking precedence.
            for (int i = 0; i < blockButtons.length; i++) {

                String imageSelect = "imageButton" + i;

                int resID = getResources().getIdentifier(imageSelect, "id", getPackageName());
                blockButtons[i] = (ImageButton)findViewById(resID);

                if (userBlocks[i] == true) {
                    blockButtons[i].setBackgroundResource(R.drawable.hexagon_blue);

                } else if (aiBlocks[i] == true) {
                    blockButtons[i].setBackgroundResource(R.drawable.hexagon_orange);
                }

            }

            // The AI chooses at once, but its pick is shown and stored in selectedIndex after 1.5
            // s and the question screen opens after 2.7 s. That order sets selectedIndex and
            // clears awaitingAnswer before the screen starts, and the next Map's ai_is_true branch
            // reads both.
            if (userTurn == false) {

                final int aiChoice = aiPlayer.chooseBlock();

                Handler imageHandler = new Handler();
                imageHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {

                        Animation rotation = AnimationUtils.loadAnimation(getApplicationContext(),R.anim.zoom);
                        blockButtons[aiChoice].bringToFront();
                        blockButtons[aiChoice].startAnimation(rotation);

                        selectedIndex = aiChoice;

                        awaitingAnswer = false;

                    }
                },1500);

                Handler mainHandler = new Handler();
                mainHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {

                        if (resumed == true) {
                            Intent intent = new Intent(Map.this,MainActivity.class);
                            startActivity(intent);
                        }

                    }
                },2700);

            }

            // Every cell gets a tap listener; blockIndex is copied into a final local so each
            // listener keeps its own index.
            for (int i = 0; i < blockButtons.length; i++) {

                String imageSelect = "imageButton" + i;

                int resID = getResources().getIdentifier(imageSelect, "id", getPackageName());
                blockButtons[i] = (ImageButton)findViewById(resID);

                final int blockIndex = i;

                blockButtons[i].setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        // Scans all cells for one the user owns that neighbours the tapped cell.
                        boolean userBlockNeighbor = false;

                        for (int j = 0; j < userBlocks.length; j++) {

                            if (userBlocks[j] == true) {

                                if (blocks[blockIndex].isNeighbor(j) == true) {
                                    userBlockNeighbor = true;
                                }

                            }

                        }

                        // A tap counts only when input is enabled, it is the user's turn, the cell
                        // is special or borders a user cell, and the user does not own it yet. An
                        // AI cell can therefore be picked.
                        if (inputEnabled == true && userTurn == true && ((blocks[blockIndex].isSpecial() == true || userBlockNeighbor == true)) && userBlocks[blockIndex] == false) {
                            Animation rotation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.zoom);
                            blockButtons[blockIndex].bringToFront();
                            blockButtons[blockIndex].startAnimation(rotation);

                            blockClickSound = new SoundPlayer(Map.this);
                            blockClickSound.load(R.raw.block_click,false);
                            blockClickSound.play();

                            inputEnabled = false;
                            selectedIndex = blockIndex;
                            awaitingAnswer = true;

                            Handler mainHandler = new Handler();
                            mainHandler.postDelayed(new Runnable() {
                                @Override
                                public void run() {

                                    // Group 0 and 2 cells open MainActivity and group 1 cells open
                                    // BubbleBuster marked as coming from Map, each 1.2 s after the
                                    // tap; any other group opens nothing.
                                    if (blocks[blockIndex].getGroup() == 0 || blocks[blockIndex].getGroup() == 2) {
                                        Intent intent = new Intent(Map.this, MainActivity.class);
                                        startActivity(intent);
                                    } else if (blocks[blockIndex].getGroup() == 1) {
                                        Intent intent = new Intent(Map.this, BubbleBuster.class);
                                        intent.putExtra("opening_from","Map");
                                        startActivity(intent);
                                    }

                                }
                            },1200);

                        }

                    }
                });

            }

        } else {

            Log.i("MYTAG","Gonna start campaign intro");

            // The flag is written before the intro starts, so the next Map creation draws the
            // board; this instance sets no layout.
            PrefsStore s = new PrefsStore(this,PrefsStore.getActiveUser(this));
            s.writeValue(s.campaignIntroKey,"1");

            Intent intent = new Intent(this,AppIntro.class);
            intent.putExtra("which_intro","campaign_intro");
            startActivity(intent);

        }

    }

    @Override
    protected void onPause() {
        super.onPause();

        resumed = false;

        if(introMusic != null) { introMusic.fadeOut(2000); }

    }

    @Override
    protected void onResume() {
        super.onResume();

        resumed = true;

        // A new intro player is made on every resume; load's false flag, unlike the true used for
        // MainMenu's looping tracks, plays it once.
        introMusic = new SoundPlayer(this);
        introMusic.load(R.raw.intro_map,false);
        introMusic.setVolume(90);
        introMusic.play();

    }

    @Override
    protected void onStop() {
        super.onStop();

        // Fades the same player as onPause, over 2 s.
        if(introMusic != null) { introMusic.fadeOut(2000); }

    }

}
