// Stand-in for Facebook Audience Network's banner sizes; the ad service is not rebuilt.
package com.facebook.ads;

public class AdSize {
    /**
     * Holds no width or height here, unlike Audience Network's sizes.
     */
    public static final AdSize BANNER_HEIGHT_50 = new AdSize();
}
