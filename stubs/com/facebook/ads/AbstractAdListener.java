// Stand-in for the Facebook Audience Network AbstractAdListener: the interstitial listener whose onError the app overrides.
package com.facebook.ads;

public abstract class AbstractAdListener {
    public abstract void onError(Ad ad, AdError adError);
}
