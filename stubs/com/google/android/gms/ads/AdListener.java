// Stand-in for the Google Mobile Ads SDK, which needs Google's ad servers; see README.md.
package com.google.android.gms.ads;

/** Callbacks of an {@link InterstitialAd}; each does nothing unless overridden. */
public abstract class AdListener {
    public void onAdLoaded() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }

    public void onAdClosed() {
    }
}
