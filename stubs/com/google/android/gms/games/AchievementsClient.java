// Stand-in for Play Games' AchievementsClient: the unlocked achievements live in memory for the process.
package com.google.android.gms.games;

import android.content.Intent;

import com.google.android.gms.games.achievement.AchievementBuffer;
import com.google.android.gms.tasks.Task;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.Set;

public class AchievementsClient {
    static final Set<String> unlocked = new LinkedHashSet<>();

    public void unlock(String id) {
        unlocked.add(id);
    }

    public Task<AnnotatedData<AchievementBuffer>> load(boolean forceReload) {
        // Lists only unlocked ids; Play Games loads every achievement, locked ones too, with its
        // state.
        return new Task<>(new AnnotatedData<>(new AchievementBuffer(new ArrayList<>(unlocked))), null);
    }

    public Task<Intent> getAchievementsIntent() {
        return new Task<>(new Intent("com.google.android.gms.games.SHOW_ACHIEVEMENTS"), null);
    }

    // The games management service's reset of the player's achievements, open to tester accounts only.
    public void reset() {
        unlocked.clear();
    }
}
