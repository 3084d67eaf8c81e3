// Stand-in for Facebook Audience Network's NativeAdListener: ads are not rebuilt here; only
// onError is ever called.
package com.facebook.ads;

public interface NativeAdListener {

    void onError(Ad ad, AdError adError);

    void a(Ad ad);

    void b(Ad ad);

    void c(Ad ad);

    void d(Ad ad);
}
