// Stand-in for the Google Mobile Ads RewardItem.
package com.google.android.gms.ads.reward;

public class RewardItem {
}
