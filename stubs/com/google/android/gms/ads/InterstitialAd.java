/* Stand-in for the ad library's InterstitialAd (see g, its short name). */
package com.google.android.gms.ads;

import android.content.Context;

public class InterstitialAd extends g {

    public InterstitialAd(Context context) {
        super(context);
    }

    public void setAdUnitId(String adUnitId) {
        a(adUnitId);
    }

    public void loadAd(c_2 request) {
        a(request);
    }

    public void show() {
        b();
    }
}
