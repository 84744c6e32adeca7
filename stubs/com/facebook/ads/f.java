// Stand-in for the Facebook Audience Network interstitial listener (obfuscated f): a(ad, error) is onError.
package com.facebook.ads;

public interface f {
    void a(a_2 ad, b_2 adError);
}
