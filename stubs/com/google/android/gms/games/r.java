// Stand-in for Play Games' SnapshotsClient, with DataOrConflict (a_2) and SnapshotConflict (b_2): saved games kept in memory for the process.
package com.google.android.gms.games;

import com.google.android.gms.d.g;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public class r {

    // Snapshot name -> the bytes last committed.
    static final Map<String, byte[]> saved = new HashMap<>();

    public g<a_2<com.google.android.gms.games.g.a_2>> a(String name, boolean createIfNotFound, int conflictPolicy) {
        byte[] bytes = saved.get(name);
        if (bytes == null && !createIfNotFound)
            return new g<>(null, new com.google.android.gms.common.api.b_2(26570)); // snapshot not found
        return new g<>(new a_2<>(new com.google.android.gms.games.g.a_2(name, bytes == null ? new byte[0] : bytes)), null);
    }

    // Commit and close: stores the snapshot's contents under its name.
    public g<com.google.android.gms.games.g.d> a(com.google.android.gms.games.g.a_2 snapshot, com.google.android.gms.games.g.f change) {
        try {
            saved.put(snapshot.b().g(), snapshot.c().d());
        } catch (IOException e) {
            return new g<>(null, e);
        }
        return new g<>(snapshot.b(), null);
    }

    // One process holds the only copy, so an open never conflicts.
    public static class a_2<T> {
        private final T data;

        public a_2(T data) {
            this.data = data;
        }

        public boolean a() {
            return false;
        }

        public T b() {
            return data;
        }

        public b_2 c() {
            return null;
        }
    }

    public interface b_2 {
        com.google.android.gms.games.g.a_2 a();

        com.google.android.gms.games.g.a_2 b();
    }
}
