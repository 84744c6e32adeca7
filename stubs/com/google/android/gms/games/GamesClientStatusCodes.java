// Stand-in for Play Games' GamesClientStatusCodes: the saved-game status codes the app checks.
package com.google.android.gms.games;

public class GamesClientStatusCodes {
    public static final int SNAPSHOT_NOT_FOUND = 26570;
    public static final int SNAPSHOT_CONTENTS_UNAVAILABLE = 26572;
    public static final int SNAPSHOT_FOLDER_UNAVAILABLE = 26575;
}
