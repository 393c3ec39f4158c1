/* Stand-in for the showcase library's view target (short name b_2): the centre of a view. */
package com.b.a.a.a;

import android.graphics.Point;
import android.view.View;

public class b_2 {

    private final View view;

    public b_2(View view) {
        this.view = view;
    }

    /** The view's centre in window coordinates. */
    public Point getPoint() {
        int[] location = new int[2];
        view.getLocationInWindow(location);
        return new Point(location[0] + view.getWidth() / 2, location[1] + view.getHeight() / 2);
    }
}
