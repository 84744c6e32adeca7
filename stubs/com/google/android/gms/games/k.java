// Stand-in for Play Games' Player: the one local player.
package com.google.android.gms.games;

public class k {
    public String c() {
        return "Local Player";
    }
}
