// Stand-in for Play Games' AchievementBuffer: the achievements a load found.
package com.google.android.gms.games.achievement;

import java.util.List;

public class AchievementBuffer {

    private final List<String> ids;

    public AchievementBuffer(List<String> ids) {
        this.ids = ids;
    }

    public int getCount() {
        return ids.size();
    }

    public Achievement get(int i) {
        return new Achievement(ids.get(i));
    }

    // Holds nothing to free.
    public void release() {
    }
}
