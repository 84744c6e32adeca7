/*
 * Counts down a challenge round while draining the screen's progress bar, then compares the
 * round's score with the stored best for the current stage and opens the score screen. The
 * constructor sets the bar to the starting progress and derives a per-second rate. onTick
 * recomputes the bar from the time left and stores that time for getRemainingSeconds. onFinish
 * empties the bar and launches the result activity, reading the static Challenge.score only at
 * that point.
 */
package com.dratalix.mert.blockbustersquestionsql;

import android.content.Intent;
import android.os.CountDownTimer;
import android.util.Log;
import android.widget.ProgressBar;

/**
 * Custom implementation of CountDownTimer for Challenge class.
 * tracks remaining time by returning remainingSeconds variable.
 * It also starts a new activity to show high score dialog.
 */

public class ChallengeTimer extends CountDownTimer {

    private double totalSeconds;
    private double remainingSeconds;
    private double progressPerSecond;
    private Challenge challenge;

    public ChallengeTimer(long millisInFuture, long countDownInterval, int startingProgress, Challenge challenge) {
        super(millisInFuture, countDownInterval);

        totalSeconds = millisInFuture / 1000.0;
        remainingSeconds = totalSeconds;

        this.challenge = challenge;

        double startingPercent = (double) startingProgress / 100;
        // The rate is scaled so the bar starts at startingProgress and reaches 0 at the end: for
        // 60000 ms and startingProgress 50, 100 / 60 * 0.5 ≈ 0.833 per second, giving 50 at 60 s
        // left and 25 at 30 s left.
        progressPerSecond = 100 / totalSeconds;
        progressPerSecond *= startingPercent;

        ProgressBar progressBar = (ProgressBar) challenge.findViewById(R.id.progressBar);
        progressBar.setProgress(startingProgress);
    }

    public double getRemainingSeconds() {
        return remainingSeconds;
    }

    @Override
    public void onFinish() {
        ProgressBar progressBar = (ProgressBar) challenge.findViewById(R.id.progressBar);
        progressBar.setProgress(0);

        Log.i("MYTAG", "Score: " + Challenge.score);

        PrefsStore prefs = new PrefsStore(challenge, PrefsStore.getActiveUser(challenge));

        int score = Challenge.score;
        int oldScore = 0;

        String stage = prefs.readValue(PrefsStore.stageKey).getLabel();

        // The stage label picks which of six stored best scores to compare against; a label that
        // matches none of the first six slotLabels leaves oldScore at 0.
        if (stage.equals(PrefsStore.slotLabels[0])) {
            oldScore = prefs.readValue(PrefsStore.challengeBestScoreA1Key).getValue();
        } else if (stage.equals(PrefsStore.slotLabels[1])) {
            oldScore = prefs.readValue(PrefsStore.challengeBestScoreA2Key).getValue();
        } else if (stage.equals(PrefsStore.slotLabels[2])) {
            oldScore = prefs.readValue(PrefsStore.challengeBestScoreB1Key).getValue();
        } else if (stage.equals(PrefsStore.slotLabels[3])) {
            oldScore = prefs.readValue(PrefsStore.challengeBestScoreB2Key).getValue();
        } else if (stage.equals(PrefsStore.slotLabels[4])) {
            oldScore = prefs.readValue(PrefsStore.challengeBestScoreC1Key).getValue();
        } else if (stage.equals(PrefsStore.slotLabels[5])) {
            oldScore = prefs.readValue(PrefsStore.challengeBestScoreC2Key).getValue();
        }

        Log.i("MYTAG", "Score: " + score + ", Old Score: " + oldScore);

        Intent highScoreIntent;
        // Only a strictly higher score counts as a new best; equalling the old score sends false.
        if (score > oldScore) {
            highScoreIntent = new Intent(challenge, ChallengeScore.class);
            highScoreIntent.putExtra("is_high_score", true);
        } else {
            highScoreIntent = new Intent(challenge, ChallengeScore.class);
            highScoreIntent.putExtra("is_high_score", false);
        }
        highScoreIntent.putExtra("score", score);
        challenge.startActivity(highScoreIntent);
    }

    @Override
    public void onTick(long millisUntilFinished) {
        remainingSeconds = millisUntilFinished / 1000.0;

        // The cast truncates, so 0.833 * 29.9 ≈ 24.9 shows as 24.
        int progress = (int) (progressPerSecond * remainingSeconds);

        if (progress < 0) progress = 0;

        ProgressBar progressBar = (ProgressBar) challenge.findViewById(R.id.progressBar);
        progressBar.setProgress(progress);
    }
}
