// Stand-in for Play Games' Achievement: an unlocked achievement, known by its id only (so the id is also its name and description).
package com.google.android.gms.games.achievement;

public class Achievement {

    public static final int STATE_UNLOCKED = 0;

    private final String id;

    public Achievement(String id) {
        this.id = id;
    }

    public String getAchievementId() {
        return id;
    }

    public String getName() {
        return id;
    }

    public String getDescription() {
        return id;
    }

    public int getState() {
        return STATE_UNLOCKED;
    }
}
