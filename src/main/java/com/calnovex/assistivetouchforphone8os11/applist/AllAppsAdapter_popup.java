/*
 * Shows the same app grid for the app picker, with Apppicker receiving taps and long presses.
 * onCreateViewHolder inflates gridview_item, and onBindViewHolder sets each item's name, icon and
 * selection overlay from the shared list and the inherited selection state. The constructor keeps
 * the caller's ArrayList, and getApps returns that same list as an ArrayList, so the picker can
 * filter or edit it and then notify the adapter. The first construction builds a static Picasso
 * loader with an icon request handler and a memory cache.
 */
package com.calnovex.assistivetouchforphone8os11.applist;

import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.squareup.picasso.LruCache;
import com.squareup.picasso.Picasso;
import com.calnovex.assistivetouchforphone8os11.R;
import com.calnovex.assistivetouchforphone8os11.service.Apppicker;

import java.util.ArrayList;

public class AllAppsAdapter_popup extends SelectableAdapter<AllAppsAdapter_popup.ViewHolder> {

    public Context mContext;
    private ArrayList<Applicationhelper> mAllapps;
    private ViewHolder.ClickListener clickListener;
    /**
     * This static belongs to this class and is separate from AllAppsAdapter's, so the two adapters
     * end up with two loaders and two caches.
     */
    private static Picasso mPicasso;
    public boolean mShowCheckBox;
    private PackageManager packageManager;

    public AllAppsAdapter_popup(Context context, ArrayList<Applicationhelper> allApps, Apppicker clickListener) {
        // The list is stored, not copied. getApps hands back the same instance.
        this.mAllapps = allApps;
        this.mContext = context;
        this.clickListener = clickListener;
        this.packageManager = this.mContext.getPackageManager();

        // One loader serves every adapter, so each search does not build another.
        if (mPicasso == null) {
            Picasso.Builder builder = new Picasso.Builder(context);
            builder.addRequestHandler(new AppIconRequestHandler(context.getApplicationContext()));
            // Picasso's LruCache counts bytes, so this caps in-memory bitmaps at 2,500,000 bytes,
            // about 2.4 MiB.
            builder.memoryCache(new LruCache(2500000));
            mPicasso = builder.build();
        }

    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // A null parent means the root's layout_ attributes from the XML are not applied.
        View customView = LayoutInflater.from(parent.getContext()).inflate(R.layout.gridview_item, null);
        return new ViewHolder(customView, clickListener);
    }


    @Override
    public void onBindViewHolder(ViewHolder viewHolder, final int position) {
        // INVISIBLE rather than GONE keeps each item the same size whether or not it is selected.
        viewHolder.selectedOverlay.setVisibility(isSelected(position) ? View.VISIBLE : View.INVISIBLE);
        // The empty-string prefix makes a String from any getName result; null becomes "null".
        viewHolder.txt_name.setText("" + mAllapps.get(position).getName());
        viewHolder.img.setImageDrawable(mAllapps.get(position).getIcon());

    }


    @Override
    public int getItemCount() {

        return mAllapps.size();
    }

    /**
     * The caller gets the live list that binding reads, not a snapshot.
     */
    public ArrayList<Applicationhelper> getApps() {

        return mAllapps;
    }

    /**
     * Looks up the item's views once and forwards clicks to the listener along with the item's
     * current adapter position.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener {
        TextView text;
        public ImageView img;
        TextView txt_name;
        private final RelativeLayout selectedOverlay;

        private ClickListener listener;

        public ViewHolder(View itemView, ClickListener listener) {
            super(itemView);
            this.listener = listener;
            img = (ImageView) itemView.findViewById(R.id.img_icon);
            selectedOverlay = (RelativeLayout) itemView.findViewById(R.id.selected_overlay);
            txt_name = (TextView) itemView.findViewById(R.id.txt_name);

            itemView.setOnClickListener(this);
            itemView.setOnLongClickListener(this);
        }

        @Override
        public void onClick(View v) {
            if (listener != null) {
                // The position may be NO_POSITION (-1) if the item is being removed when the tap
                // arrives.
                listener.onItemClicked(getAdapterPosition());
            }
        }

        @Override
        public boolean onLongClick(View v) {
            // False with no listener, so the press is not consumed and a click follows when the
            // finger lifts.
            return listener != null && listener.onItemLongClicked(getAdapterPosition());
        }

        /**
         * Only the first two methods are called from this adapter.
         */
        public interface ClickListener {

            void onItemClicked(int position);

            boolean onItemLongClicked(int position);

            void onBackPressed();

        }
    }
}
