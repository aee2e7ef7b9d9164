// Stand-in for the ad network SDK (not served here): loads, shows and rewards a rewarded ad locally.
package com.google.android.gms.ads.rewarded;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.OnUserEarnedRewardListener;

/** Every ad unit of this stand-in rewards 10 coins; an ad shows once. */
public class RewardedAd {
    private FullScreenContentCallback callback = new FullScreenContentCallback() {};
    private boolean shown;

    public static void load(Context context, String adUnitId, AdRequest request, RewardedAdLoadCallback loadCallback) {
        // Always succeeds; the SDK can fail to load.
        new Handler(Looper.getMainLooper()).post(() -> loadCallback.onAdLoaded(new RewardedAd()));
    }

    public void setFullScreenContentCallback(FullScreenContentCallback callback) {
        this.callback = callback;
    }

    /**
     * Rewards and dismisses synchronously, unlike the SDK.
     */
    public void show(Activity activity, OnUserEarnedRewardListener listener) {
        if (shown) {
            callback.onAdFailedToShowFullScreenContent(new AdError("The ad has already been shown"));
            return;
        }
        shown = true;
        callback.onAdShowedFullScreenContent();
        listener.onUserEarnedReward(new RewardItem() {
            public int getAmount() { return 10; }

            public String getType() { return "coins"; }
        });
        callback.onAdDismissedFullScreenContent();
    }
}
