// Stand-in for Play Games' SnapshotMetadataChange and its Builder (a_2): what a commit changes besides the contents.
package com.google.android.gms.games.g;

public class f {

    public static class a_2 {
        public a_2 a(String description) {
            return this;
        }

        public f a() {
            return new f();
        }
    }
}
