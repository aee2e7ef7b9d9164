// Stand-in for the ad network SDK (not served here): loads, shows and rewards a rewarded ad locally.
package com.google.android.gms.ads.rewarded;

/**
 * No failure callback here; the SDK has onAdFailedToLoad.
 */
public abstract class RewardedAdLoadCallback {
    public void onAdLoaded(RewardedAd ad) {}
}
