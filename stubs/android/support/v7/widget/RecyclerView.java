/*
 * Stand-in for the support library's RecyclerView, as a framework GridView: an Adapter creates and
 * binds ViewHolders through a BaseAdapter bridge that keeps each holder in its item view's tag;
 * the GridLayoutManager's span count becomes the number of columns.
 */
package android.support.v7.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;

public class RecyclerView extends GridView {

    public static final int NO_POSITION = -1;

    public RecyclerView(Context context) {
        super(context);
    }

    public RecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAdapter(Adapter adapter) {
        adapter.bridge = new Bridge(adapter);
        setAdapter(adapter.bridge);
    }

    public void setLayoutManager(GridLayoutManager layout) {
        setNumColumns(layout.spanCount);
    }

    public void setHasFixedSize(boolean hasFixedSize) {
    }

    public abstract static class Adapter<VH extends ViewHolder> {

        BaseAdapter bridge;

        public abstract VH onCreateViewHolder(ViewGroup parent, int viewType);

        public abstract void onBindViewHolder(VH holder, int position);

        public abstract int getItemCount();

        /** Rebinds the items on screen. */
        public void notifyDataSetChanged() {
            if (bridge != null) {
                bridge.notifyDataSetChanged();
            }
        }

        public void notifyItemChanged(int position) {
            notifyDataSetChanged();
        }
    }

    public abstract static class ViewHolder {

        public final View itemView;
        int position = NO_POSITION;

        public ViewHolder(View itemView) {
            this.itemView = itemView;
        }

        /** The position this holder was last bound to. */
        public final int getAdapterPosition() {
            return position;
        }
    }

    /** Serves the grid from an Adapter. */
    private static class Bridge extends BaseAdapter {

        private final Adapter<ViewHolder> adapter;

        Bridge(Adapter adapter) {
            this.adapter = adapter;
        }

        @Override
        public int getCount() {
            return adapter.getItemCount();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            if (convertView == null) {
                holder = adapter.onCreateViewHolder(parent, 0);
                holder.itemView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            holder.position = position;
            adapter.onBindViewHolder(holder, position);
            return holder.itemView;
        }
    }
}
