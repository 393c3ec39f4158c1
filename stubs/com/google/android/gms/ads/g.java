/* Stand-in for the ad library's InterstitialAd under its short name g: no ad ever loads. */
package com.google.android.gms.ads;

import android.content.Context;

public class g {

    private String adUnitId;

    public g(Context context) {
    }

    /** Sets the ad unit id. */
    public void a(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    /** Requests an ad: none is ever served. */
    public void a(c_2 request) {
    }

    /** Whether an ad is ready: never. */
    public boolean a() {
        return false;
    }

    /** Shows the ad if one is loaded, which never happens. */
    public void b() {
    }
}
