/*
 * Shows installed apps as a grid in a RecyclerView. Each item is inflated from gridview_item, and
 * binding fills in the name and icon of the Applicationhelper at that position. The selection
 * overlay is shown when the inherited isSelected reports that position. Taps and long presses go
 * from the ViewHolder to the ClickListener passed to the constructor, which is the MainActivity.
 * The adapter reads the caller's list directly, so the grid shows changes to that list once the
 * caller notifies the adapter. A static Picasso loader with an app-icon request handler is built
 * on the first construction.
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
import com.calnovex.assistivetouchforphone8os11.MainActivity;
import com.calnovex.assistivetouchforphone8os11.R;

import java.util.ArrayList;
import java.util.List;

public class AllAppsAdapter extends SelectableAdapter<AllAppsAdapter.ViewHolder> {
    public Context mContext;
    private List<Applicationhelper> mAllapps;
    private ViewHolder.ClickListener clickListener;
    /**
     * Static, so the first adapter to be constructed builds it with that adapter's context, and
     * every later adapter of this class keeps using it.
     */
    private static Picasso mPicasso;
    public boolean mShowCheckBox;
    private PackageManager packageManager;


    public AllAppsAdapter(Context context, ArrayList<Applicationhelper> allApps, MainActivity clickListener) {
        // The list is kept by reference. getApps returns this same list.
        this.mAllapps = allApps;
        this.mContext = context;
        this.clickListener = clickListener;
        this.packageManager = this.mContext.getPackageManager();

        // One loader serves every adapter of this class, so each new list does not build another.
        if (mPicasso == null) {
            Picasso.Builder builder = new Picasso.Builder(context);
            // The handler gets the application context rather than the caller's context.
            builder.addRequestHandler(new AppIconRequestHandler(context.getApplicationContext()));
            // The loader has a 2,500,000-byte memory cache of its own.
            builder.memoryCache(new LruCache(2500000));
            mPicasso = builder.build();
        }

    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // With a null parent, the layout_ attributes on the item's root view are not applied when
        // it is inflated.
        View customView = LayoutInflater.from(parent.getContext()).inflate(R.layout.gridview_item, null);
        return new ViewHolder(customView, clickListener);
    }


    @Override
    public void onBindViewHolder(ViewHolder viewHolder, final int position) {
        // INVISIBLE keeps the overlay's space in the layout, so an item keeps its size when its
        // selection changes.
        viewHolder.selectedOverlay.setVisibility(isSelected(position) ? View.VISIBLE : View.INVISIBLE);
        // Joining with an empty string always passes a String to setText, whatever type getName
        // returns; a null name shows as "null".
        viewHolder.txt_name.setText("" + mAllapps.get(position).getName());
        viewHolder.img.setImageDrawable(mAllapps.get(position).getIcon());

    }


    @Override
    public int getItemCount() {

        return mAllapps.size();
    }

    /**
     * Edits made through the returned list change what later binds show.
     */
    public List<Applicationhelper> getApps() {
        return mAllapps;
    }

    /**
     * Keeps the item's views and turns its clicks into position-based calls on the listener.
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
            // getAdapterPosition is RecyclerView.NO_POSITION (-1) while the item is being removed,
            // and the listener gets that value unchanged.
            if (listener != null) {
                listener.onItemClicked(getAdapterPosition());
            }
        }

        @Override
        public boolean onLongClick(View v) {
            // Returning false leaves the long press unconsumed, so Android also delivers a normal
            // click when the finger lifts.
            return listener != null && listener.onItemLongClicked(getAdapterPosition());
        }

        /**
         * This adapter only calls onItemClicked and onItemLongClicked; onBackPressed is part of
         * the contract for the implementer.
         */
        public interface ClickListener {

            void onItemClicked(int position);

            boolean onItemLongClicked(int position);

            void onBackPressed();

        }
    }
}
