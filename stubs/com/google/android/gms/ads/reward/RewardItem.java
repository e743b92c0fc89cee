// Stand-in for the Google Mobile Ads SDK, which needs Google's ad servers; see README.md.
package com.google.android.gms.ads.reward;

/** What a watched video earns. */
public interface RewardItem {
}
