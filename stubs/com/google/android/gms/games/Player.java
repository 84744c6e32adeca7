// Stand-in for Play Games' Player: the one local player.
package com.google.android.gms.games;

public class Player {
    public String getDisplayName() {
        // A fixed name here; Play Games gives the player's own.
        return "Local Player";
    }
}
