// Stand-in for Play Games' PlayersClient: gives the signed-in player.
package com.google.android.gms.games;

import com.google.android.gms.d.g;

public class q {

    // Set only by a test: the service then answers 4 (sign-in required), as when the player has withdrawn the game's access elsewhere.
    public static boolean signInRequired;

    public g<k> a() {
        return signInRequired ? new g<k>(null, new com.google.android.gms.common.api.b_2(4)) : new g<>(new k(), null);
    }
}
