/* Stand-in for the ad library's banner view: an empty frame that never loads an ad. */
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class AdView extends FrameLayout {

    private AdListener listener;

    public AdView(Context context) {
        super(context);
    }

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    /** Requests an ad: no ad is ever served, so the view stays empty and the listener is not called. */
    public void loadAd(AdRequest request) {
    }
}
