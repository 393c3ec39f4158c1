/*
 * A ViewPager adapter that builds one page per Popup_custom.CustomPagerEnum entry, inflating the
 * entry's layout into the pager's container. For each page it then constructs an Apps or
 * System_apps helper with the context and that container. The "Apps_order" preference, written by
 * Change_order, decides the order: with 1, position 0 uses enum entry 1 with System_apps, and
 * every other position uses entry 0 with Apps. With any other value, each position uses its own
 * entry.
 */
package com.calnovex.assistivetouchforphone8os11;

import android.content.Context;
import android.content.SharedPreferences;
import android.support.v4.view.PagerAdapter;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.calnovex.assistivetouchforphone8os11.service.Popup_custom;
import com.calnovex.assistivetouchforphone8os11.service.Popup_custom.CustomPagerEnum;

public class CustomPagerAdapter extends PagerAdapter {
    /**
     * vi holds the container passed to the latest instantiateItem call, not the inflated page.
     */
    View vi;
    private Context mContext;
    SharedPreferences start;
    public CustomPagerAdapter(Context context) {
        mContext = context;
        start = mContext.getSharedPreferences("start",Context.MODE_PRIVATE);
    }

    /**
     * The inflated page is added to the container and also returned as the key that
     * isViewFromObject compares against.
     */
    @Override
    public Object instantiateItem(ViewGroup collection, int position) {
        Log.e("Apps_order",""+ start.getInt("Apps_order",0));

        ViewGroup layout;
        try {
            if (start.getInt("Apps_order", 0) == 1){

                Log.e("Apps_order","system");
                if (position == 0) {
                    CustomPagerEnum customPagerEnum = CustomPagerEnum.values()[1];
                    LayoutInflater inflater = LayoutInflater.from(mContext);
                    layout = (ViewGroup) inflater.inflate(customPagerEnum.getLayoutResId(), collection, false);
                    collection.addView(layout);

                    // The helper receives the whole container rather than the page layout just
                    // inflated.
                    vi = collection;
                    new System_apps(mContext, vi);

                } else {
                    CustomPagerEnum customPagerEnum = CustomPagerEnum.values()[0];
                    LayoutInflater inflater = LayoutInflater.from(mContext);
                    layout = (ViewGroup) inflater.inflate(customPagerEnum.getLayoutResId(), collection, false);
                    collection.addView(layout);
                    vi = collection;

                    new Apps(mContext, vi);

                }
            }else{

                Log.e("Apps_order","app");
                // Any order other than 1 maps each position to the enum entry with the same index,
                // with Apps on position 0.
                CustomPagerEnum customPagerEnum = CustomPagerEnum.values()[position];
                LayoutInflater inflater = LayoutInflater.from(mContext);
                layout = (ViewGroup) inflater.inflate(customPagerEnum.getLayoutResId(), collection, false);
                collection.addView(layout);
                vi = collection;
                if (position == 0) {
                    new Apps(mContext, vi);

                } else {
                    new System_apps(mContext,vi);

                }
            }
        } catch (Exception e){
            Log.e("Apps_order","app");
            CustomPagerEnum customPagerEnum = CustomPagerEnum.values()[position];
            LayoutInflater inflater = LayoutInflater.from(mContext);
            layout = (ViewGroup) inflater.inflate(customPagerEnum.getLayoutResId(), collection, false);
            collection.addView(layout);
            vi = collection;
            if (position == 0) {
                new Apps(mContext, vi);

            } else {
                new System_apps(mContext,vi);

            }
        }

        return layout;
    }

    @Override
    public void destroyItem(ViewGroup collection, int position, Object view) {
        // The object removed is the layout that instantiateItem returned for this position.
        collection.removeView((View) view);
    }
    /**
     * getview returns null until the first page has been instantiated.
     */
    public View getview(){
        return vi;
    }

    @Override
    public int getCount() {
        // The page count depends only on the number of enum entries, whatever the stored order.
        return Popup_custom.CustomPagerEnum.values().length;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Order 1 swaps the pages, so the titles swap with them.
        CustomPagerEnum customPagerEnum = CustomPagerEnum.values()[start.getInt("Apps_order", 0) == 1 ? 1 - position : position];
        return mContext.getString(customPagerEnum.getTitleResId());
    }

}
