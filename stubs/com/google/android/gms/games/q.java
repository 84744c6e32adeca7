// Stand-in for Play Games' PlayersClient: gives the signed-in player.
package com.google.android.gms.games;

import com.google.android.gms.d.g;

public class q {
    public g<k> a() {
        return new g<>(new k(), null);
    }
}
