// Stand-in for Google Mobile Ads' banner view (no registry here serves that SDK): loading shows a
// plain "Ad" label in place of a served banner.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

public class AdView extends TextView {
    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * The request is ignored here; the real AdView first requires an ad size and unit id.
     */
    public void loadAd(AdRequest request) {
        setText("Ad (AdMob)");
    }
}
