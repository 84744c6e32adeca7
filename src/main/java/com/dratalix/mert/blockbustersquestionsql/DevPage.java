/*
 * Developer screen that shows and edits the active user's saved progress. On opening, it scales
 * the layout and fills four text fields with the stored level, points, coins and stage. Each
 * button handler makes its own PrefsStore for whoever is the active user at click time, reads one
 * field and writes it back. The reset handler rewrites every progress, unlock, joker, intro and
 * word-list key with its starting value and then resets achievements.
 */
package com.dratalix.mert.blockbustersquestionsql;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.EditText;

public class DevPage extends android.support.v7.app.AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dev_page);

        //SCALE CONTAINER
        LayoutScaler scaler = new LayoutScaler(this, findViewById(R.id.containerDevPage));
        // Runs after setContentView because the container it scales must already be inflated.
        scaler.scaleViews();

        // Bound to the user active at creation; the click handlers each look the user up again
        // rather than reuse this instance.
        PrefsStore prefs = new PrefsStore(this, PrefsStore.getActiveUser(this));
        Log.i("MYTAG","Active User at Playmenu: " + PrefsStore.getActiveUser(this));

        ((EditText)findViewById(R.id.editTextLevel)).setText(prefs.readValue(PrefsStore.levelKey).getLabel());
        ((EditText)findViewById(R.id.editTextScore)).setText(prefs.readValue(PrefsStore.pointsKey).getLabel());
        ((EditText)findViewById(R.id.editTextCoin)).setText(prefs.readValue(PrefsStore.coinsKey).getLabel());
        ((EditText)findViewById(R.id.editTextStage)).setText(prefs.readValue(PrefsStore.stageKey).getLabel());
    }

    /**
     * Restores starting values for the active user: 200 coins, level "0", the first stage slot,
     * word pointers at "1", completion and best-score counters at "0", two of each joker, and
     * empty favourite and wrong-word lists. The screen's text fields are not refreshed afterwards,
     * so they keep showing the old values until the activity is reopened.
     */
    public void onClickReset(View view) {

        PrefsStore prefs = new PrefsStore(this, PrefsStore.getActiveUser(this));

        // Coins go through the int writer here, while every other key below is written as a
        // string.
        prefs.writeIntValue(PrefsStore.coinsKey,200);
        prefs.writeValue(PrefsStore.levelKey,"0");
        prefs.writeValue(PrefsStore.stageKey,PrefsStore.slotLabels[0]);
        prefs.writeValue(PrefsStore.lastWordA1Key,"1");
        prefs.writeValue(PrefsStore.lastWordA2Key,"1");
        prefs.writeValue(PrefsStore.lastWordB1Key,"1");
        prefs.writeValue(PrefsStore.lastWordB2Key,"1");
        prefs.writeValue(PrefsStore.lastWordC1Key,"1");
        prefs.writeValue(PrefsStore.lastWordC2Key,"1");
        prefs.writeValue(PrefsStore.lastWordYdsKey,"1");
        prefs.writeValue(PrefsStore.lastWordCompletedA1Key,"0");
        prefs.writeValue(PrefsStore.lastWordCompletedA2Key,"0");
        prefs.writeValue(PrefsStore.lastWordCompletedB1Key,"0");
        prefs.writeValue(PrefsStore.lastWordCompletedB2Key,"0");
        prefs.writeValue(PrefsStore.lastWordCompletedC1Key,"0");
        prefs.writeValue(PrefsStore.lastWordCompletedC2Key,"0");
        prefs.writeValue(PrefsStore.mapCompletedKey,"0");
        prefs.writeValue(PrefsStore.challengeBestScoreA1Key,"0");
        prefs.writeValue(PrefsStore.challengeBestScoreA2Key,"0");
        prefs.writeValue(PrefsStore.challengeBestScoreB1Key,"0");
        prefs.writeValue(PrefsStore.challengeBestScoreB2Key,"0");
        prefs.writeValue(PrefsStore.challengeBestScoreC1Key,"0");
        prefs.writeValue(PrefsStore.challengeBestScoreC2Key,"0");
        prefs.writeValue(PrefsStore.totalCorrectsKey,"0");
        prefs.writeValue(PrefsStore.totalWrongsKey,"0");
        prefs.writeValue(PrefsStore.bubbleBusterUnlockKey,"0");
        prefs.writeValue(PrefsStore.autoWrongSaveUnlockKey,"0");
        prefs.writeValue(PrefsStore.noAdsKey,"0");
        // Unlike the other unlock flags, this one is reset to "1", so it starts unlocked.
        prefs.writeValue(PrefsStore.ydsUnlockKey,"1");
        prefs.writeValue(PrefsStore.bubbleIntroKey,"0");
        prefs.writeValue(PrefsStore.campaignIntroKey,"0");
        prefs.writeValue(PrefsStore.adsIntroKey,"0");
        prefs.writeValue(PrefsStore.firstIntroKey,"0");
        prefs.writeValue(PrefsStore.endOfGameKey,"0");
        prefs.writeValue(PrefsStore.pointsKey,"0");
        prefs.writeValue(PrefsStore.jokerFiftyKey,"2");
        prefs.writeValue(PrefsStore.jokerPauseKey,"2");
        prefs.writeValue(PrefsStore.jokerSynonymKey,"2");
        prefs.writeValue(PrefsStore.jokerCorrectKey,"2");
        prefs.writeValue(PrefsStore.favoriteWordsKey,"");
        prefs.writeValue(PrefsStore.wrongWordsKey,"");
        prefs.writeValue(PrefsStore.challengePointsKey,"0");
        prefs.writeValue(PrefsStore.wontRequestRateKey,"0");
        prefs.writeValue(PrefsStore.stagePreferenceKey,"0");
        // Stored verbatim as one comma-separated string with a leading comma; it is not parsed
        // here.
        prefs.writeValue(PrefsStore.stageChangeLevelsKey,",6,20,40,70,85");

        //RESET ACHIEVEMENTS
        AchievementNotifier notifier = new AchievementNotifier(this);
        notifier.reset();

    }

    /**
     * Stores the typed text as-is with no number check; an empty field writes an empty string.
     */
    public void onClickSetLevel(View view) {
        PrefsStore prefs = new PrefsStore(this, PrefsStore.getActiveUser(this));
        String newLevel = ((EditText)findViewById(R.id.editTextLevel)).getText().toString();
        prefs.writeValue(PrefsStore.levelKey, newLevel);
    }

    public void onClickSetScore(View view) {
        PrefsStore prefs = new PrefsStore(this, PrefsStore.getActiveUser(this));
        String newPoint = ((EditText)findViewById(R.id.editTextScore)).getText().toString();
        prefs.writeValue(PrefsStore.pointsKey, newPoint);
    }

    public void onClickSetCoin(View view) {
        PrefsStore prefs = new PrefsStore(this, PrefsStore.getActiveUser(this));
        String newCoins = ((EditText)findViewById(R.id.editTextCoin)).getText().toString();
        prefs.writeValue(PrefsStore.coinsKey, newCoins);
    }

    /**
     * Maps a stage code, compared case-insensitively, to a slot label by position: "a1" gives
     * slotLabels[0] and so on through "c2" at slotLabels[5]. For example, "B2" lowercases to "b2"
     * and stores slotLabels[3]. Any other text matches no branch and leaves the stored stage
     * untouched without a message.
     */
    public void onClickSetStage(View view) {
        PrefsStore prefs = new PrefsStore(this, PrefsStore.getActiveUser(this));
        String newStage = ((EditText)findViewById(R.id.editTextStage)).getText().toString();

        if (newStage.toLowerCase().equals("a1"))
            prefs.writeValue(PrefsStore.stageKey, PrefsStore.slotLabels[0]);
        else if (newStage.toLowerCase().equals("a2"))
            prefs.writeValue(PrefsStore.stageKey, PrefsStore.slotLabels[1]);
        else if (newStage.toLowerCase().equals("b1"))
            prefs.writeValue(PrefsStore.stageKey, PrefsStore.slotLabels[2]);
        else if (newStage.toLowerCase().equals("b2"))
            prefs.writeValue(PrefsStore.stageKey, PrefsStore.slotLabels[3]);
        else if (newStage.toLowerCase().equals("c1"))
            prefs.writeValue(PrefsStore.stageKey, PrefsStore.slotLabels[4]);
        else if (newStage.toLowerCase().equals("c2"))
            prefs.writeValue(PrefsStore.stageKey, PrefsStore.slotLabels[5]);
    }

}
