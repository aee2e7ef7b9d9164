// Stand-in for the ad network SDK (not served here): loads, shows and rewards a rewarded ad locally.
package com.google.android.gms.ads;

/**
 * The SDK also has click and impression callbacks.
 */
public abstract class FullScreenContentCallback {
    public void onAdShowedFullScreenContent() {}

    public void onAdFailedToShowFullScreenContent(AdError error) {}

    public void onAdDismissedFullScreenContent() {}
}
