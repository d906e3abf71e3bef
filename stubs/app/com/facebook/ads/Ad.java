// Stand-in for Facebook Audience Network's ad type (no registry here serves that SDK).
package com.facebook.ads;

public interface Ad {
}
