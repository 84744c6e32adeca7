/*
 * Screen shown after a round. On a win it stores the next level (capped at 100), adds points and
 * may ask for a rating. It moves the player to the next stage in two cases: when the new level is
 * one of the stored stage-change levels, or when the level hits one of two checkpoints inside a
 * stage and the stored correct rate is at least 85%. On a loss it only swaps the header, images
 * and message. Stage boundaries come from a comma-separated list in PrefsStore under
 * stageChangeLevelsKey, which getNextStageLevel, getThisStageLevel and isStageChangeLevel each
 * read again. All progress is stored for the active user, so the order of reads and writes in
 * onCreate matters.
 */
package com.dratalix.mert.blockbustersquestionsql;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

public class Result extends AppCompatActivity {

    /**
     * The shared static instance from MainMenu, used when the round is closed.
     */
    AdManager adManager;
    /**
     * Compared with "user_wins" and "ai_wins" in onCreate; any other value leaves the screen
     * unchanged.
     */
    private String whoWins;

    // -------------------------------------------------------------------------
    private String advanceStage() {
        // Reads the stored stage, writes the label after it and returns that label. slotLabels[5]
        // is written back unchanged. An unknown label writes nothing and returns an empty string.
        PrefsStore prefsStore = new PrefsStore(Result.this,PrefsStore.getActiveUser(this));

        String stage = prefsStore.readValue(PrefsStore.stageKey).getLabel();

        if (stage.equals(PrefsStore.slotLabels[0])) {
            prefsStore.writeValue(PrefsStore.stageKey, PrefsStore.slotLabels[1]);
            return PrefsStore.slotLabels[1];
        }
        else if (stage.equals(PrefsStore.slotLabels[1])) {
            prefsStore.writeValue(PrefsStore.stageKey, PrefsStore.slotLabels[2]);
            return PrefsStore.slotLabels[2];
        }
        else if (stage.equals(PrefsStore.slotLabels[2])) {
            prefsStore.writeValue(PrefsStore.stageKey, PrefsStore.slotLabels[3]);
            return PrefsStore.slotLabels[3];
        }
        else if (stage.equals(PrefsStore.slotLabels[3])) {
            prefsStore.writeValue(PrefsStore.stageKey, PrefsStore.slotLabels[4]);
            return PrefsStore.slotLabels[4];
        }
        else if (stage.equals(PrefsStore.slotLabels[4])) {
            prefsStore.writeValue(PrefsStore.stageKey, PrefsStore.slotLabels[5]);
            return PrefsStore.slotLabels[5];
        }
        else if (stage.equals(PrefsStore.slotLabels[5])) {
            // At the last stage the same label is written back, so repeated calls stay on
            // slotLabels[5].
            Log.e("MYTAG","Going to increment C2 to C2!");
            prefsStore.writeValue(PrefsStore.stageKey, PrefsStore.slotLabels[5]);
            return PrefsStore.slotLabels[5];
        }
        else {
            Log.e("MYTAG","Error Incrementing stage!");
            return "";
        }

    }

    /**
     * Same step as advanceStage but with no storage access; it only returns the following label.
     * slotLabels[5] and any unmatched input both fall to the final text, which onCreate uses as
     * the name after the last stage in its messages.
     */
    public static String nextStage(String stage) {
        if (stage.equals(PrefsStore.slotLabels[0])) {
            return PrefsStore.slotLabels[1];
        }
        else if (stage.equals(PrefsStore.slotLabels[1])) {
            return PrefsStore.slotLabels[2];
        }
        else if (stage.equals(PrefsStore.slotLabels[2])) {
            return PrefsStore.slotLabels[3];
        }
        else if (stage.equals(PrefsStore.slotLabels[3])) {
            return PrefsStore.slotLabels[4];
        }
        else if (stage.equals(PrefsStore.slotLabels[4])) {
            return PrefsStore.slotLabels[5];
        }
        else  {
            return "Oyun Bitirme";
        }
    }

