// Stand-in for Google Mobile Ads MobileAds: nothing to set up, ads load at once.
package com.google.android.gms.ads;

import android.content.Context;

public class MobileAds {

    public static void initialize(Context context, String appId) {
    }
}
