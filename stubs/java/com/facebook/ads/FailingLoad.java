// Part of the Facebook Audience Network stand-in: ads are not rebuilt here. Reports a load's
// failure on the main thread after the loading call returns.
package com.facebook.ads;

import android.os.Handler;
import android.os.Looper;

abstract class FailingLoad implements Ad {

    abstract void fail();

    /**
     * Sends no request, unlike the SDK's loadAd, which fetches an ad.
     */
    public void loadAd() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                fail();
            }
        });
    }
}
