// Stand-in for Facebook Audience Network's ad error; the ad service is not rebuilt.
package com.facebook.ads;

/**
 * Carries no error code or message here, unlike Audience Network's AdError.
 */
public class AdError {
}
