// Stand-in for the Google Mobile Ads SDK, which needs Google's ad servers; see README.md.
package com.google.android.gms.ads;

/** One request for an ad. The stand-in fills every request, whatever it asks for. */
public final class AdRequest {
    private AdRequest() {
    }

    public static final class Builder {
        /**
         * Ignores its flag; the SDK puts it in the built request.
         */
        public Builder tagForChildDirectedTreatment(boolean childDirected) {
            return this;
        }

        public Builder setRequestAgent(String requestAgent) {
            return this;
        }

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
