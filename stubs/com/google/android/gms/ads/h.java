/* Stand-in for the ad library's MobileAds under its short name h. */
package com.google.android.gms.ads;

import android.content.Context;

public class h {

    /** Starts the ad service for an app id; there is no service, so nothing happens. */
    public static void a(Context context, String appId) {
    }
}
