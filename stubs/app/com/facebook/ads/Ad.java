// Stand-in for Facebook Audience Network's ad type; the ad service is not rebuilt.
package com.facebook.ads;

public interface Ad {
}
