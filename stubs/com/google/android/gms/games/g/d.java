// Stand-in for Play Games' SnapshotMetadata: names a saved game.
package com.google.android.gms.games.g;

public class d {

    private final String uniqueName;

    public d(String uniqueName) {
        this.uniqueName = uniqueName;
    }

    public String g() {
        return uniqueName;
    }
}
