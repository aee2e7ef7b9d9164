// Stand-in for the ad network SDK (not served here): loads, shows and rewards a rewarded ad locally.
package com.google.android.gms.ads.rewarded;

public interface RewardItem {
    int getAmount();

    String getType();
}
