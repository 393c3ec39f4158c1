/* Stand-in for the view-pager indicator library's PageIndicator: an indicator that follows a ViewPager. */
package com.viewpagerindicator;

import android.support.v4.view.ViewPager;

public interface PageIndicator extends ViewPager.OnPageChangeListener {

    /** Follows the pager's pages; the indicator becomes the pager's page listener. */
    void setViewPager(ViewPager pager);

    /** Gets the pager's page changes passed on. */
    void setOnPageChangeListener(ViewPager.OnPageChangeListener listener);
}
