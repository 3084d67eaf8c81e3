// Stand-in for Facebook Audience Network's InterstitialAd: ads are not rebuilt here. A load never
// delivers an ad: it reports NO_FILL to the listener's onError on the main thread after the call
// returns, and the ad never counts as loaded.
package com.facebook.ads;

import android.content.Context;

public class InterstitialAd extends FailingLoad {

    private InterstitialAdListener listener;

    /**
     * Context and placement id are ignored, while the SDK uses them to request the ad.
     */
    public InterstitialAd(Context context, String placementId) {
    }

    public void setAdListener(InterstitialAdListener listener) {
        this.listener = listener;
    }

    @Override
    void fail() {
        if (listener != null) {
            listener.onError(this, AdError.NO_FILL);
        }
    }

    /** Never loaded. */
    public boolean isAdLoaded() {
        return false;
    }

    /** There is no loaded ad to show. */
    public void show() {
    }
}
