// Stand-in for the Google Mobile Ads InterstitialAd (obfuscated g): loads at once; showing reports opened and closed.
package com.google.android.gms.ads;

import android.content.Context;

public class g {

    private boolean loaded;
    private a_2 listener;

    public g(Context context) {
    }

    public void a(String adUnitId) {
    }

    public void a(c_2 request) {
        loaded = true;
    }

    public void a(a_2 listener) {
        this.listener = listener;
    }

    public boolean a() {
        return loaded;
    }

    public void b() {
        loaded = false;
        listener.b();
        listener.c();
    }
}
