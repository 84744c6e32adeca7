// Stand-in for Play Games' SnapshotsClient, with DataOrConflict and SnapshotConflict: saved games kept in memory for the process.
package com.google.android.gms.games;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.games.snapshot.Snapshot;
import com.google.android.gms.games.snapshot.SnapshotMetadata;
import com.google.android.gms.games.snapshot.SnapshotMetadataChange;
import com.google.android.gms.tasks.Task;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public class SnapshotsClient {

    public static final int RESOLUTION_POLICY_MOST_RECENTLY_MODIFIED = 3;

    // Snapshot name -> the bytes last committed.
    static final Map<String, byte[]> saved = new HashMap<>();

    /**
     * Ignores the conflict policy, which Play Games uses to settle clashing saved versions.
     */
    public Task<DataOrConflict<Snapshot>> open(String name, boolean createIfNotFound, int conflictPolicy) {
        byte[] bytes = saved.get(name);
        if (bytes == null && !createIfNotFound)
            return new Task<>(null, new ApiException(GamesClientStatusCodes.SNAPSHOT_NOT_FOUND));
        return new Task<>(new DataOrConflict<>(new Snapshot(name, bytes == null ? new byte[0] : bytes)), null);
    }

    // Stores the snapshot's contents under its name.
    public Task<SnapshotMetadata> commitAndClose(Snapshot snapshot, SnapshotMetadataChange change) {
        try {
            // Keeps the bytes in memory only, where Play Games uploads them to the player's cloud
            // saves.
            saved.put(snapshot.getMetadata().getUniqueName(), snapshot.getSnapshotContents().readFully());
        } catch (IOException e) {
            return new Task<>(null, e);
        }
        return new Task<>(snapshot.getMetadata(), null);
    }

    // One process holds the only copy, so an open never conflicts.
    public static class DataOrConflict<T> {
        private final T data;

        public DataOrConflict(T data) {
            this.data = data;
        }

        public boolean isConflict() {
            return false;
        }

        public T getData() {
            return data;
        }

        public SnapshotConflict getConflict() {
            return null;
        }
    }

    public interface SnapshotConflict {
        Snapshot getSnapshot();

        Snapshot getConflictingSnapshot();
    }
}
