// Stand-in for the ad network SDK (not served here): loads, shows and rewards a rewarded ad locally.
package com.google.android.gms.ads;

import com.google.android.gms.ads.rewarded.RewardItem;

public interface OnUserEarnedRewardListener {
    void onUserEarnedReward(RewardItem item);
}
