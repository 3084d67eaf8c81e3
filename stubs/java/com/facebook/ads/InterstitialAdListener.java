// Stand-in for Facebook Audience Network's InterstitialAdListener: ads are not rebuilt here; only
// onError is ever called.
package com.facebook.ads;

public interface InterstitialAdListener {

    void onError(Ad ad, AdError adError);

    void a(Ad ad);

    void b(Ad ad);

    void c(Ad ad);

    void d(Ad ad);

    void e(Ad ad);
}
