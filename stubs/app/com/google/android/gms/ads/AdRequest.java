// Stand-in for Google Mobile Ads' banner request (no registry here serves that SDK).
package com.google.android.gms.ads;

public class AdRequest {
    /**
     * The builder takes no options here, unlike Google Mobile Ads' builder.
     */
    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
