// Stand-in for Play Games' SnapshotMetadataChange and its Builder: what a commit changes besides the contents.
package com.google.android.gms.games.snapshot;

public class SnapshotMetadataChange {

    public static class Builder {
        /**
         * Dropped here; Play Games saves it.
         */
        public Builder setDescription(String description) {
            return this;
        }

        public SnapshotMetadataChange build() {
            return new SnapshotMetadataChange();
        }
    }
}
