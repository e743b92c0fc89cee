// Stand-in for the Google Mobile Ads SDK, which needs Google's ad servers; see README.md.
package com.google.android.gms.ads.reward;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.AdRequest;

/** A rewarded video. Every request is filled: loaded on the main thread after loadAd returns. */
public class RewardedVideoAd {
    private final Handler main = new Handler(Looper.getMainLooper());
    private RewardedVideoAdListener listener;
    private boolean loaded;

    public void setRewardedVideoAdListener(RewardedVideoAdListener listener) {
        this.listener = listener;
    }

    public void loadAd(String adUnitId, AdRequest request) {
        main.post(() -> {
            loaded = true;
            listener.onRewardedVideoAdLoaded();
        });
    }

    /** Shows the loaded video, which the user then closes; a video is shown once. */
    public void show() {
        if (loaded) {
            loaded = false;
            // Only the close callback fires here; the SDK also reports opened, started and
            // onRewarded.
            main.post(listener::onRewardedVideoAdClosed);
        }
    }

    /** Drops the listener and any callback still pending, as the activity ends. */
    public void destroy(Context context) {
        main.removeCallbacksAndMessages(null);
        listener = null;
    }
}
