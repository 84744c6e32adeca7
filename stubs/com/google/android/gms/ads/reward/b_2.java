// Stand-in for the Google Mobile Ads RewardedVideoAd (obfuscated reward.b_2): loads at once; showing plays it through and rewards.
package com.google.android.gms.ads.reward;

public class b_2 {

    private boolean loaded;
    private c_2 listener;

    public void a(c_2 listener) {
        this.listener = listener;
    }

    public void a(String adUnitId, com.google.android.gms.ads.c_2 request) {
        loaded = true;
        listener.a();
    }

    public boolean isReady() {
        return loaded;
    }

    public void show() {
        loaded = false;
        listener.b();
        listener.c();
        listener.f();
        listener.a(new a_2());
        listener.d();
    }
}
