/*
 * Shows the result of a challenge run, taken from the "score" and "is_high_score" extras, against
 * the stored best for the active stage. It pays coins, keeps the higher challenge-points total and
 * submits this run's total. oldBestScore survives recreation through the saved state, and coins
 * and the submission are skipped when savedInstanceState is non-null, so they happen once per run.
 * Leaving through OK or back passes isHighScore and bonus to AdManager and shows ad 2. The
 * rewarded video can be watched once, guarded by the static videoWatched flag that Challenge
 * resets when a run starts without an override time.
 */
package com.dratalix.mert.blockbustersquestionsql;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

public class ChallengeScore extends AppCompatActivity {

    SoundPlayer sfxPlayer;
    private int score;
    /**
     * Set to (score - oldBestScore) * 10 for a high score and left at 0 otherwise; passed to
     * AdManager.setChallengeInfo on exit.
     */
    private int bonus;
    private boolean isHighScore;
    private int oldBestScore;
    AdManager adManager;

    /**
     * Static and shared with Challenge, which clears it when a fresh run starts.
     */
    public static boolean videoWatched = false;

    AchievementNotifier achievementNotifier;

    public static boolean scoreSaved = false;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent returnData) {
        super.onActivityResult(requestCode, resultCode, returnData);
        // Passes the result on so AchievementNotifier can finish a sign-in it started.
        achievementNotifier.onSignInResult(requestCode, returnData);
    }

    @Override
    public void onBackPressed() {
        // Back takes the same exit path as onClickOk instead of finishing the activity here.
        AdManager.setChallengeInfo(isHighScore, bonus);
        adManager.showAdSafely(2, this);
    }

    public void onClickOk(View v){
        sfxPlayer = new SoundPlayer(this);
        sfxPlayer.load(R.raw.pen_click, false);
        sfxPlayer.play();

        AdManager.setChallengeInfo(isHighScore, bonus);
        adManager.showAdSafely(2, this);
    }

    public void onClickWatchVideo(View v){
        sfxPlayer = new SoundPlayer(this);
        sfxPlayer.load(R.raw.pen_click, false);
        sfxPlayer.play();

        // The flag is set before show, so a second tap does nothing even if the video is still
        // open.
        if(!videoWatched && AdManager.rewardedVideoAd.isLoaded()){
            videoWatched = true;
            AdManager.rewardedVideoAd.show();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Keeps the pre-run best, because the stored best may already have been overwritten with
        // this score.
        outState.putInt("old_best_score", oldBestScore);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Fullscreen
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(R.layout.activity_challenge_score);

        new LayoutScaler(this, findViewById(R.id.containerChallengeScore))
                .scaleViews();

        achievementNotifier = new AchievementNotifier(this);

        Bundle extras = getIntent().getExtras();

        // Without extras, score stays 0 and isHighScore stays false.
        if(extras == null) {
            Log.e("MYTAG", "Challenge score activity veri olmadan açılmaya çalışılıyor!");
        }
        else {
            score = extras.getInt("score");
            isHighScore = extras.getBoolean("is_high_score");
        }

        PrefsStore levelPrefs = new PrefsStore(this, PrefsStore.getActiveUser(this));
        String stage = levelPrefs.readValue(PrefsStore.stageKey).getLabel();

        TextView textOldHighScore = (TextView) findViewById(R.id.textOldHighScore);
        TextView textNewHighScore = (TextView)findViewById(R.id.textNewScore);

        // One AdManager is shared through MainMenu.interstitialAd and created here only if none
        // exists yet.
        if(MainMenu.interstitialAd == null)
            MainMenu.interstitialAd = new AdManager(this);

        adManager = MainMenu.interstitialAd;

        // Chooses the best-score key for the stage; if no label matches, the key array stays
        // empty.
        String[] bestScoreKey = new String[0];
        if(stage.equals(PrefsStore.slotLabels[0]))
            bestScoreKey = PrefsStore.challengeBestScoreA1Key;
        else if(stage.equals(PrefsStore.slotLabels[1]))
            bestScoreKey = PrefsStore.challengeBestScoreA2Key;
        else if(stage.equals(PrefsStore.slotLabels[2]))
            bestScoreKey = PrefsStore.challengeBestScoreB1Key;
        else if(stage.equals(PrefsStore.slotLabels[3]))
            bestScoreKey = PrefsStore.challengeBestScoreB2Key;
        else if(stage.equals(PrefsStore.slotLabels[4]))
            bestScoreKey = PrefsStore.challengeBestScoreC1Key;
        else if(stage.equals(PrefsStore.slotLabels[5]))
            bestScoreKey = PrefsStore.challengeBestScoreC2Key;


        // The old best is read before any write, so both bonuses measure against the previous
        // record; a screen recreated (e.g. after a rotation) keeps the one it read first.
        // isHighScore comes from the caller and is not recomputed here.
        oldBestScore = savedInstanceState == null ? levelPrefs.readValue(bestScoreKey).getValue() : savedInstanceState.getInt("old_best_score");

        if(isHighScore){
            // Play sound
            SoundPlayer scoreDingSfx = new SoundPlayer(this);
            scoreDingSfx.load(R.raw.tada_with_applause, false);
            scoreDingSfx.play();

            // A score of 12 over an old best of 8 gives a bonus of 40.
            bonus = (score - oldBestScore) * 10;

            textNewHighScore.setText(getResources().getString(R.string.new_record) + ": " + score);

            // Written after oldBestScore was read, so the display and both bonuses still use the
            // old record.
            levelPrefs.writeIntValue(bestScoreKey, score);
        }
        else{

            ImageView imageOneStar = (ImageView)findViewById(R.id.imageOneStar);
            ImageView imageThreeStars = (ImageView)findViewById(R.id.imageThreeStars);
            imageOneStar.setVisibility(View.VISIBLE);
            imageThreeStars.setVisibility(View.INVISIBLE);

            TextView textTebrikler =  (TextView)findViewById(R.id.textTebrikler);
            textTebrikler.setText(this.getResources().getString(R.string.score));

            textNewHighScore.setText(""+score);
        }

        // Fills the old-high-score string with the stage label and the previous best.
        textOldHighScore.setText(getResources().getString(R.string.old_high_score, stage, String.valueOf(oldBestScore)));

        // Show the watch video button if a rewarded video is available
        if(videoWatched || AdManager.rewardedVideoAd == null || !AdManager.rewardedVideoAd.isLoaded()){
        }
        else {

            TextView textWatchVideo = (TextView) findViewById(R.id.textWatchVideo);
            Button buttonWatchVideo = (Button) findViewById(R.id.buttonWatchVideo);
            textWatchVideo.setVisibility(View.VISIBLE);
            buttonWatchVideo.setVisibility(View.VISIBLE);

            Animation imageZoom = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.vibration);
            buttonWatchVideo.startAnimation(imageZoom);
        }

        // Coins per point for each stage slot: 1, 2, 4, 5, 9 and 10.
        int stageMultiplier = 0;

        if(stage.equals(PrefsStore.slotLabels[0]))
            stageMultiplier = 1;
        else if(stage.equals(PrefsStore.slotLabels[1]))
            stageMultiplier = 2;
        else if(stage.equals(PrefsStore.slotLabels[2]))
            stageMultiplier = 4;
        else if(stage.equals(PrefsStore.slotLabels[3]))
            stageMultiplier = 5;
        else if(stage.equals(PrefsStore.slotLabels[4]))
            stageMultiplier = 9;
        else if(stage.equals(PrefsStore.slotLabels[5]))
            stageMultiplier = 10;

        int highScoreBonus = isHighScore ? (score - oldBestScore) * 20 : 0;

        // Add coins to pocket.
        LevelThresholds moneyAdd = new LevelThresholds(this);
        // Score 12 at slot 3 (multiplier 5) with an 80 bonus adds 140 coins. An unmatched stage
        // has multiplier 0, so only the bonus is paid. A recreated screen has paid already.
        if(savedInstanceState == null) moneyAdd.addCoins(score*stageMultiplier + highScoreBonus);

        // The stored total is compared with the total LevelThresholds computes for this run.
        int currentTotalScore = levelPrefs.readValue(PrefsStore.challengePointsKey).getValue();
        int totalScore = LevelThresholds.getChallengePoints(score, this);

        // Only save the total score if it is higher than the stored one
        if(totalScore > currentTotalScore){
            // The stored total only ever rises, but submitChallengeScore below still sends this run's
            // total.
            levelPrefs.writeIntValue(PrefsStore.challengePointsKey, totalScore);
        }

        // Save challenge score, once
        if(savedInstanceState == null) achievementNotifier.submitChallengeScore(totalScore);

        // Show challenge points
        TextView textChallengeScore = (TextView)findViewById(R.id.textChallengeScore);
        // Shows this run's computed total, even when the stored total is higher.
        String strChallengePoints = getResources().getString(R.string.challenge_score_equals, String.valueOf(totalScore));
        textChallengeScore.setText(strChallengePoints);
    }
}