    // -------------------------------------------------------------------------
    private void finishRound() {
        // The flag is written before the intro starts, so the next OK or back goes straight to the
        // interstitial path.
        PrefsStore prefsStore = new PrefsStore(this,PrefsStore.getActiveUser(this));

        String adsIntro = prefsStore.readValue(PrefsStore.adsIntroKey).getLabel();

        // The ads intro is shown once, before the first interstitial
        if (!adsIntro.equals("1")) {

            prefsStore.writeValue(PrefsStore.adsIntroKey, "1");

            Intent intent = new Intent(this,AppIntro.class);
            intent.putExtra("which_intro","ads_intro");
            startActivity(intent);

        }
        else  {
            // Passes 1 here, while PracticeResult passes 3; what follows the ad is decided inside
            // AdManager.
            adManager.showAdSafely(1,Result.this);
        }
    }
    //------------------------------------------------------------------------------
    public int getNextStageLevel(int level) {

        // Returns the first stored change level greater than level. Example: with "20,40,60",
        // level 25 gives 40 and level 40 gives 60. Level 60 or above matches nothing and falls
        // through to 100.
        PrefsStore prefsStore = new PrefsStore(this,PrefsStore.getActiveUser(this));
        String stageChangeLevels = prefsStore.readValue(PrefsStore.stageChangeLevelsKey).getLabel();

        String[] levels = StageLevelPlanner.getIndividualStringsFromStringWithCommas(stageChangeLevels);

        for (int i=0; i < levels.length; i++) {
            if (Integer.parseInt(levels[i]) > level) {
                return Integer.parseInt(levels[i]);
            }
        }

        Log.e("MYTAG","Error Calculating Next Stage");
        // Fallback once level is at or past the last stored boundary; 100 matches the level cap in
        // onCreate.
        return 100;

    }
    // ------------------------------------------------------------------------------------------
    public boolean shouldDisplayStage(int currentLevel,String userStage) {

        // Splits the current stage's span (from thisStageLevel to nextStageLevel) into quarters.
        // Returns true only at the checkpoints start + 2 quarters and start + 3 quarters, which
        // are where the direct-pass check runs.
        int thisStageLevel,nextStageLevel,levelCount,start, totalLevels;
        nextStageLevel = getNextStageLevel(currentLevel);
        thisStageLevel = getThisStageLevel(currentLevel);
        totalLevels = nextStageLevel - thisStageLevel + 1;
        // Example: a stage from 20 to 40 gives totalLevels 21 and levelCount round(5.25) = 5, so
        // the checkpoints are 30 and 35.
        levelCount = (int) Math.round(totalLevels / 4.0); // to neatly divide in 4

        Log.i("MYTAG","NextStageLevel: " + nextStageLevel);
        Log.i("MYTAG","ThisStageLevel: " + thisStageLevel);
        Log.i("MYTAG","Total Levels: " + totalLevels);

        start = thisStageLevel;

        Log.i("MYTAG","start: "+ start);
        Log.i("MYTAG","One Part: " + levelCount);

        for (int i=1; i <= 2; i++) {
            int workingLevel = start + levelCount+(levelCount * i); // 1. and 2. Chance to show

            Log.i("MYTAG","Will Display At: " + workingLevel);

            // One level past the next boundary. It only blocks a checkpoint that lands there,
            // which happens for very short spans: a span of 2 gives levelCount 1 and a first
            // checkpoint of start + 2.
            int noDisplayLevel = start + totalLevels;
            Log.i("MYTAG","Wont Display At: " + noDisplayLevel);

            if (currentLevel == workingLevel && currentLevel != noDisplayLevel) {
                Log.i("MYTAG","Display ");
                return true;
            }
        }

        Log.i("MYTAG","No display ");
        return false;
    }
    // ------------------------------------------------------------------------------------------
    public int getThisStageLevel(int level) {

        // Returns the last stored change level at or below level, or 0 before the first one.
        // Example: with "20,40,60", level 25 gives 20, level 40 gives 40 and level 10 gives 0.
        // Level 60 or above finds no larger entry and falls back to 0.
        PrefsStore prefsStore = new PrefsStore(this,PrefsStore.getActiveUser(this));
        String stageChangeLevels = prefsStore.readValue(PrefsStore.stageChangeLevelsKey).getLabel();

        String[] levels = StageLevelPlanner.getIndividualStringsFromStringWithCommas(stageChangeLevels);

        for (int i=0; i < levels.length; i++) {
            if (Integer.parseInt(levels[i]) > level) {
                if (i == 0) // First stage
                    return 0;

                return Integer.parseInt(levels[i-1]);
            }
        }

        Log.e("MYTAG","Error Calculating This Stage");
        return 0;

    }
    // ------------------------------------------------------------------------------------------
    public void showStageAchievement(String stage) {

        // Unlocks the achievement for the stage just reached; slotLabels[0] and unmatched labels
        // unlock nothing.
        AchievementNotifier achievementNotifier = new AchievementNotifier(this);

        if (stage.equals(PrefsStore.slotLabels[1])) {
            achievementNotifier.unlockAchievement(getResources().getString(R.string.achievement_elementary));
        }
        else if (stage.equals(PrefsStore.slotLabels[2])) {
            achievementNotifier.unlockAchievement(getResources().getString(R.string.achievement_pre_intermediate));
        }
        else if (stage.equals(PrefsStore.slotLabels[3])) {
            achievementNotifier.unlockAchievement(getResources().getString(R.string.achievement_intermediate));
        }
        else if (stage.equals(PrefsStore.slotLabels[4])) {
            achievementNotifier.unlockAchievement(getResources().getString(R.string.achievement_upper_intermediate));
        }
        else if (stage.equals(PrefsStore.slotLabels[5])) {
            achievementNotifier.unlockAchievement(getResources().getString(R.string.achievement_advanced));
        }


    }
    // -----------------------------------------------------------------------------------------------
    public boolean isStageChangeLevel(int level) {

        // Returns true only when level exactly equals one of the stored boundaries.
        PrefsStore prefsStore = new PrefsStore(this,PrefsStore.getActiveUser(this));
        String stageChangeLevels = prefsStore.readValue(PrefsStore.stageChangeLevelsKey).getLabel();

        String[] levels = StageLevelPlanner.getIndividualStringsFromStringWithCommas(stageChangeLevels);

        for (int i=0; i < levels.length; i++) {
            Log.i("MYTAG","StageChangeLevels: " + levels[i]);
            if (Integer.parseInt(levels[i]) == level) {
                Log.i("MYTAG","true");
                return true;
            }
        }

        return false;
    }
    // ------------------------------------------------------------------------------------------
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_result);

        LayoutScaler layoutScaler = new LayoutScaler(this,findViewById(R.id.containerResult));
        layoutScaler.scaleViews();

        // Creates the shared interstitial manager only if this is the first screen to need it.
        if (MainMenu.interstitialAd == null)
            MainMenu.interstitialAd = new AdManager(this);

        adManager = MainMenu.interstitialAd;

        Bundle b = getIntent().getExtras();

        if (b == null) {
            Log.i("MYTAG","Result activity veri olmadan açılmaya çalışılıyor!");
        }
        else  {
            whoWins = b.getString("who_wins");
        }

        PrefsStore prefsStore = new PrefsStore(this,PrefsStore.getActiveUser(this));
        // The stored level is the last one completed, so the round just played is one higher.
        int currentLevel = prefsStore.readValue(PrefsStore.levelKey).getValue();
        // Level just played, not capped; shown in the messages
        int playedLevel = currentLevel + 1;
        // level is capped at 100 and is the value stored and checked, while playedLevel keeps the
        // uncapped number for the text. Example: a stored 100 gives playedLevel 101 and level 100.
        int level = playedLevel;
        if (level > 100)
            level = 100;

        String currentStage = prefsStore.readValue(PrefsStore.stageKey).getLabel();
        String nextStage = nextStage(currentStage);
        // Computed from the capped level before any stage change, and reused in the stage-change
        // message.
        int nextStageLevel = getNextStageLevel(level);
        // The rate prompt is keyed three levels back. Level 8 gives 5, which is divisible by 5, so
        // the dialog shows unless the user opted out. Level 2 gives -1, which does not trigger it.
        final int rateCheckLevel = level - 3;


        if (whoWins.equals("user_wins")) {

            int cappedLevel = level;

            if (currentLevel == 100)
                level = 100;

            // Reached both when finishing level 100 and when winning again after it, so the
            // end-game dialog, 25000 points and the achievement come with each such win.
            if (level == 100) {
                new MessageDialog(this,getResources().getString(R.string.end_game));
                new LevelThresholds(this).addPoints(25000);
                new AchievementNotifier(this).unlockAchievement(getResources().getString(R.string.achievement_kelime_avcisi));
            }

            String wontRequestRate = prefsStore.readValue(PrefsStore.wontRequestRateKey).getLabel();

            if (((rateCheckLevel % 5) == 0 ||
                    rateCheckLevel == 0) &&
                    !wontRequestRate.equals("1")) {
                RateDialog rateDialog = new RateDialog(this);
                rateDialog.show();
            }



            TextView textLevel = (TextView)findViewById(R.id.textLevel);

            // Default message; it is replaced below when the level is capped or the stage changes.
            String progressStat = "Bölüm "+ playedLevel + " Başarıyla Tamamlandı\n\n(Seviyeniz: " + currentStage + ")\n\n" + nextStage +
                    " Seviyesine " + nextStageLevel + ". Bölümde Ulaşacaksınız";

            if (cappedLevel == 100)
                progressStat = "Bölüm "+ cappedLevel + " Başarıyla Tamamlandı\n\n(Seviyeniz: " + currentStage + ")\n\n" + "Tüm Bölümleri Tamamladınız...";

            textLevel.setText(progressStat);

            // The new level is stored first; the direct-pass branch may later overwrite it with
            // nextStageLevel.
            prefsStore.writeIntValue(PrefsStore.levelKey, level);
            prefsStore.writeValue(PrefsStore.stageKey, currentStage);

            // Both checks use the capped level. A stage-change level takes priority, so the
            // checkpoint test only matters when it is not one.
            boolean isStageChange = isStageChangeLevel(level);
            boolean shouldDisplayLevel = shouldDisplayStage(level,currentStage);


            if (isStageChange) {

                // Correct and wrong totals restart for the new stage, so the 85% rate is measured
                // within a stage.
                prefsStore.writeIntValue(PrefsStore.totalCorrectsKey, 0);
                prefsStore.writeIntValue(PrefsStore.totalWrongsKey, 0);

                // Writes and returns the stage now reached; at slotLabels[5] the stage stays the
                // same.
                String stageNow = advanceStage();

                String stageNext = nextStage(stageNow);

                if (!currentStage.equals(PrefsStore.slotLabels[5])) {
                    // No congratulation when already at the last stage
                    new MessageDialog(this, getResources().getString(R.string.new_stage_congrats) + " " + stageNow);
                }
                // Add +50 Points for new stage
                LevelThresholds levelThresholds = new LevelThresholds(this);
                levelThresholds.addPoints(50);

                showStageAchievement(stageNow);

                // nextStageLevel already points past this boundary, because getNextStageLevel
                // looks for a value strictly greater than level.
                textLevel = (TextView)findViewById(R.id.textLevel);
                progressStat = "Bölüm "+ playedLevel + " Başarıyla Tamamlandı\n\n(Seviyeniz: " + stageNow +
                        ")\n\n" + stageNext +
                        " Seviyesine " + nextStageLevel + ". Bölümde Ulaşacaksınız";

                textLevel.setText(progressStat);
            }
            else if (shouldDisplayLevel) {

                int totalCorrects,totalWrongs;

                totalCorrects = prefsStore.readValue(PrefsStore.totalCorrectsKey).getValue();
                totalWrongs = prefsStore.readValue(PrefsStore.totalWrongsKey).getValue();

                // Kept as a double so the division below is not integer division. Example: 18
                // correct and 2 wrong give 90 and pass; 3 correct and 1 wrong give 75 and do not.
                double totalTries = totalCorrects + totalWrongs;

                double percentage = totalCorrects / totalTries;

                final int percent = (int)(percentage * 100);

                if (percent >= 85) {

                    String stageNow = advanceStage();
                    // The boundary after the one being jumped to, used in the new "next stage"
                    // text.
                    int thirdNextStageLevel = getNextStageLevel(nextStageLevel);
                    String stageNext = nextStage(stageNow);

                    // The level jumps to the next stage boundary, overwriting the level stored
                    // above.
                    prefsStore.writeIntValue(PrefsStore.levelKey, nextStageLevel);
                    prefsStore.writeValue(PrefsStore.stageKey, stageNow);

                    prefsStore.writeIntValue(PrefsStore.totalCorrectsKey, 0);
                    prefsStore.writeIntValue(PrefsStore.totalWrongsKey, 0);

                    new MessageDialog(this,getResources().getString(R.string.direct_pass_to_new_stage,String.valueOf(85),stageNow));

                    textLevel = (TextView)findViewById(R.id.textLevel);
                    progressStat = stageNow + " Seviyesine Direkt Geçiş Yapıldı\n\n(Seviyeniz: " + stageNow +
                            ")\n\n" + stageNext +
                            " Seviyesine " + thirdNextStageLevel + ". Bölümde Ulaşacaksınız";

                    textLevel.setText(progressStat);

                    // Reward 100 points for direct passing
                    new LevelThresholds(this).addPoints(100);
                    new AchievementNotifier(this).unlockAchievement(getResources().getString(R.string.achievement_hizli_ve_ofkeli));
                    showStageAchievement(stageNow);

                }
                else {
                    // The failure message is posted one second later. percent is final so the
                    // Runnable can capture it.
                    Handler handler = new Handler();
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            new MessageDialog(Result.this,getResources().getString(R.string.inorderto_pass_to_new_stage,String.valueOf(percent),String.valueOf(85)));
                        }
                    },1000);
                }

            }


            // Add +50 Points for every win
            LevelThresholds levelThresholds = new LevelThresholds(this);
            // Added on top of any stage, direct-pass or end-game points given above.
            levelThresholds.addPoints(50);

            SoundPlayer soundPlayer = new SoundPlayer(this);
            soundPlayer.load(R.raw.tada_with_applause,false);
            soundPlayer.play();

        }
        else if (whoWins.equals("ai_wins")) {
            // A loss only changes what is shown; level, stage, totals and points are not written.
            TextView textTebrikler = (TextView)findViewById(R.id.textTebrikler);
            textTebrikler.setText(getResources().getString(R.string.you_lose));
            textTebrikler.setTextColor(Color.RED);

            ImageView imageThreeShine = (ImageView)findViewById(R.id.imageThreeStars);
            imageThreeShine.setVisibility(View.INVISIBLE);
            ImageView imageNegative = (ImageView)findViewById(R.id.imageNegative);
            imageNegative.setVisibility(View.VISIBLE);

            TextView textLevel = (TextView)findViewById(R.id.textLevel);

            String progress = "Bölüm " + playedLevel + " Tamamlanamadı\n\n(Seviyeniz: " + currentStage +
                    ")\n\nPratik menüsünde daha fazla çalışarak bu seviyedeki kelime bilginizi artırabilirsiniz...";

            textLevel.setText(progress);
        }


    }
    // -----------------------------------------------------------------------------------------------
    public void onClickOk(View v) {

        // OK and back close the round the same way.
        finishRound();

    }
    // ------------------------------------------------------------------------------------------------
    @Override
    public void onBackPressed() {

        finishRound();

    }
    // ------------------------------------------------------------------------------------------
    @Override
    protected void onStop() {
        super.onStop();

    }
}
