// Stand-in for Facebook Audience Network's banner view; the ad service is not rebuilt: loadAd()
// shows a plain "Ad" label and reports the load to the listener.
package com.facebook.ads;

import android.content.Context;
import android.widget.TextView;

public class AdView extends TextView implements Ad {
    AdListener listener;

    /**
     * Placement id and size are ignored here; the real view uses both.
     */
    public AdView(Context context, String placementId, AdSize size) {
        super(context);
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        setText("Ad (Facebook)");
        if (listener != null) listener.onAdLoaded(this);
    }
}
