// Stand-in for Play Games' Snapshot: an opened saved game, its metadata and its contents.
package com.google.android.gms.games.snapshot;

public class Snapshot {

    private final SnapshotMetadata metadata;
    private final SnapshotContents contents = new SnapshotContents();

    public Snapshot(String name, byte[] bytes) {
        metadata = new SnapshotMetadata(name);
        contents.writeBytes(bytes);
    }

    public SnapshotMetadata getMetadata() {
        return metadata;
    }

    public SnapshotContents getSnapshotContents() {
        return contents;
    }
}
