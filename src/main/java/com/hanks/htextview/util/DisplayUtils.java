package com.hanks.htextview.util;

import android.content.res.Resources;

/**
 * Converts dp to pixels with the display's density.
 */
public class DisplayUtils {

    public static int dpToPx(int dp) {
        return Math.round(dp * Resources.getSystem().getDisplayMetrics().density);
    }
}
