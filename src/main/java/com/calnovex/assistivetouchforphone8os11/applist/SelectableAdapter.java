package com.calnovex.assistivetouchforphone8os11.applist;

import android.support.v7.widget.RecyclerView;
import android.util.SparseBooleanArray;

/**
 * RecyclerView adapter that remembers which positions are selected.
 */
public abstract class SelectableAdapter<VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {

    private final SparseBooleanArray selectedItems = new SparseBooleanArray();

    public boolean isSelected(int position) {
        return selectedItems.get(position, false);
    }

    /**
     * Selects an unselected position or unselects a selected one, and redraws that item.
     */
    public void toggleSelection(int position) {
        if (selectedItems.get(position, false)) {
            selectedItems.delete(position);
        } else {
            selectedItems.put(position, true);
        }
        notifyItemChanged(position);
    }

    public int getSelectedItemCount() {
        return selectedItems.size();
    }
}
