// Stand-in for Facebook Audience Network's ad error (no registry here serves that SDK).
package com.facebook.ads;

public class AdError {
}
