// Stand-in for Play Games' Achievement: an unlocked achievement, known by its id only (so the id is also its name and description).
package com.google.android.gms.games.a;

public class a_2 {

    private final String id;

    public a_2(String id) {
        this.id = id;
    }

    public String b() {
        return id;
    }

    public String d() {
        return id;
    }

    public String g() {
        return id;
    }

    // 0: unlocked
    public int k() {
        return 0;
    }
}
