// Stand-in for the Google Mobile Ads SDK, which needs Google's ad servers; see README.md.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/** The banner: a plain view that the layout sizes and colours; it fetches nothing. */
public class AdView extends View {
    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Empty here; the SDK's loadAd fetches and shows a banner.
     */
    public void loadAd(AdRequest request) {
    }
}
