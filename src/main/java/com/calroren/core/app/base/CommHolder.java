/*
 * getView fills a per-row SparseArray on first use, so later lookups skip findViewById. setText
 * goes through the same cache.
 */
package com.calroren.core.app.base;

import android.util.SparseArray;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.IdRes;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * ViewHolder that looks each child view up once and keeps it.
 */
public class CommHolder extends RecyclerView.ViewHolder {
    private final SparseArray<View> views = new SparseArray<>();

    public CommHolder(@NonNull View itemView) {
        super(itemView);
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T getView(@IdRes int id) {
        View view = views.get(id);
        // An id missing from the row gives null. The null is stored, but it reads as a miss, so
        // the id is searched again on every call.
        if (view == null) {
            view = itemView.findViewById(id);
            views.put(id, view);
        }
        // The cast is unchecked, so asking for the wrong view type fails with ClassCastException
        // where the result is used.
        return (T) view;
    }

    public void setText(@IdRes int id, CharSequence text) {
        TextView tv = getView(id);
        // Throws NullPointerException when the id is not in this row's layout.
        tv.setText(text);
    }
}
