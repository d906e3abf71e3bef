// Stand-in for Facebook Audience Network's banner listener; the ad service is not rebuilt.
package com.facebook.ads;

public interface AdListener {
    void onAdLoaded(Ad ad);

    void onAdClicked(Ad ad);

    void onError(Ad ad, AdError adError);
}
