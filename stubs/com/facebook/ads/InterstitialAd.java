// Stand-in for the Facebook Audience Network InterstitialAd: loaded at once, spent once shown.
package com.facebook.ads;

public class InterstitialAd {

    /**
     * Starts loaded, unlike Audience Network, which needs loadAd first.
     */
    private boolean loaded = true;

    public void setAdListener(AbstractAdListener listener) {
    }

    public boolean isAdLoaded() {
        return loaded;
    }

    public void show() {
        loaded = false;
    }
}
