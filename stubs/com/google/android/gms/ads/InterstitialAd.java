/* Stand-in for the ad library's InterstitialAd: no ad ever loads. */
package com.google.android.gms.ads;

import android.content.Context;

public class InterstitialAd {

    private String adUnitId;

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    /** Requests an ad: none is ever served. */
    public void loadAd(AdRequest request) {
    }

    /** Whether an ad is ready: never. */
    public boolean isLoaded() {
        return false;
    }

    /** Shows the ad if one is loaded, which never happens. */
    public void show() {
    }
}
