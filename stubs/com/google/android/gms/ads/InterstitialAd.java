// Stand-in for the Google Mobile Ads SDK, which needs Google's ad servers; see README.md.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/** A full-screen ad. Every request is filled: loaded on the main thread after loadAd returns. */
public class InterstitialAd {
    private final Handler main = new Handler(Looper.getMainLooper());
    private AdListener listener;
    private boolean loaded;

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    /**
     * Always succeeds with no network or ad unit, while the SDK may call onAdFailedToLoad instead.
     */
    public void loadAd(AdRequest request) {
        main.post(() -> {
            loaded = true;
            listener.onAdLoaded();
        });
    }

    public boolean isLoaded() {
        return loaded;
    }

    /** Shows the loaded ad, which the user then closes; an ad is shown once. */
    public void show() {
        if (loaded) {
            loaded = false;
            main.post(listener::onAdClosed);
        }
    }
}
