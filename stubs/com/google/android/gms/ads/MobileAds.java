/* Stand-in for the ad library's MobileAds (see h, its short name). */
package com.google.android.gms.ads;

import android.content.Context;

public class MobileAds extends h {

    public static void initialize(Context context, String appId) {
        a(context, appId);
    }
}
