// Stand-in for Play Games' LeaderboardsClient: the scores live in memory for the process.
package com.google.android.gms.games;

import android.content.Intent;

import com.google.android.gms.tasks.Task;

import java.util.HashMap;
import java.util.Map;

public class LeaderboardsClient {
    // Leaderboard id -> the best score submitted.
    static final Map<String, Long> scores = new HashMap<>();

    public void submitScore(String id, long score) {
        Long best = scores.get(id);
        // Keeps the highest; Play Games boards may rank lower scores first.
        if (best == null || score > best) scores.put(id, score);
    }

    public Task<Intent> getLeaderboardIntent(String id) {
        return new Task<>(new Intent("com.google.android.gms.games.SHOW_LEADERBOARD"), null);
    }
}
