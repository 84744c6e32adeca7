package com.dratalix.mert.blockbustersquestionsql;

import java.util.HashSet;
import java.util.Set;

/**
 * Keeps the saves of one snapshot name from overlapping: a name opened through here counts as open
 * until it is committed and closed through here.
 */
public class SnapshotHelper {

    private static final SnapshotHelper instance = new SnapshotHelper();

    // Conflicts go to the most recently modified copy, the policy syncWith opens the same file with.
    private static final int RESOLUTION_POLICY_MOST_RECENTLY_MODIFIED = 3;

    private Set<String> openNames = new HashSet<>();

    public static SnapshotHelper getInstance() {
        return instance;
    }

    /**
     * The games tasks are finished when they are handed out, so this cannot hold back: a name that
     * is still open gives a failed task, a closed one a successful task.
     */
    public com.google.android.gms.d.g<com.google.android.gms.common.api.l> awaitClosed(String name) {
        if (openNames.contains(name)) {
            return new com.google.android.gms.d.g<>(null, new IllegalStateException("Snapshot " + name + " is still open"));
        }
        return new com.google.android.gms.d.g<>(null, null);
    }

    public com.google.android.gms.d.g<com.google.android.gms.games.r.a_2<com.google.android.gms.games.g.a_2>> openByName(
            com.google.android.gms.games.r client, String name, boolean createIfNotFound) {
        return markOpen(name, client.a(name, createIfNotFound, RESOLUTION_POLICY_MOST_RECENTLY_MODIFIED));
    }

    /**
     * Opens the saved game the metadata names; it must exist.
     */
    public com.google.android.gms.d.g<com.google.android.gms.games.r.a_2<com.google.android.gms.games.g.a_2>> openByMetadata(
            com.google.android.gms.games.r client, com.google.android.gms.games.g.d metadata) {
        return openByName(client, metadata.g(), false);
    }

    /**
     * A conflicted open is not counted: AchievementNotifier leaves conflicts unresolved and never
     * closes them, which would keep the name open for good.
     */
    private com.google.android.gms.d.g<com.google.android.gms.games.r.a_2<com.google.android.gms.games.g.a_2>> markOpen(
            final String name, com.google.android.gms.d.g<com.google.android.gms.games.r.a_2<com.google.android.gms.games.g.a_2>> open) {
        return open.a(new com.google.android.gms.d.c_2<com.google.android.gms.games.r.a_2<com.google.android.gms.games.g.a_2>>() {
            @Override
            public void a(com.google.android.gms.d.g<com.google.android.gms.games.r.a_2<com.google.android.gms.games.g.a_2>> task) {
                if (task.b() && !task.d().a()) {
                    openNames.add(name);
                }
            }
        });
    }

    /**
     * The name counts as closed once the commit has finished, whether it succeeded or not.
     */
    public com.google.android.gms.d.g<com.google.android.gms.games.g.d> commitAndClose(com.google.android.gms.games.r client,
            com.google.android.gms.games.g.a_2 snapshot, com.google.android.gms.games.g.f change) {
        final String name = snapshot.b().g();
        return client.a(snapshot, change).a(new com.google.android.gms.d.c_2<com.google.android.gms.games.g.d>() {
            @Override
            public void a(com.google.android.gms.d.g<com.google.android.gms.games.g.d> task) {
                openNames.remove(name);
            }
        });
    }
}
