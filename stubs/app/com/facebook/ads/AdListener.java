// Stand-in for Facebook Audience Network's banner listener (no registry here serves that SDK),
// under the names the app calls: a is the load, b the click.
package com.facebook.ads;

public interface AdListener {
    void a(Ad ad);

    void b(Ad ad);

    void onError(Ad ad, AdError adError);
}
