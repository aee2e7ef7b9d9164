/*
 * Gives activities one call that loads a rewarded ad and shows it as soon as it arrives. The
 * full-screen events and the earned reward are forwarded to a RewardAdListener that the caller
 * supplies.
 */
package com.rentario.clixjob.webtoapp;

import android.app.Activity;
import android.app.Application;

import androidx.annotation.NonNull;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.rewarded.RewardItem;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;

public class MyApplication extends Application {

    private static final String REWARDED_AD_UNIT_ID = "rewarded";

    /**
     * Callers implement this to follow one ad's life. The reward call comes from the show step,
     * and the other three come from the full-screen content callback.
     */
    public interface RewardAdListener {
        void onAdShowed();

        void onAdFailedToShow(AdError error);

        void onAdDismissed();

        void onUserEarnedReward(@NonNull RewardItem item);
    }

    /** Loads a rewarded ad and shows it at once, passing each callback on to the listener. */
    public static void showRewardedAd(Activity activity, RewardAdListener listener) {
        RewardedAd.load(activity, REWARDED_AD_UNIT_ID, new AdRequest.Builder().build(), new RewardedAdLoadCallback() {
            @Override
            public void onAdLoaded(RewardedAd ad) {
                // The callback is set before show so that the showed, failed and dismissed events
                // of this ad reach the listener.
                ad.setFullScreenContentCallback(new FullScreenContentCallback() {
                    @Override
                    public void onAdShowedFullScreenContent() {
                        listener.onAdShowed();
                    }

                    @Override
                    public void onAdFailedToShowFullScreenContent(AdError error) {
                        listener.onAdFailedToShow(error);
                    }

                    @Override
                    public void onAdDismissedFullScreenContent() {
                        listener.onAdDismissed();
                    }
                });
                // The listener's reward method serves as the ad's reward callback, so the
                // RewardItem passes through unchanged.
                ad.show(activity, listener::onUserEarnedReward);
            }
        });
    }
}
