/*
 * Stand-in for the support library's PagerAdapter: the pages a ViewPager shows. The adapter adds
 * each page view to the container itself and returns the object that stands for it.
 */
package android.support.v4.view;

import android.view.View;
import android.view.ViewGroup;

public abstract class PagerAdapter {

    ViewPager pager;

    public abstract int getCount();

    public abstract boolean isViewFromObject(View view, Object object);

    public abstract Object instantiateItem(ViewGroup container, int position);

    public abstract void destroyItem(ViewGroup container, int position, Object object);

    public CharSequence getPageTitle(int position) {
        return null;
    }

    /** Makes the pager take up a changed page count. */
    public void notifyDataSetChanged() {
        if (pager != null) {
            pager.dataSetChanged();
        }
    }
}
