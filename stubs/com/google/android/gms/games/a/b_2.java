// Stand-in for Play Games' AchievementBuffer: the achievements a load found.
package com.google.android.gms.games.a;

import java.util.List;

public class b_2 {

    private final List<String> ids;

    public b_2(List<String> ids) {
        this.ids = ids;
    }

    public int b() {
        return ids.size();
    }

    public a_2 b(int i) {
        return new a_2(ids.get(i));
    }

    // Holds nothing to free.
    public void a() {
    }
}
