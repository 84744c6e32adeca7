// Stand-in for the Facebook Audience Network InterstitialAd (obfuscated d): loaded at once, spent once shown.
package com.facebook.ads;

public class d {

    private boolean loaded = true;

    public void a(f listener) {
    }

    public boolean a() {
        return loaded;
    }

    public void b() {
        loaded = false;
    }
}
