// Stand-in for Google Mobile Ads' AdListener: ads are not rebuilt here; only the failure callback
// is ever called.
package com.google.android.gms.ads;

public abstract class AdListener {

    public void onAdFailedToLoad(int errorCode) {
    }

    public void onAdLoaded() {
    }

    public void onAdClosed() {
    }
}
