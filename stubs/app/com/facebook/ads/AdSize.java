// Stand-in for Facebook Audience Network's banner sizes (no registry here serves that SDK).
package com.facebook.ads;

public class AdSize {
    public static final AdSize BANNER_HEIGHT_50 = new AdSize();
}
