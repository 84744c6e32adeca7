/*
 * One shared instance keeps the set of saved-game names opened through openByName. A name joins
 * the set when its open completes without a conflict and leaves once commitAndClose has finished.
 * awaitClosed answers from that set whether the name may be opened again. The set is changed only
 * inside task completion listeners, which run on the main thread when no executor is given.
 */
package com.dratalix.mert.blockbustersquestionsql;

import com.google.android.gms.common.api.Result;
import com.google.android.gms.games.SnapshotsClient;
import com.google.android.gms.games.snapshot.Snapshot;
import com.google.android.gms.games.snapshot.SnapshotMetadata;
import com.google.android.gms.games.snapshot.SnapshotMetadataChange;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

import java.util.HashSet;
import java.util.Set;

/**
 * Keeps the saves of one snapshot name from overlapping: a name opened through here counts as open
 * until it is committed and closed through here.
 */
public class SnapshotHelper {

    /**
     * Created eagerly so that every caller shares one set of open names.
     */
    private static final SnapshotHelper instance = new SnapshotHelper();

    /**
     * Names that have been opened and not yet committed and closed.
     */
    private Set<String> openNames = new HashSet<>();

    public static SnapshotHelper getInstance() {
        return instance;
    }

    /**
     * The games tasks are finished when they are handed out, so this cannot hold back: a name that
     * is still open gives a failed task, a closed one a successful task.
     */
    public Task<Result> awaitClosed(String name) {
        // Example: after a successful open of a name and before its commit, awaitClosed with that
        // name gives the failed task; after commitAndClose completes, it gives the successful one.
        if (openNames.contains(name)) {
            return new Task<>(null, new IllegalStateException("Snapshot " + name + " is still open"));
        }
        return new Task<>(null, null);
    }

    // Conflicts go to the most recently modified copy, the policy syncWith opens the same file with.
    public Task<SnapshotsClient.DataOrConflict<Snapshot>> openByName(
            SnapshotsClient client, String name, boolean createIfNotFound) {
        // The task returned is the one from client.open with a listener added, so callers can
        // still attach their own listeners to it.
        return markOpen(name, client.open(name, createIfNotFound, SnapshotsClient.RESOLUTION_POLICY_MOST_RECENTLY_MODIFIED));
    }

    /**
     * Opens the saved game the metadata names; it must exist.
     */
    public Task<SnapshotsClient.DataOrConflict<Snapshot>> openByMetadata(
            SnapshotsClient client, SnapshotMetadata metadata) {
        // Opens with createIfNotFound set to false, so no new save is made for a name that is
        // missing.
        return openByName(client, metadata.getUniqueName(), false);
    }

    /**
     * A conflicted open is not counted: AchievementNotifier leaves conflicts unresolved and never
     * closes them, which would keep the name open for good.
     */
    private Task<SnapshotsClient.DataOrConflict<Snapshot>> markOpen(
            final String name, Task<SnapshotsClient.DataOrConflict<Snapshot>> open) {
        return open.addOnCompleteListener(new OnCompleteListener<SnapshotsClient.DataOrConflict<Snapshot>>() {
            @Override
            public void onComplete(Task<SnapshotsClient.DataOrConflict<Snapshot>> task) {
                // A failed open is not counted either, so it never blocks the name.
                if (task.isSuccessful() && !task.getResult().isConflict()) {
                    openNames.add(name);
                }
            }
        });
    }

    /**
     * The name counts as closed once the commit has finished, whether it succeeded or not.
     */
    public Task<SnapshotMetadata> commitAndClose(SnapshotsClient client,
            Snapshot snapshot, SnapshotMetadataChange change) {
        // The name is taken up front, so the listener does not need to touch the snapshot after it
        // has been closed.
        final String name = snapshot.getMetadata().getUniqueName();
        return client.commitAndClose(snapshot, change).addOnCompleteListener(new OnCompleteListener<SnapshotMetadata>() {
            @Override
            public void onComplete(Task<SnapshotMetadata> task) {
                // Removed on failure too, so a failed commit does not leave the name stuck as
                // open.
                openNames.remove(name);
            }
        });
    }
}
