// Stand-in for Google Mobile Ads (not served here; an ad service is not rebuilt).
package com.google.android.gms.ads.rewarded;

public interface RewardItem {
    int getAmount();

    String getType();
}
