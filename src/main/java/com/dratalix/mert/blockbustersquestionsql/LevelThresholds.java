/*
 * Every operation opens the active user's PrefsStore again, so scores always land with whoever is
 * signed in at the time of the call. Points and coins are changed only by read, add and write.
 * getChallengePoints recomputes a total from all stored stage bests and does not store it.
 */
package com.dratalix.mert.blockbustersquestionsql;

import android.app.Activity;

/**
 * Points and coins of the active user, and the point boundaries of the ranks.
 */
public class LevelThresholds {

    /**
     * Least points of each rank: acemi, çaylak, amatör, tecrübeli, profesyonel and usta. Fewer than
     * the first is a new player.
     */
    public static final int[] thresholds = {100, 500, 1500, 3000, 6000, 10000};

    private Activity activity;

    public LevelThresholds(Activity activity) {
        this.activity = activity;
    }

    /**
     * Nothing stored counts as 0, and a negative amount lowers the total. Example: 250 stored plus
     * addPoints(150) writes 400.
     */
    private void add(String[] key, int amount) {
        PrefsStore prefsStore = new PrefsStore(activity, PrefsStore.getActiveUser(activity));
        prefsStore.writeIntValue(key, prefsStore.readValue(key).getValue() + amount);
    }

    public void addPoints(int points) {
        add(PrefsStore.pointsKey, points);
    }

    public void addCoins(int coins) {
        add(PrefsStore.coinsKey, coins);
    }

    /**
     * Each stage's score times the stage's weight (1, 2, 4, 5, 9 and 10 for A1 to C2, as the coin
     * pay of ChallengeScore), summed over the stages. The current stage counts this run's score,
     * the others their stored best, so a run below the current best gives a lower total.
     */
    public static int getChallengePoints(int score, Activity activity) {
        PrefsStore prefsStore = new PrefsStore(activity, PrefsStore.getActiveUser(activity));
        // The stage is kept as text and compared with slotLabels in the loop below. If it matches
        // no label, every stage counts its stored best.
        String stage = prefsStore.readValue(PrefsStore.stageKey).getLabel();
        String[][] bestScoreKeys = {PrefsStore.challengeBestScoreA1Key, PrefsStore.challengeBestScoreA2Key,
                PrefsStore.challengeBestScoreB1Key, PrefsStore.challengeBestScoreB2Key,
                PrefsStore.challengeBestScoreC1Key, PrefsStore.challengeBestScoreC2Key};
        // The weights line up by index with bestScoreKeys and slotLabels.
        int[] weights = {1, 2, 4, 5, 9, 10};

        int total = 0;
        for (int i = 0; i < bestScoreKeys.length; i++) {
            // Example: the stage matches slotLabels[1], score is 30, the A1 best is 20 and nothing
            // else is stored; the total is 20*1 + 30*2 = 80.
            if (stage.equals(PrefsStore.slotLabels[i])) {
                total += score * weights[i];
            } else {
                total += prefsStore.readValue(bestScoreKeys[i]).getValue() * weights[i];
            }
        }
        return total;
    }
}
