// Stand-in for Facebook Audience Network's native ads: ads are not rebuilt here. A load never
// delivers an ad: it reports NO_FILL to the listener's onError on the main thread after the call
// returns, so the ad's texts stay empty.
package com.facebook.ads;

import android.content.Context;

public abstract class NativeAdBase extends FailingLoad {

    private NativeAdListener listener;

    /**
     * Context and placement id are ignored, while the SDK uses them to request the ad.
     */
    NativeAdBase(Context context, String placementId) {
    }

    public void setAdListener(NativeAdListener listener) {
        this.listener = listener;
    }

    @Override
    void fail() {
        if (listener != null) {
            listener.onError(this, AdError.NO_FILL);
        }
    }

    public void unregisterView() {
    }

    public boolean hasCallToAction() {
        return false;
    }

    public String getAdvertiserName() {
        return "";
    }

    public String getAdCallToAction() {
        return "";
    }

    public String getAdSocialContext() {
        return "";
    }

    public String getSponsoredTranslation() {
        return "";
    }
}
