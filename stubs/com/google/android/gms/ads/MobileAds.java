// Stand-in for Google Mobile Ads MobileAds: nothing to set up, ads load at once; it gives the rewarded video.
package com.google.android.gms.ads;

import android.content.Context;

import com.google.android.gms.ads.reward.RewardedVideoAd;

public class MobileAds {

    public static void initialize(Context context, String appId) {
    }

    public static RewardedVideoAd getRewardedVideoAdInstance(Context context) {
        // A new ad per call; Google's is a singleton.
        return new RewardedVideoAd();
    }
}
