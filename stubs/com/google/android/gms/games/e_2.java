// Stand-in for Play Games' Games: hands out the clients for the signed-in player; achievements and scores live in memory for the process.
package com.google.android.gms.games;

import android.app.Activity;
import android.content.Intent;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.d.g;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

public class e_2 {

    public static Achievements a(Activity activity, GoogleSignInAccount account) {
        return new Achievements();
    }

    public static Leaderboards b(Activity activity, GoogleSignInAccount account) {
        return new Leaderboards();
    }

    public static q c(Activity activity, GoogleSignInAccount account) {
        return new q();
    }

    public static r d(Activity activity, GoogleSignInAccount account) {
        return new r();
    }

    public static class Achievements {
        static final Set<String> unlocked = new LinkedHashSet<>();

        public void a(String id) {
            unlocked.add(id);
        }

        public g<b_2<com.google.android.gms.games.a.b_2>> a(boolean forceReload) {
            return new g<>(new b_2<>(new com.google.android.gms.games.a.b_2(new ArrayList<>(unlocked))), null);
        }

        public g<Intent> a() {
            return new g<>(new Intent("com.google.android.gms.games.SHOW_ACHIEVEMENTS"), null);
        }

        // The games management service's reset of the player's achievements, open to tester accounts only.
        public void reset() {
            unlocked.clear();
        }
    }

    public static class Leaderboards {
        // Leaderboard id -> the best score submitted.
        static final Map<String, Long> scores = new HashMap<>();

        public void a(String id, long score) {
            Long best = scores.get(id);
            if (best == null || score > best) scores.put(id, score);
        }

        public g<Intent> a(String id) {
            return new g<>(new Intent("com.google.android.gms.games.SHOW_LEADERBOARD"), null);
        }
    }
}
