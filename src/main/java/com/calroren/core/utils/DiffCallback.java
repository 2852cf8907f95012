/*
 * Runs DiffUtil over an old and a new item list, installs the new list in a MultiTypeAdapter and
 * dispatches only the computed inserts, removals, moves and changes; create is the only entry
 * point.
 */
package com.calroren.core.utils;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.DiffUtil;

import com.drakeet.multitype.MultiTypeAdapter;

import java.util.List;

/**
 * Gives the adapter the new items and tells it only what changed from the old ones.
 */
public class DiffCallback extends DiffUtil.Callback {
    private final List<?> oldList;
    private final List<?> newList;

    private DiffCallback(List<?> oldList, List<?> newList) {
        this.oldList = oldList;
        this.newList = newList;
    }

    public static void create(@NonNull List<?> oldList, @NonNull List<?> newList, @NonNull MultiTypeAdapter adapter) {
        DiffUtil.DiffResult result = DiffUtil.calculateDiff(new DiffCallback(oldList, newList), true);
        // The items are set before dispatching, so each notification matches data the adapter
        // already holds.
        adapter.setItems(newList);
        result.dispatchUpdatesTo(adapter);
    }

    @Override
    public int getOldListSize() {
        return oldList.size();
    }

    @Override
    public int getNewListSize() {
        return newList.size();
    }

    @Override
    public boolean areItemsTheSame(int oldItemPosition, int newItemPosition) {
        // Identity and content both use equals, so an edited item shows as a removal plus an
        // insertion, not as a change.
        return oldList.get(oldItemPosition).equals(newList.get(newItemPosition));
    }

    @Override
    public boolean areContentsTheSame(int oldItemPosition, int newItemPosition) {
        return oldList.get(oldItemPosition).equals(newList.get(newItemPosition));
    }
}
