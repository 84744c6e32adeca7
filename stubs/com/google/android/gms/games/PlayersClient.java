// Stand-in for Play Games' PlayersClient: gives the signed-in player.
package com.google.android.gms.games;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.tasks.Task;

public class PlayersClient {

    // Set only by a test: the service then answers "sign-in required", as when the player has withdrawn the game's access elsewhere.
    public static boolean signInRequired;

    public Task<Player> getCurrentPlayer() {
        return signInRequired ? new Task<Player>(null, new ApiException(CommonStatusCodes.SIGN_IN_REQUIRED)) : new Task<>(new Player(), null);
    }
}
