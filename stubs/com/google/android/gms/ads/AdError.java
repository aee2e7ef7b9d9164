// Stand-in for the ad network SDK (not served here): loads, shows and rewards a rewarded ad locally.
package com.google.android.gms.ads;

/**
 * The SDK's AdError also carries a code and domain.
 */
public class AdError {
    private final String message;

    public AdError(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
