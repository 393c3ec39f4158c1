/*
 * A list adapter that shows one row for each appshelper entry. Entries whose name is "ad" in any
 * case get an ad row with nothing bound. All other entries show a name and an icon loaded with
 * Picasso, plus a download area that opens the app's Play Store page. The flag given to the
 * constructor decides whether the icon is loaded from the stored string directly (0) or from a
 * local File (any other value).
 */
package com.calnovex.assistivetouchforphone8os11;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.squareup.picasso.Picasso;

import java.io.File;
import java.util.ArrayList;

public class Customlistadapter extends BaseAdapter {
    LayoutInflater inflater;
    /**
     * The constructor replaces this list with the caller's list itself, so later changes to that
     * list show up in this adapter.
     */
    ArrayList<appshelper> bannerdetail = new ArrayList<appshelper>();
    Context context;int flag;
    public Customlistadapter(Moreapps moreapps, ArrayList<appshelper> bannerdetail, int i) {
        this.bannerdetail = bannerdetail;
        this.context = moreapps;
        inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        flag = i;
    }

    @Override
    public int getCount() {
        return bannerdetail.size();
    }

    /**
     * getItem returns the position, not the appshelper at that position.
     */
    @Override
    public Object getItem(int i) {
        return i;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }
    /**
     * Positions 0, 5, 10 and so on report type 1; getView chooses ad rows by name, not by this
     * type.
     */
    @Override
    public int getItemViewType(int position) {

        if (position % 5 == 0)
            return 1; // specialView

        else
            return 0;
    }

    public class Holder
    {
        TextView tv;
        ImageView img;
        RelativeLayout lyout_download;
    }
    /**
     * Holder_ad has no fields and is set only as the tag of ad rows.
     */
    public class Holder_ad{
    }
    @Override
    public View getView(final int position, View view, ViewGroup parent) {
        // The recycled view argument is not used, so every call inflates a fresh row and makes new
        // holders.
        Holder holder=new Holder();
        Holder_ad holder2=new Holder_ad();
        View rowView;

        // equalsIgnoreCase makes "Ad" and "AD" count as ad rows too.
        if (bannerdetail.get(position).getName().equalsIgnoreCase("ad")) {
            rowView = inflater.inflate(R.layout.ad_item, null);
            rowView.setTag(holder2);
        }else {
            rowView = inflater.inflate(R.layout.appslist_item, null);
            holder.tv= rowView.findViewById(R.id.txt_name);
            holder.img = rowView.findViewById(R.id.img_icon);
            holder.lyout_download = rowView.findViewById(R.id.lyout_download);
            holder.tv.setText(bannerdetail.get(position).getName());
            rowView.setTag(holder);
            if(flag == 0){
                Picasso.with(context).load(bannerdetail.get(position).getImage()).placeholder(R.mipmap.ic_launcher).into(holder.img);
            }else {
                Picasso.with(context).load(new File(bannerdetail.get(position).getImage())).placeholder(R.mipmap.ic_launcher).into(holder.img);
            }
            holder.lyout_download.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        // The market: scheme opens a store app; if no app handles it,
                        // ActivityNotFoundException leads to the web URL, and a
                        // NullPointerException shows a retry toast instead.
                        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + bannerdetail.get(position).getPackagename())));
                    } catch (android.content.ActivityNotFoundException anfe) {
                        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + bannerdetail.get(position).getPackagename())));
                    } catch (NullPointerException e) {
                        Toast.makeText(context, "Try again later!", Toast.LENGTH_SHORT).show();
                    }

                }
            });
        }
        return rowView;
    }
}
