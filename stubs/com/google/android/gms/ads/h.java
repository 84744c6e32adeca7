// Stand-in for Google Mobile Ads MobileAds (obfuscated h): a(context) gives the rewarded video.
package com.google.android.gms.ads;

import android.content.Context;

import com.google.android.gms.ads.reward.b_2;

public class h {

    public static b_2 a(Context context) {
        return new b_2();
    }
}
