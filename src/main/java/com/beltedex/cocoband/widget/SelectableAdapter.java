/*
 * Base RecyclerView adapter that records which adapter positions are selected and redraws a row
 * whenever its selection changes. Subclasses call isSelected while binding to render the state.
 */
package com.beltedex.cocoband.widget;

import android.support.v7.widget.RecyclerView;
import android.util.SparseBooleanArray;

import java.util.ArrayList;
import java.util.List;

public abstract class SelectableAdapter<VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {

    private SparseBooleanArray selectedItems;

    public SelectableAdapter() {
        selectedItems = new SparseBooleanArray();
    }

    /**
     * A deselected entry is deleted rather than stored as false, so the array's keys are exactly
     * the current selection.
     */
    public void toggleSelection(int position) {
        if (selectedItems.get(position, false)) {
            selectedItems.delete(position);
        } else {
            selectedItems.put(position, true);
        }
        notifyItemChanged(position);
    }

    /**
     * Returns positions in ascending order, because SparseBooleanArray keeps its keys sorted.
     */
    public List<Integer> getSelectedItems() {
        List<Integer> items = new ArrayList<>(selectedItems.size());
        for (int i = 0; i < selectedItems.size(); i++) {
            items.add(selectedItems.keyAt(i));
        }
        return items;
    }

    public void clearSelection() {
        // The list is copied before clearing, so the rows that were selected can still be notified
        // afterwards.
        List<Integer> selection = getSelectedItems();
        selectedItems.clear();
        for (Integer i : selection) {
            notifyItemChanged(i);
        }
    }

    public boolean isSelected(int position) {
        // This builds a fresh list and scans it on every call, so the cost grows with the number
        // of selected items.
        return getSelectedItems().contains(position);
    }
}
