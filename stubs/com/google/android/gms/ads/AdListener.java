/* Stand-in for the ad library's AdListener: callbacks about an ad's loading. */
package com.google.android.gms.ads;

public class AdListener {

    public void onAdLoaded() {
    }
}
