// Stand-in for the Google Mobile Ads RewardItem (obfuscated reward.a_2).
package com.google.android.gms.ads.reward;

public class a_2 {
}
