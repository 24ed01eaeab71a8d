package com.google.android.gms.ads;

/**
 * Stand-in for the ads SDK's listener (the SDK is not served here): what an ad tells as it loads,
 * fails to load, or closes.
 */
public abstract class AdListener {
    public void onAdLoaded() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }

    public void onAdClosed() {
    }
}
