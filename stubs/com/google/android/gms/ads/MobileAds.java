/* Stand-in for the ad library's MobileAds. */
package com.google.android.gms.ads;

import android.content.Context;

public class MobileAds {

    /** Starts the ad service for an app id; there is no service, so nothing happens. */
    public static void initialize(Context context, String appId) {
    }
}
